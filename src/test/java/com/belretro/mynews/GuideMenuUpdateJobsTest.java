/*
 * Robolectric tests covering the guide pages, the home screen's update dialog and download, both
 * side menus, and the double back press, run against a stub server started once for the class.
 * Tests open screens through start, which grants storage permissions, sets the activity up and
 * settles; next settles and returns the following started intent. useVersion copies the stub's
 * seed data to a temporary folder, rewrites the latest version there, and points the stub.data
 * property at the copy. defaultData clears that property after each test. newDatabase clears
 * ORMLite's static helper before each test.
 */
package com.belretro.mynews;

import static com.calbedor.myrb.AppStart.find;
import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.config.IndexSujbectConfig;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.index.IndexNewsActivity;
import com.belretro.mynews.index.LeadActivity;
import com.belretro.mynews.setting.CollectsActivity;
import com.belretro.mynews.setting.LoginActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * The older version's ground: its guide, the update check of its home screen, the left and
 * right menus (DrawerView) and leaving the app, each through its own screens against the server stub.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideMenuUpdateJobsTest {

    /** the older version's latest-version answer in the seed data */
    private static final String VERSION = "belretro/VersionsAPI/GetVersion.json";

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /** ORMLite keeps its helper in a static field: each test opens its own app's database */
    @Before
    public void newDatabase() {
        OpenHelperManager.setHelper(null);
    }

    @After
    public void defaultData() {
        // Without this, a version rewritten by useVersion would carry into the next test and
        // change whether the update dialog appears.
        System.clearProperty("stub.data");
    }

    @Test
    public void guidePagesToItsButtonThatOpensTheHomeScreen() throws Exception {
        // The guide has three pages. The loop turns to pages 1 and 2 without animation, checks
        // each one arrives, and then expects the start button to be visible on the last page.
        Activity lead = start(LeadActivity.class);
        ViewPager pager = lead.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page, false);
            settle(100);
            assertEquals(page, pager.getCurrentItem());
        }
        View button = lead.findViewById(R.id.startBtn);
        assertTrue(button.isShown());
        button.performClick();
        assertTrue(lead.isFinishing());
        assertEquals(IndexNewsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersTheDownloadThatFetchesTheFile() throws Exception {
        // The stub now reports 1.0.1 as the latest version, and the dialog title is expected to
        // show it as V1.0.1.
        useVersion("1.0.1");
        start(IndexNewsActivity.class);
        settle(1500);
        Dialog update = dialogWith("发现新版本 V1.0.1");
        assertNotNull(update);
        // Tapping the update button fetches the apk from the stub. The next started intent must be
        // an install view for the apk MIME type.
        find(update.getWindow().getDecorView(), "立即更新").performClick();
        settle(2000);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is expected in the public Downloads folder under the package name plus
        // ".apk", byte for byte equal to the stub's file.
        File apk = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS),
                app().getPackageName() + ".apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/news-api.example/Download/mynews.apk")),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        useVersion("1.0.0");
        start(IndexNewsActivity.class);
        settle(1500);
        // The text passed is the earlier title without its version part.
        assertNull(dialogWith("发现新版本"));
    }

    @Test
    public void leftMenuGridOpensEachEntrysScreen() throws Exception {
        Activity home = start(IndexNewsActivity.class);
        // The title bar's back button opens the left menu; its grid holds one entry per configured
        // subject name.
        home.findViewById(R.id.title_bar_back).performClick();
        GridView grid = home.findViewById(R.id.gvLeftMenu);
        assertTrue(grid.isShown());
        assertEquals(IndexSujbectConfig.SUBJECT_NAME.length, grid.getAdapter().getCount());
        // Entries line up with grid positions. null marks the home entry, and every other entry is
        // a class name relative to com.belretro.mynews.
        String[] screens = {null, "index.ActivityNewsFromIndex", "activity.read.ReadActivity",
                "activity.news.NewsListActivity", "activity.news.ImageNews", "activity.video.VideoTabActivity",
                "activity.zhengwu.ZhengWuActivity", "activity.wenzheng.WenZhengActivity",
                "activity.baoliao.AllBaoLiaoFragment", "activity.weizhang.LeftIndexWebView", "index.LifeActivity",
                "index.StoreActivity", "activity.weather.WeatherActivity", "activity.weizhang.WeiZhangSearchActivity",
                "activity.bus.BusActivity"};
        for (int i = 0; i < screens.length; i++) {
            // getView builds a fresh row for position i with no recycled view, and
            // performItemClick fires the grid's item listener for it as a tap would.
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(IndexSujbectConfig.SUBJECT_NAME[i].trim(), ((TextView) item).getText().toString());
            grid.performItemClick(item, i, i);
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (screens[i] == null) {
                // the home entry on the home screen only closes the menu
                assertNull(started);
                assertFalse(grid.isShown());
            } else {
                assertEquals("com.belretro.mynews." + screens[i], started.getComponent().getClassName());
                // The target must also be declared in the manifest, not merely named in the
                // intent.
                assertNotNull(app().getPackageManager().getActivityInfo(started.getComponent(), 0));
            }
        }
    }

    @Test
    public void rightMenuLoggedOutOpensTheLoginScreen() throws Exception {
        Activity home = start(IndexNewsActivity.class);
        // The right image button opens the right menu. Logged out, its header shows the login
        // prompt, and the collect entry toasts before starting LoginActivity.
        home.findViewById(R.id.title_bar_right_img).performClick();
        assertEquals("请先登录", ((TextView) home.findViewById(R.id.txtRightPhotoBG)).getText().toString());
        home.findViewById(R.id.txtRightCollect).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rightMenuShowsTheUserInTheOrm() throws Exception {
        // The user row is written before the home screen starts, so the right menu finds it.
        // Releasing the helper drops the test's hold on the shared ORMLite helper.
        UserInfoModel user = new UserInfoModel();
        user.setUserGUID("u-1");
        user.setUserName("13800001234");
        user.setUserNickName("小绵");
        user.setUserIcon("http://paper.example:81/szb/images/20250505_01.png");
        OpenHelperManager.getHelper(app(), DataHelper.class).get_user_mode().create(user);
        OpenHelperManager.releaseHelper();

        Activity home = start(IndexNewsActivity.class);
        settle(1500);
        home.findViewById(R.id.title_bar_right_img).performClick();
        assertEquals("小绵", ((TextView) home.findViewById(R.id.txtRightPhotoBG)).getText().toString());
        ImageView icon = home.findViewById(R.id.user_icon);
        // A BitmapDrawable in the icon shows the user's icon URL was loaded into it.
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        home.findViewById(R.id.txtRightCollect).performClick();
        assertEquals(CollectsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void backTwiceOnTheHomeScreenLeavesTheApp() throws Exception {
        Activity home = start(IndexNewsActivity.class);
        // The same ACTION_DOWN event is sent twice with no time passing in between; only the
        // second press finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as Android would and lets the services and network answer */
    private static Activity start(Class<? extends Activity> type) throws Exception {
        // Storage permissions are granted up front because the update download writes into
        // external storage.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup drives the activity through create, start, post-create, resume and visible before
        // it is returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        settle(800);
        return controller.get();
    }

    private static Intent next() throws InterruptedException {
        // Settling first lets posted work start its activity before the queue is read; the result
        // is null if nothing was started.
        settle(300);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Dialog dialogWith(String text) {
        // Only dialogs still showing are searched. The first whose window contains the text is
        // returned, otherwise null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** Points the stub at a copy of the seed data whose latest version of the older app is the given one */
    private static void useVersion(String version) throws Exception {
        // Files.walk visits each directory before its contents, so the target directory exists
        // before files are copied into it.
        Path src = Paths.get("stubs/server/data");
        Path dir = Files.createTempDirectory("stubdata");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        Path answer = dir.resolve(VERSION);
        String json = new String(Files.readAllBytes(answer), StandardCharsets.UTF_8);
        // Only the first VersionNo value is replaced, and whitespace after the colon is allowed.
        // For example, with version 1.0.1, "VersionNo": "2.3" becomes "VersionNo":"1.0.1".
        Files.write(answer, json.replaceFirst("\"VersionNo\":\\s*\"[^\"]*\"", "\"VersionNo\":\"" + version + "\"")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", dir.toString());
    }
}
