/*
 * Drives the app's section screens under Robolectric against a local stub server. Each test starts
 * an activity with the intent its caller would build, then checks its lists, toasts, loaded web
 * pages, share records and the activities it starts next. The stub is started once for the class.
 * Before each test the user-protocol flag is set and every stored user row is deleted, so a test
 * is logged out until it calls login. The helpers start, next, pull and settle wrap activity
 * launch, draining of started intents, simulated drags, and running the main looper and started
 * services.
 */
package com.belretro.mynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belretro.mynews.activity.active.ActiveActivity;
import com.belretro.mynews.activity.active.ActiveWebView;
import com.belretro.mynews.activity.bus.BusLineDetailActivity;
import com.belretro.mynews.activity.bus.ZhanDianDetailActivity;
import com.belretro.mynews.activity.news.NewsListActivity;
import com.belretro.mynews.activity.news.NewsTheme;
import com.belretro.mynews.activity.news.NewsWebView;
import com.belretro.mynews.activity.video.VideoTabActivity;
import com.belretro.mynews.activity.weizhang.CarSearchActivity;
import com.belretro.mynews.activity.weizhang.LeftIndexWebView;
import com.belretro.mynews.activity.weizhang.WeiZhangSearchActivity;
import com.belretro.mynews.ad.ADModel;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.index.JFStoreActivity;
import com.belretro.mynews.index.LifeActivity;
import com.belretro.mynews.index.StoreActivity;
import com.belretro.mynews.index.WebActivity;
import com.belretro.mynews.setting.LoginActivity;
import com.belretro.mynews.setting.RegisterUserScoreTask;
import com.belretro.mynews.setting.SettingActivityNew;
import com.belretro.test.TestNewsDetailActivity;
import com.belretro.widget.BaseShare;
import com.calbedor.library.util.SpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

