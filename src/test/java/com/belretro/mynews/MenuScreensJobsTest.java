/*
 * Robolectric tests that open the screens reached from the older version's menus against a stub
 * server started once for the class. They run on a 360x640dp xhdpi configuration with native
 * graphics. Screens are opened through start with the intent their caller would send. Lists are
 * read through titles and single views through text, and next returns the following started intent
 * while skipping splash starts. Screens that only forward to CommonFragmentActivity are followed
 * through hosted to the fragment it shows. logIn writes the stub's seed user into the ORMLite
 * database. Some tests feed the stub through system properties that they clear in finally.
 */
package com.belretro.mynews;

import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretro.mynews.activity.baoliao.AllBaoLiaoFragment;
import com.belretro.mynews.activity.baoliao.MyBaoLiaoFragment;
import com.belretro.mynews.activity.bus.BusActivity;
import com.belretro.mynews.activity.bus.BusLineDetailActivity;
import com.belretro.mynews.activity.bus.ZhanDianDetailActivity;
import com.belretro.mynews.activity.news.ImageNews;
import com.belretro.mynews.activity.news.NewsWebView;
import com.belretro.mynews.activity.news.PinDaoActivity;
import com.belretro.mynews.activity.read.ReadActivity;
import com.belretro.mynews.activity.saoyisao.GoodsCaptureActivity;
import com.belretro.mynews.activity.subscribe.MySubscribeActivity;
import com.belretro.mynews.activity.weather.WeatherActivity;
import com.belretro.mynews.activity.wenzheng.WenZhengActivity;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.db.subscribe.SubcribeModel;
import com.belretro.mynews.setting.ActivitySearch;
import com.belretro.mynews.xinge.push.PushListActivity;
import com.belretro.test.TestNewsDetailActivity;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.common.SearchFragment;
import com.calbedor.myrb.fragment.tab.ReportTabFragment;
import com.calbedor.trsreadpaper.fragment.NXPaperReadFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The screens that the older version's menus start, each opened with the intent
 * its caller sends, against the server stub.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuScreensJobsTest {

    /** 13800000001 of the stub's seed users */
    static final String USER_GUID = "6f1c2a40-0b6e-4d7e-9a51-2c1f0e9d7a01";

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @Before
    public void agreed() {
        // The stored agreement flag is set before each test, so every screen starts in the agreed
        // state.
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
    }

    @Test
    public void searchPaperAndTipOffsShowTheAppsScreens() throws Exception {
        // Search and paper reading each forward to the host activity. Each is checked by the
        // concrete fragment class that the host shows.
        assertEquals(SearchFragment.class, hosted(ActivitySearch.class, new Intent()).getClass());
        assertEquals(NXPaperReadFragment.class, hosted(ReadActivity.class, new Intent()).getClass());
        Fragment reports = hosted(AllBaoLiaoFragment.class, new Intent().putExtra("isHome", true));
        assertEquals(ReportTabFragment.class, reports.getClass());
        // the public reports of the stub are listed: the list refreshes itself one second after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle(1500);
        assertTrue(((RecyclerView) reports.getView()
                .findViewById(com.calbedor.myrb.R.id.recyclerView)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void articleOpensByItsId() throws Exception {
        // as an ad's "1,10101" link opens it
        Activity article = start(TestNewsDetailActivity.class, new Intent().putExtra("ID", "10101").putExtra("ResourceType", "1"));
        assertEquals("要闻新闻 1", text(article, R.id.tv_news_title));
        // Only the leading timestamp of the info line is compared.
        assertTrue(text(article, R.id.tv_news_info).startsWith("2026-12-17 08:00:00"));
        assertEquals("要闻第 1 条新闻的正文。", text(article, R.id.tv_news_content));
    }

    @Test
    public void photoNewsListsTheChannelAndOpensOne() throws Exception {
        Activity photos = start(ImageNews.class, new Intent().putExtra("id", "283"));
        List<String> titles = titles(photos);
        assertEquals("图片新闻新闻 1", titles.get(0));
        ListView list = photos.findViewById(R.id.lv_list);
        // titles has already measured and laid out the list, so getChildAt(1) returns the second
        // row to tap.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = next();
        assertEquals(TestNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("28302", next.getStringExtra("ID"));
        assertEquals("2", next.getStringExtra("ResourceType"));
        // the photo set that came with the list
        Activity article = start(TestNewsDetailActivity.class, next);
        assertTrue(text(article, R.id.tv_news_content).endsWith("图片新闻新闻 2 图 3"));
    }

    @Test
    public void subscriptionsChangeAndReturn20() throws Exception {
        // The seed user is stored before the screen opens.
        logIn();
        // from the home screen's "+": channels fetched, the user's subscriptions from the stub
        Activity subscribe = start(MySubscribeActivity.class, new Intent().putExtra("from", "index"));
        ListView list = subscribe.findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("要闻", "民生", "直播"), titles(subscribe));
        // The stub user is subscribed to the first two of the three channels; tapping the third
        // checks it too.
        assertTrue(list.isItemChecked(0) && list.isItemChecked(1) && !list.isItemChecked(2));
        list.performItemClick(list.getChildAt(2), 2, 2);
        subscribe.finish();
        // Finishing after a change reports result code 20, and the local subscription table then
        // holds all three channels.
        assertEquals(20, shadowOf(subscribe).getResultCode());
        // The helper is taken only to read the DAO and is released right after, so the test holds
        // no reference to it.
        RuntimeExceptionDao<SubcribeModel, String> sub = OpenHelperManager.getHelper(app(), DataHelper.class).get_sub();
        assertEquals(3, sub.queryForAll().size());
        OpenHelperManager.releaseHelper();
        // the channel button of the menu opens the same screen, with the subscriptions kept
        Activity pinDao = start(PinDaoActivity.class, new Intent());
        // PinDaoActivity opened later still shows the third channel checked and, with nothing
        // changed, finishes with RESULT_CANCELED.
        assertTrue(((ListView) pinDao.findViewById(R.id.lv_list)).isItemChecked(2));
        pinDao.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pinDao).getResultCode());
    }

    @Test
    public void myTipOffsListsTheUsersOwn() throws Exception {
        logIn();
        Activity mine = start(MyBaoLiaoFragment.class, new Intent());
        assertEquals(Arrays.asList("临园路井盖缺失", "公园路灯坏了一排"), titles(mine));
    }

    @Test
    public void wenZhengSendsAQuestion() throws Exception {
        logIn();
        Activity wenZheng = start(WenZhengActivity.class, new Intent());
        assertEquals("南河路口红绿灯时间太短", titles(wenZheng).get(0));
        ((EditText) wenZheng.findViewById(R.id.et_title)).setText("科学城缺少公共厕所");
        ((EditText) wenZheng.findViewById(R.id.et_content)).setText("科学城广场周边一公里内没有公厕。");
        ((EditText) wenZheng.findViewById(R.id.et_name)).setText("李明");
        wenZheng.findViewById(R.id.btn_send).performClick();
        settle(2000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the list is fetched anew: the question stands first, from the stub
        List<String> titles = titles(wenZheng);
        assertEquals("科学城缺少公共厕所", titles.get(0));
        assertEquals(4, titles.size());
    }

    @Test
    public void weatherShowsTheDays() throws Exception {
        Activity weather = start(WeatherActivity.class, new Intent());
        assertEquals("绵阳", text(weather, R.id.tv_city));
        assertTrue(text(weather, R.id.tv_today).contains("多云"));
        assertEquals(2, titles(weather).size());
    }

    @Test
    public void busStopThenLineThenBackWithAnotherStop() throws Exception {
        // Each line of the fake search results is name|second field|uid|type. The second field
        // lists bus names for a station and stop names for a line. For example, the first line
        // gives the stop intent busnames "1路;10路" and uid "s1".
        System.setProperty("stub.poi.results", "科学城|1路;10路|s1|BUS_STATION\n涪城路|1路;5路|s2|BUS_STATION\n"
                + "1路(科学城-火车站)|科学城;涪城路;火车站|l1a|BUS_LINE\n1路(火车站-科学城)|火车站;涪城路;科学城|l1b|BUS_LINE");
        try {
            Activity bus = start(BusActivity.class, new Intent());
            ((EditText) bus.findViewById(R.id.et_keyword)).setText("科学城");
            bus.findViewById(R.id.btn_search).performClick();
            settle(300);
            // Only the station row appears, although both line names contain the keyword too.
            assertEquals(Arrays.asList("科学城"), titles(bus));
            ListView stops = bus.findViewById(R.id.lv_list);
            stops.performItemClick(stops.getChildAt(0), 0, 0);
            Intent toStop = next();
            assertEquals("1路;10路", toStop.getStringExtra("busnames"));
            assertEquals("s1", toStop.getStringExtra("uid"));
            // the stop's lines, then one line's stops
            Activity stop = start(ZhanDianDetailActivity.class, toStop);
            ListView lines = stop.findViewById(R.id.lv_zhandian);
            lines.performItemClick(lines.getChildAt(0), 0, 0);
            // The stop screen starts the line screen for a result, so the intent comes from the
            // for-result queue rather than through next.
            Intent toLine = shadowOf(stop).getNextStartedActivityForResult().intent;
            Activity line = start(BusLineDetailActivity.class, toLine);
            // This stop order matches the 火车站-to-科学城 entry of the fake results.
            assertEquals(Arrays.asList("火车站", "涪城路", "科学城"), titles(line));
            ListView lineStops = line.findViewById(R.id.lv_list);
            // Picking the middle stop closes the line screen with result 100. It returns that
            // stop's name and the bus names from its station entry.
            lineStops.performItemClick(lineStops.getChildAt(1), 1, 1);
            settle(300);
            assertTrue(line.isFinishing());
            assertEquals(100, shadowOf(line).getResultCode());
            Intent back = shadowOf(line).getResultIntent();
            assertEquals("涪城路", back.getStringExtra("name"));
            assertEquals("1路;5路", back.getStringExtra("busnames"));
        } finally {
            // Cleared in finally, so the fake results cannot reach later tests even when an
            // assertion fails.
            System.clearProperty("stub.poi.results");
        }
    }

    @Test
    public void scannerOpensTheLinkOfAQrCode() throws Exception {
        // The scanner opens the camera, so the permission is granted before it starts.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity scanner = start(GoodsCaptureActivity.class, new Intent());
        // the preview's surface is created once the window shows, as Android does
        SurfaceView preview = scanner.findViewById(R.id.sv_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // mCamera is private, so it is read by reflection to reach the shadow camera and its
        // preview size.
        Field field = GoodsCaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a preview frame (NV21: the luminance plane first) that shows the code
        BitMatrix code = new QRCodeWriter().encode("http://news.example/VoteHtml/votelist.aspx",
                BarcodeFormat.QR_CODE, size.height, size.height);
        // An NV21 frame is width*height luminance bytes plus half as many chroma bytes. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The luminance plane is set to white, so only the code's dark modules read as black.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each dark module is written at row y and shifted right by half the spare
                    // width to centre the square. For example, a 640x480 preview shifts it by 80.
                    frame[y * size.width + x + (size.width - size.height) / 2] = 0;
                }
            }
        }
        // The frame is handed to the preview callback that the scanner registered on the camera.
        shadowOf(camera).invokePreviewCallback(frame);
        Intent next = next();
        assertEquals(NewsWebView.class.getName(), next.getComponent().getClassName());
        assertEquals("http://news.example/VoteHtml/votelist.aspx", next.getStringExtra("PageUrl"));
    }

    @Test
    public void pushListShowsTheReceivedMessage() throws Exception {
        System.setProperty("stub.xg.title", "暴雨预警");
        System.setProperty("stub.xg.content", "今晚有大到暴雨");
        // The custom JSON carries the PageUrl that tapping the received message opens in
        // NewsWebView.
        System.setProperty("stub.xg.custom", "{\"PageUrl\":\"http://news.example/alert.html\",\"Title\":\"预警\"}");
        try {
            Activity push = start(PushListActivity.class, new Intent());
            assertEquals(Arrays.asList("暴雨预警"), titles(push));
            ListView list = push.findViewById(R.id.lv_list);
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent next = next();
            assertEquals(NewsWebView.class.getName(), next.getComponent().getClassName());
            assertEquals("http://news.example/alert.html", next.getStringExtra("PageUrl"));
        } finally {
            System.clearProperty("stub.xg.title");
            System.clearProperty("stub.xg.content");
            System.clearProperty("stub.xg.custom");
        }
    }

    /** Starts the menu screen as its caller does; it hands on to the app's screen and closes. */
    private static Fragment hosted(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity menu = start(type, intent);
        // The forwarding screen must finish itself. Its next intent must target
        // CommonFragmentActivity, which is then started with that same intent.
        assertTrue(menu.isFinishing());
        Intent next = next();
        assertEquals(CommonFragmentActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity host = (FragmentActivity) start(CommonFragmentActivity.class, next);
        // The fragment is looked up by the host's content container id from the app module's R
        // class.
        return host.getSupportFragmentManager().findFragmentById(com.calbedor.myrb.R.id.content);
    }

    /** The next activity the app started, past the splash ad that the app shows on coming to the front */
    static Intent next() {
        Intent next;
        do {
            // Splash starts are drained and skipped. The loop ends at the first other intent, or
            // at null once the queue is empty.
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().endsWith(".SplashActivity"));
        return next;
    }

    static Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
        // setClass fixes the component, so an intent taken from next can be reused as is and a
        // blank one is aimed at the given type.
        intent.setClass(app(), type);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        settle(2000);
        return a;
    }

    /** The seed user of the stub, stored as the login screen stores it */
    static void logIn() {
        UserInfoModel user = new UserInfoModel();
        user.setUserGUID(USER_GUID);
        user.setUserName("13800000001");
        // createOrUpdate updates a matching row instead of inserting a second one, so several
        // tests can call logIn.
        OpenHelperManager.getHelper(app(), DataHelper.class).get_user_mode().createOrUpdate(user);
        OpenHelperManager.releaseHelper();
    }

    /** The first lines of the rows of the screen's list */
    static List<String> titles(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_list);
        // The list is measured 720 px wide, which is 360dp at xhdpi's factor of 2, and at most
        // 4000 px tall, then laid out. Only rows that fit in that height become children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold a TextView with android.R.id.text1, and its text is taken as the
            // row's title.
            titles.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