/**
 * The older version's section screens (all but the news and government channels): each
 * started with the intent its caller builds (DrawerView, or the screen that opens it), against the
 * server stub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SectionScreensJobsTest {

    /** The stub's user (data/belretro/users.json) */
    private static final String GUID = "6f1c2a40-0b6e-4d7e-9a51-2c1f0e9d7a01";

    /**
     * Runs once for the whole class, so every test talks to the same stub instance and shares
     * whatever state it keeps between tests.
     */
    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @Before
    public void agreedAndLoggedOut() {
        // Written before any screen is built, so each started activity already finds the protocol
        // agreed.
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
        DataHelper helper = OpenHelperManager.getHelper(app(), DataHelper.class);
        // Deletes every stored user row, so each test begins logged out; tests that need a user
        // call login, which writes one back.
        helper.get_user_mode().delete(helper.get_user_mode().queryForAll());
        // Balances the getHelper call above, because OpenHelperManager counts its users and
        // expects each get to be paired with a release.
        OpenHelperManager.releaseHelper();
    }

    @After
    public void clear() {
        // Only the five properties tests set are cleared here; counters the stub writes, such as
        // the read and ad-click ones, survive between tests, which is why tests compare against a
        // value read beforehand.
        System.clearProperty("stub.poi.results");
        System.clearProperty("stub.sharesdk.platform");
        System.clearProperty("stub.xg.title");
        System.clearProperty("stub.xg.custom");
        System.clearProperty("stub.xg.clicked");
    }

    @Test
    public void eventsPageCacheAndOpenByType() throws Exception {
        // DrawerView's right panel: 活动
        ActiveActivity events = start(ActiveActivity.class, new Intent().putExtra("isHome", true));
        // The first page fills ten rows; each pull up adds a page, and a pull down refreshes back
        // to the first page.
        ListView list = events.findViewById(R.id.xlvActive);
        assertEquals(10, list.getAdapter().getCount());
        PullToRefreshBase<?> pull = events.findViewById(R.id.pull_refresh_scrollview);
        pull(pull, true);
        assertEquals(15, list.getAdapter().getCount());
        // The second pull up finds no further page, so the app shows its no-more-data toast and
        // the count stays at 15.
        pull(pull, true);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(15, list.getAdapter().getCount());
        pull(pull, false);
        assertEquals(10, list.getAdapter().getCount());

        // type "0": its page in NewsWebView; another type: the toast of its content
        list.performItemClick(null, 0, 0);
        // next skips any splash screen the app started, so this is the intent the row click
        // produced.
        Intent page = next();
        assertEquals(NewsWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("活动 1", page.getStringExtra("Title"));
        // Starting the captured intent shows that NewsWebView loads exactly the PageUrl extra it
        // was handed.
        Activity web = start(NewsWebView.class, page);
        assertEquals(page.getStringExtra("PageUrl"), shadowOf((WebView) web.findViewById(R.id.wvCommon)).getLastLoadedUrl());
        // Position 4 is the fifth event, whose type is not "0", so it answers with a toast of its
        // intro instead of opening a page.
        list.performItemClick(null, 4, 4);
        assertEquals("第 5 个活动的简介。", ShadowToast.getTextOfLatestToast());

        // offline: the list cached in the ORM
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen treats itself as offline, and the new instance below
        // can only fill its list from rows the first instance saved.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActiveActivity offline = start(ActiveActivity.class, new Intent().putExtra("isHome", true));
        assertEquals(10, ((ListView) offline.findViewById(R.id.xlvActive)).getAdapter().getCount());
    }

    @Test
    public void activeWebViewShowsCountsAndShares() throws Exception {
        login();
        // Started only for its side effect: loading the task list brings in the points
        // configuration that the read award below relies on.
        start(RegisterUserScoreTask.class, new Intent());
        // Baseline for the stub's read counter, 0 when the property was never set; opening the
        // page must raise it by exactly one.
        long reads = Long.getLong("stub.belretro.reads.null", 0);
        // LifeActivity opens a service of type "1" so
        Intent intent = new Intent().putExtra("PageUrl", "http://news-portal.example/html/active.html?id=501")
                .putExtra("LogoUrl", "http://news.example/res/img_1.png").putExtra("Title", "水电缴费");
        Activity page = start(ActiveWebView.class, intent);
        assertEquals("http://news-portal.example/html/active.html?id=501",
                shadowOf((WebView) page.findViewById(R.id.wvCommon)).getLastLoadedUrl());
        assertEquals("水电缴费", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(reads + 1, (long) Long.getLong("stub.belretro.reads.null", 0));
        assertEquals("浏览活动积分+3", ShadowToast.getTextOfLatestToast());

        // Tells the stub share SDK which platform the user picks in the share dialog.
        System.setProperty("stub.sharesdk.platform", "QQ");
        page.findViewById(R.id.imgActiveShare).performClick();
        // Half a second of looper and services lets the share complete and be recorded before the
        // record list is read.
        settle(500);
        // The most recent record is the share just made, since records from earlier tests stay in
        // the list.
        Platform.ShareParams shared = last(OnekeyShare.getShareRecords());
        assertEquals("水电缴费", shared.get("title"));
        assertEquals("http://news-portal.example/html/active.html?id=501", shared.get("url"));
        assertEquals("http://news.example/res/img_1.png", shared.get("imageUrl"));

        // opened from a tapped push message: its page and title
        System.setProperty("stub.xg.title", "活动推送");
        // The custom payload uses the same keys as the intent extras, PageUrl and Title, so the
        // screen can fill both from the push message when its intent is empty.
        System.setProperty("stub.xg.custom", "{\"PageUrl\":\"http://news-portal.example/html/active.html?id=502\",\"Title\":\"活动 2\"}");
        System.setProperty("stub.xg.clicked", "true");
        // A bare intent: page and title can come only from the clicked push message set up above.
        page = start(ActiveWebView.class, new Intent());
        assertEquals("http://news-portal.example/html/active.html?id=502", loaded(page, R.id.wvCommon));
        assertEquals("活动 2", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void topicsAdsListAndTaps() throws Exception {
        // DrawerView case 3: 专题
        NewsListActivity topics = start(NewsListActivity.class,
                new Intent().putExtra("lanmuChID", "281").putExtra("isLeft", true));
        ListView list = topics.findViewById(R.id.lvNewsList);
        assertEquals(10, list.getAdapter().getCount());
        // The first pull up adds a page: 10 rows become 15.
        pull(topics.findViewById(R.id.ptrsList), true);
        assertEquals(15, list.getAdapter().getCount());
        AdapterView<?> ads = topics.findViewById(R.id.adgallery);
        // The ad strip is shown only when ads came back, here two of them.
        assertEquals(View.VISIBLE, topics.findViewById(R.id.ad_news).getVisibility());
        assertEquals(2, ads.getAdapter().getCount());

        // an ad that links an article: the click is recorded, then the article opens
        ads.performItemClick(null, 0, 0);
        // Gives the click report time to reach the stub before its counter property is checked.
        settle(1000);
        assertEquals("1", System.getProperty("stub.belretro.adclick.2811"));
        // The recorded click comes first; only afterwards is the article screen started, with the
        // linked article's ID.
        Intent article = next();
        assertEquals(TestNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("28101", article.getStringExtra("ID"));
        // an ad of a channel: that channel's list
        ads.performItemClick(null, 1, 1);
        // Same settling as for the first ad, so the channel intent has been started before next is
        // read.
        settle(1000);
        Intent channel = next();
        assertEquals(NewsListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("281", channel.getStringExtra("lanmuChID"));

        // a row opens by its ResourceType: an article, a link, a topic
        list.performItemClick(null, 0, 0);
        assertEquals(TestNewsDetailActivity.class.getName(), next().getComponent().getClassName());
        list.performItemClick(null, 2, 2);
        assertEquals(NewsWebView.class.getName(), next().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        Intent theme = next();
        assertEquals(NewsTheme.class.getName(), theme.getComponent().getClassName());
        // NewsTheme puts its list in its first fragment, so the list is reached through the
        // fragment manager instead of the activity.
        FragmentActivity topic = start(NewsTheme.class, theme);
        ListView topicList = topic.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.lvNewsList);
        assertEquals(10, topicList.getAdapter().getCount());
    }

    @Test
    public void videoListAndAdsByToken() throws Exception {
        // DrawerView case 5: 视频新闻
        Intent intent = new Intent().putExtra("id", "290");
        VideoTabActivity video = start(VideoTabActivity.class, intent);
        ListView list = video.findViewById(R.id.xlvIndexList);
        // This channel's first page holds eight rows; one pull up brings it to 15, and a second
        // pull up finds no more.
        assertEquals(8, list.getAdapter().getCount());
        // the first ad's title, before the gallery turns to the next (every 3 s)
        assertEquals(2, ((AdapterView<?>) video.findViewById(R.id.adgallery)).getAdapter().getCount());
        // start settles for 2000 ms, less than the 3000 ms rotation, so the first ad's title is
        // still shown.
        assertEquals("视频新闻广告 1", ((TextView) video.findViewById(R.id.adtitle)).getText().toString());
        pull(video.findViewById(R.id.pull_refresh_scrollview), true);
        assertEquals(15, list.getAdapter().getCount());
        pull(video.findViewById(R.id.pull_refresh_scrollview), true);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

        // the same token: the cached ads are shown (renamed here to tell them apart)
        DataHelper helper = OpenHelperManager.getHelper(app(), DataHelper.class);
        // Renames the cached ad in the ORM so a screen that shows it can be told apart from one
        // that fetched the ads afresh.
        ADModel cached = helper.get_ad_list().queryForId("2901");
        cached.setADName("缓存的广告");
        helper.get_ad_list().update(cached);
        // Same intent and same stored token, so the screen is expected to show the renamed cached
        // ad.
        video = start(VideoTabActivity.class, intent);
        assertEquals("缓存的广告", ((TextView) video.findViewById(R.id.adtitle)).getText().toString());

        // a new token: the ads are fetched again
        app().getSharedPreferences("SPNews", 0).edit().putString("RANDOMNUM", "old").commit();
        video = start(VideoTabActivity.class, intent);
        assertEquals("视频新闻广告 1", ((TextView) video.findViewById(R.id.adtitle)).getText().toString());
        // Pairs with the getHelper call above so the helper's usage count returns to where it was.
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void servicesOpenByType() throws Exception {
        // DrawerView case 10: 生活服务
        LifeActivity life = start(LifeActivity.class, new Intent());
        ListView list = life.findViewById(R.id.lv_index_service);
        // Only a lower bound is checked, because the test uses just the first row and the last
        // row.
        assertTrue(list.getAdapter().getCount() >= 2);
        list.performItemClick(null, 0, 0);
        Intent page = next();
        assertEquals(ActiveWebView.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("PageUrl").startsWith("http://"));
        // The last row is of a type that answers with a toast; only that some text appeared is
        // checked.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void pointsMallShowsPrizes() throws Exception {
        // DrawerView: ll_shangcheng (right panel) and case 11 (left grid)
        for (Activity store : new Activity[] {
                start(JFStoreActivity.class, new Intent().putExtra("right", true)),
                start(StoreActivity.class, new Intent().putExtra("Title", "积分商城")) }) {
            // Both entry points use the same prize list layout and are fed the same five prizes by
            // the stub.
            ListView prizes = store.findViewById(R.id.lv_prize);
            assertEquals(5, prizes.getAdapter().getCount());
            // Builds the first row through the adapter directly, so its name can be read without
            // laying the list out.
            View row = prizes.getAdapter().getView(0, null, prizes);
            assertEquals("保温杯", ((TextView) row.findViewById(R.id.tv_life_name)).getText().toString());
        }
    }

    @Test
    public void webPagesLoad() throws Exception {
        // LeftIndexWebView, WeiZhangSearchActivity and CarSearchActivity each load the PageUrl
        // extra unchanged.
        assertEquals("http://news.example/VoteHtml/votelist.aspx", loaded(start(LeftIndexWebView.class,
                new Intent().putExtra("Title", "投票").putExtra("PageUrl", "http://news.example/VoteHtml/votelist.aspx")),
                R.id.wvCommon));
        String weizhang = "http://m.cheshouye.com/api/weizhang/?dp=4&dc=710&t=f00";
        assertEquals(weizhang, loaded(start(WeiZhangSearchActivity.class,
                new Intent().putExtra("PageUrl", weizhang).putExtra("Title", "违章查询")), R.id.wvCommon));
        assertEquals(weizhang, loaded(start(CarSearchActivity.class,
                new Intent().putExtra("PageUrl", weizhang).putExtra("Title", "车辆查询")), R.id.wvCommon));
        String[] pages = { "http://weather1.sina.cn", "http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place",
                weizhang, "http://touch.qunar.com/h5/train/", "http://touch.qunar.com/h5/flight/",
                "http://auto.news18a.com/m/price/index/index/mianyangribao/", "http://live.paper.example/news/default.aspx?tp=2" };
        // WebActivity takes no URL; it picks its page from its own table by the position extra, so
        // the array order must match that table, index 0 through 6.
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], loaded(start(WebActivity.class, new Intent().putExtra("position", i)), R.id.webView));
        }
    }

    /** the stop 临园路 as BusActivity opens it; the map search answers the lines through it, both directions of each */
    private static Intent busStop() {
        // Each line of the map-search answer reads name|stops separated by semicolons|uid|kind.
        // The four BUS_LINE entries are both directions of two lines that pass this stop.
        System.setProperty("stub.poi.results", "1路(火车站-科学城)|火车站;临园路;科学城|u1a|BUS_LINE\n"
                + "1路(科学城-火车站)|科学城;临园路;火车站|u1b|BUS_LINE\n"
                + "9路(南河-游仙)|南河;临园路;游仙|u9a|BUS_LINE\n9路(游仙-南河)|游仙;临园路;南河|u9b|BUS_LINE");
        // busnames lists the lines through the stop, separated by semicolons, as the stop screen
        // receives them.
        return new Intent().putExtra("name", "临园路").putExtra("busnames", "1路;9路").putExtra("uid", "stop-1");
    }

    @Test
    public void busStopLinesAndCollection() throws Exception {
        // BusActivity opens a stop so
        Intent intent = busStop();
        ZhanDianDetailActivity stop = start(ZhanDianDetailActivity.class, intent);
        ListView lines = stop.findViewById(R.id.lv_zhandian);
        // Four search entries collapse into two rows, one per line; the first row shows 1路 in its
        // 科学城-火车站 direction.
        assertEquals(2, lines.getAdapter().getCount());
        View row = lines.getAdapter().getView(0, null, lines);
        assertEquals("1路", ((TextView) row.findViewById(R.id.tv_bus_name)).getText().toString());
        assertEquals("科学城-火车站", ((TextView) row.findViewById(R.id.tv_bus_first_end)).getText().toString());

        // logged out: collect opens the login screen
        stop.findViewById(R.id.title_bar_right_img).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // logged in: collected, kept on the stub, and removed again
        login();
        // The same instance now finds the user written by login, so this click collects the stop.
        stop.findViewById(R.id.title_bar_right_img).performClick();
        settle(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A fresh instance asks the stub again; the stop is now collected, so the same button
        // removes it.
        stop = start(ZhanDianDetailActivity.class, intent);
        stop.findViewById(R.id.title_bar_right_img).performClick();
        settle(1000);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busStopRowOpensItsOwnLine() throws Exception {
        Intent intent = busStop();
        ZhanDianDetailActivity stop = start(ZhanDianDetailActivity.class, intent);
        // the first row, 1路 科学城-火车站, opens that line: its stops from 科学城 on
        ListView lines = stop.findViewById(R.id.lv_zhandian);
        lines.performItemClick(null, 0, 0);
        // The stop screen starts the line for a result, so the intent is taken from its own
        // started-for-result record rather than from next.
        Activity line = start(BusLineDetailActivity.class, shadowOf(stop).getNextStartedActivityForResult().intent);
        // The line's stop list begins with 科学城, the first stop of the direction shown in the
        // clicked row.
        assertEquals("科学城", ((ListView) line.findViewById(R.id.lv_list)).getAdapter().getItem(0));
    }

    @Test
    public void aStopPickedOnALineIsTheOneCollected() throws Exception {
        Intent intent = busStop();
        // Adds a BUS_STATION entry for 科学城 with uid stop-2, so picking that stop on a line can
        // resolve it.
        System.setProperty("stub.poi.results", System.getProperty("stub.poi.results") + "\n科学城|1路;9路|stop-2|BUS_STATION");
        ZhanDianDetailActivity stop = start(ZhanDianDetailActivity.class, intent);
        ((ListView) stop.findViewById(R.id.lv_zhandian)).performItemClick(null, 0, 0);
        Intent toLine = shadowOf(stop).getNextStartedActivityForResult().intent;
        Activity line = start(BusLineDetailActivity.class, toLine);
        // the line's first stop, 科学城, is handed back to the stop screen
        ((ListView) line.findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        settle(500);
        // The two activities were built separately, so receiveResult hands the line's result code
        // and intent to the stop screen's onActivityResult.
        shadowOf(stop).receiveResult(toLine, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
        settle(1000);
        login();
        stop.findViewById(R.id.title_bar_right_img).performClick();
        settle(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A new screen for stop-2 sees it as collected, so removal succeeds; that shows the
        // earlier collect went to 科学城 rather than to 临园路.
        stop = start(ZhanDianDetailActivity.class, new Intent().putExtra("name", "科学城").putExtra("busnames", "1路;9路").putExtra("uid", "stop-2"));
        stop.findViewById(R.id.title_bar_right_img).performClick();
        settle(1000);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busStopShowsALineWhoseNameHasNoEnds() throws Exception {
        // Both entries share the name 环线 with no ends in it, and each starts and ends at the same
        // stop.
        System.setProperty("stub.poi.results", "环线|火车站;临园路;科学城;火车站|h1a|BUS_LINE\n"
                + "环线|火车站;科学城;临园路;火车站|h1b|BUS_LINE");
        Intent intent = new Intent().putExtra("name", "临园路").putExtra("busnames", "环线").putExtra("uid", "stop-1");
        ZhanDianDetailActivity stop = start(ZhanDianDetailActivity.class, intent);
        ListView lines = stop.findViewById(R.id.lv_zhandian);
        // Entries with the same name give a single row, and its name is shown unchanged.
        assertEquals(1, lines.getAdapter().getCount());
        View row = lines.getAdapter().getView(0, null, lines);
        assertEquals("环线", ((TextView) row.findViewById(R.id.tv_bus_name)).getText().toString());
    }

    @Test
    public void webPageStaysWhenNightModeChanges() throws Exception {
        String page = "http://news.example/VoteHtml/votelist.aspx";
        ActivityController<LeftIndexWebView> controller = Robolectric.buildActivity(LeftIndexWebView.class,
                new Intent(app(), LeftIndexWebView.class).putExtra("Title", "投票").putExtra("PageUrl", page)).setup();
        settle(2000);
        // The flag is static and outlives this test, so its value is kept here and restored in
        // finally.
        boolean night = SettingActivityNew.IS_NIGHT;
        try {
            // the user turns night mode on in the settings and comes back: the screen starts anew
            controller.pause();
            SettingActivityNew.IS_NIGHT = !night;
            // Resuming with a flipped flag makes the screen start itself again; next yields that
            // new intent, which must still carry the same page.
            controller.resume();
            Intent again = next();
            assertEquals(LeftIndexWebView.class.getName(), again.getComponent().getClassName());
            assertEquals(page, loaded(start(LeftIndexWebView.class, again), R.id.wvCommon));
        } finally {
            SettingActivityNew.IS_NIGHT = night;
        }
    }

    @Test
    public void shareReachesEachPlatformAndAwardsPoints() throws Exception {
        login();
        // the points configuration comes with the task list (DrawerView: 积分任务)
        start(RegisterUserScoreTask.class, new Intent());
        Activity host = start(NewsWebView.class, new Intent().putExtra("PageUrl", "http://news-portal.example/html/live.html"));
        BaseShare share = new BaseShare(host, "城区新增公交线路", "三条线路今日开通", "http://news-portal.example/html/live.html",
                "http://news.example/res/img_1.png", "1", "g10101");
        // One share per platform, in the order of the platforms array below, with no settling in
        // between.
        share.ShareQQ();
        share.ShareQQZone();
        share.ShareWeiXin();
        share.ShareFriends();
        share.ShareWeibo();
        settle(1500);
        List<Platform.ShareParams> records = OnekeyShare.getShareRecords();
        String[] platforms = { "QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo" };
        for (int i = 0; i < platforms.length; i++) {
            // The last five records are these shares; with seven records in all, i = 0 reads index
            // 7 - 5 + 0 = 2.
            Platform.ShareParams p = records.get(records.size() - platforms.length + i);
            assertEquals(platforms[i], p.get("platform"));
            assertEquals("三条线路今日开通", p.get("text"));
            assertEquals("http://news.example/res/img_1.png", p.get("imageUrl"));
            // Title and titleUrl are checked only for the first four platforms; the fifth,
            // SinaWeibo, is checked for text and image only.
            if (i < 4) {
                assertEquals("城区新增公交线路", p.get("title"));
                assertEquals("http://news-portal.example/html/live.html", p.get("titleUrl"));
            }
        }
        // The award toast comes last, after the shares have been recorded.
        assertEquals("分享新闻积分+2", ShadowToast.getTextOfLatestToast());
    }

    /** The stub's user logged in: the older version keeps its user in the ORM */
    private static void login() {
        // Writes a user row with the stub's GUID, which is enough for the screens here to act as
        // logged in.
        UserInfoModel user = new UserInfoModel();
        user.setUserGUID(GUID);
        user.setUserName("13800000001");
        user.setUserNickName("涪江读者");
        user.setUserIcon("Uploads/UserIcon/reader.png");
        OpenHelperManager.getHelper(app(), DataHelper.class).get_user_mode().createOrUpdate(user);
        // Pairs with the getHelper call on the line above.
        OpenHelperManager.releaseHelper();
    }

    /** A user's drag on a pull-to-refresh view: down at its top (refresh) or up at its end (more) */
    private static void pull(PullToRefreshBase<?> view, boolean up) throws Exception {
        // Each pulled view here wraps a ScrollView; any other refreshable view would make this
        // cast fail.
        ScrollView scroll = (ScrollView) view.getRefreshableView();
        // Scrolls to the end for a pull up, or to the top for a pull down, so the drag starts at
        // the edge the gesture needs.
        scroll.scrollTo(0, up ? scroll.getChildAt(0).getHeight() : 0);
        // A 300 px drag from the vertical middle; with a 640 px view, from is 320 and to is 20 for
        // a pull up, or 620 for a pull down.
        float x = view.getWidth() / 2f, from = view.getHeight() / 2f, to = from + (up ? -300 : 300);
        long t = SystemClock.uptimeMillis();
        // Down, two moves 50 ms apart, then up: enough steps for the view to follow a drag rather
        // than see a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
        // Lets the refresh or the next-page load finish before the caller counts rows or reads the
        // toast.
        settle(1500);
    }

    private static String loaded(Activity activity, int webView) {
        // The URL Robolectric recorded for the last load call on that WebView.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    private static <T> T last(List<T> list) {
        // An empty list asks for index -1 and throws.
        return list.get(list.size() - 1);
    }

    /** The next activity the app started, past the splash ad that the app shows on coming to the front */
    private static Intent next() {
        // Takes intents off the application's started queue until one is not the splash screen;
        // returns null once the queue is empty.
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().endsWith(".SplashActivity"));
        return next;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // Sets the component, so the intent carries its target class like one built by a real
        // caller.
        intent.setClass(app(), type);
        // setup runs the activity through create, start and resume on the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(2000);
        // Drains everything started so far, so a later next sees only what the test itself
        // triggers.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what the screen started on its own (none of these screens does but the splash ad)
        }
        return activity;
    }

    /** AppStart.settle: runs the main looper and the started services */
    private static void settle(long ms) throws Exception {
        // AppStart.settle is a static method that is not public, so it is found by reflection,
        // opened with setAccessible, and invoked with no receiver; its exceptions reach callers
        // wrapped in InvocationTargetException.
        java.lang.reflect.Method m = com.calbedor.myrb.AppStart.class.getDeclaredMethod("settle", long.class);
        m.setAccessible(true);
        m.invoke(null, ms);
    }

    private static Application app() {
        // The application Robolectric built for the running test; every helper here uses it for
        // preferences, system services and the started-activity queue.
        return RuntimeEnvironment.getApplication();
    }
}
