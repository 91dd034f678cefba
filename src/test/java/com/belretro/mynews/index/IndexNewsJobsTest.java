/*
 * Robolectric tests that start the home, news and government channel activities against the stub
 * server and check what a user would see. Each test starts a screen through start(), then reads
 * the tab strip with tabs() and the ViewPager's fragments with pages(). A tab's title and its page
 * share one index. tap() and pull() reproduce a tab click and a pull gesture, then give the
 * resulting requests time to finish. The stub is started once per class, the agreement flag is
 * stored before each test, and the static ORM helper is cleared after each test so every test gets
 * its own database.
 */
package com.belretro.mynews.index;

import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.activity.news.NewsActivity;
import com.belretro.mynews.activity.news.NewsChannelWebView;
import com.belretro.mynews.activity.subscribe.MySubscribeActivity;
import com.belretro.mynews.activity.zhengwu.ZhengWuActivity;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.db.news.UserChannelModel;
import com.belretro.mynews.db.subscribe.SubcribeModel;
import com.calbedor.library.util.SpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/**
 * The older version's home screen (IndexNewsActivity with its 首页 and channel pages), and its
 * news and government channel screens, each started as its caller starts it, against the
 * server stub.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndexNewsJobsTest {

    /** Channels of the stub's seed: a news channel of parent 0 with 25 news, its HTML channel, a channel of parent 277 */
    private static final String NEWS_CHANNEL = "要闻", HTML_CHANNEL = "直播", GOVERNMENT_CHANNEL = "政务公开";
    /**
     * The address the stub's HTML channel carries; the tests compare it with the WebView shadow's
     * last loaded URL.
     */
    private static final String HTML_URL = "http://news-portal.example/html/live.html";

    /**
     * Started once for the whole class, before any activity sends a request.
     */
    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /**
     * Runs before each test, so every activity starts with the agreement flag already stored as
     * true.
     */
    @Before
    public void agreed() {
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
    }

    /** Each test starts like a new process: the ORM's helper is static, so the next one opens the next test's database */
    @After
    public void newDatabase() {
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void channelsBecomeTabsAndPagesAndTheHomePageShowsEveryRowKind() throws Exception {
        // LeadActivity's last button starts the home screen with a plain intent
        FragmentActivity home = start(IndexNewsActivity.class, new Intent());
        // Read only after start() has settled, so the strip already holds the tabs built from the
        // channel reply.
        List<String> tabs = tabs(home);
        assertEquals("首页", tabs.get(0));
        assertTrue(tabs.toString(), tabs.contains(NEWS_CHANNEL));
        List<Fragment> pages = pages(home);
        // One page per tab in the same order, so tabs.indexOf(title) also gives the page index
        // that the later lookups use.
        assertEquals(tabs.size(), pages.size());
        assertTrue(pages.get(0) instanceof CJNewsActivity);
        assertTrue(pages.get(tabs.indexOf(NEWS_CHANNEL)) instanceof NewsActivity);
        // the 首页 list, with the rows that a pull-up adds, draws each of the twelve kinds of row
        ListView list = list(pages.get(0));
        // The first load gives 10 rows; the pull-up adds the 4 rows that RequestLayerTest also
        // sees for the index list's pull-up, giving 14.
        assertEquals(10, list.getAdapter().getCount());
        pull(pages.get(0), true);
        assertEquals(14, list.getAdapter().getCount());
        Set<Class<?>> kinds = new HashSet<Class<?>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, and the class of its tag stands
            // for the row kind; the set collects each distinct kind among the 14 rows, and its
            // size must reach STYLE_COUNT.
            kinds.add(list.getAdapter().getView(i, null, list).getTag().getClass());
        }
        assertEquals(kinds.toString(), IndexListModel.STYLE_COUNT, kinds.size());
    }

    @Test
    public void aChannelPageLoadsMoreOnPullUpAndAnewOnPullDown() throws Exception {
        FragmentActivity home = start(IndexNewsActivity.class, new Intent());
        // The tab is tapped first so the channel page exists and its first 10 rows have loaded
        // before the list is read.
        tap(home, NEWS_CHANNEL);
        NewsActivity page = (NewsActivity) pages(home).get(tabs(home).indexOf(NEWS_CHANNEL));
        ListView list = list(page);
        assertEquals(10, list.getAdapter().getCount());
        // A pull-up at the list's end appends more rows; a later pull-down at the top reloads the
        // list back to exactly 10.
        pull(page, true);
        assertTrue(list.getAdapter().getCount() > 10);
        pull(page, false);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void anHtmlChannelShowsItsPage() throws Exception {
        FragmentActivity home = start(IndexNewsActivity.class, new Intent());
        tap(home, HTML_CHANNEL);
        Fragment page = pages(home).get(tabs(home).indexOf(HTML_CHANNEL));
        // The HTML channel's page is a WebView fragment whose root view is the WebView, so its
        // shadow can report the URL it loaded.
        assertTrue(page instanceof NewsChannelWebView);
        assertEquals(HTML_URL, shadowOf((WebView) page.getView()).getLastLoadedUrl());
    }

    @Test
    public void theUsersOwnChannelsStandInForTheServersList() throws Exception {
        // Uses the same static helper that the activities in this test open, so the rows created
        // here are in their database.
        DataHelper helper = OpenHelperManager.getHelper(app(), DataHelper.class);
        // One ordinary channel and one HTML channel carrying HTML_URL, so both kinds of tab can be
        // checked.
        helper.get_user_channel().create(userChannel("101", NEWS_CHANNEL, "False", ""));
        helper.get_user_channel().create(userChannel("104", HTML_CHANNEL, "True", HTML_URL));
        FragmentActivity news = start(ActivityNewsFromIndex.class, new Intent());
        assertTrue(tabs(news).toString(), tabs(news).containsAll(Arrays.asList(NEWS_CHANNEL, HTML_CHANNEL)));
        // the home screen asks for the channel list anew
        helper.get_parentchannel_list().delete(helper.get_parentchannel_list().queryForAll());
        FragmentActivity home = start(IndexNewsActivity.class, new Intent());
        tap(home, HTML_CHANNEL);
        Fragment page = pages(home).get(tabs(home).indexOf(HTML_CHANNEL));
        assertEquals(HTML_URL, shadowOf((WebView) page.getView()).getLastLoadedUrl());
    }

    /** A channel as the user's own channel list keeps it, with the flags of the stub's seed */
    private static UserChannelModel userChannel(String id, String name, String isHtml, String url) {
        // The flags are strings whose case is kept as the seed writes it ("true" for IsDingYue,
        // "True" or "False" elsewhere); only the id, name, HTML flag and URL vary per call.
        UserChannelModel channel = new UserChannelModel();
        channel.setID(id);
        channel.setChannelName(name);
        channel.setIsDel("True");
        channel.setIsDingYue("true");
        channel.setIsHtml(isHtml);
        channel.setChannelUrl(url);
        channel.setHadChild("False");
        return channel;
    }

    @Test
    public void offlineTheCachedChannelsAndListsShowWithTheNetworkBanner() throws Exception {
        // online first: the channels, the 首页 list and the list of the channel that the user opens are kept
        FragmentActivity online = start(IndexNewsActivity.class, new Intent());
        // Tapping the channel while online gets its list loaded, so a copy can exist for the
        // offline start.
        tap(online, NEWS_CHANNEL);
        // The online screen is finished before the network goes, so only the offline instance is
        // running.
        online.finish();
        // A null active NetworkInfo makes the ConnectivityManager shadow report no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentActivity home = start(IndexNewsActivity.class, new Intent());
        // The net_net banner must be visible while the tabs and lists still show.
        assertEquals(View.VISIBLE, home.findViewById(R.id.net_net).getVisibility());
        assertTrue(tabs(home).contains(NEWS_CHANNEL));
        assertTrue(list(pages(home).get(0)).getAdapter().getCount() > 0);
        tap(home, NEWS_CHANNEL);
        // The channel opened online shows the same 10 rows offline.
        assertEquals(10, list(pages(home).get(tabs(home).indexOf(NEWS_CHANNEL))).getAdapter().getCount());
    }

    @Test
    public void newsAndGovernmentChannelsAndTheSubscriptionResultRebuildsTheTabs() throws Exception {
        // DrawerView starts both with a plain intent
        FragmentActivity news = start(ActivityNewsFromIndex.class, new Intent());
        assertTrue(tabs(news).toString(), tabs(news).contains(NEWS_CHANNEL));
        assertEquals(10, list(pages(news).get(0)).getAdapter().getCount());
        // The government screen's tabs come from channel parent 277, so the news channel of parent
        // 0 must not be among them.
        FragmentActivity zhengwu = start(ZhengWuActivity.class, new Intent());
        assertTrue(tabs(zhengwu).toString(), tabs(zhengwu).contains(GOVERNMENT_CHANNEL));
        assertFalse(tabs(zhengwu).contains(NEWS_CHANNEL));
        assertTrue(list(pages(zhengwu).get(0)).getAdapter().getCount() > 0);

        // the subscription screen saved the user's channels and answers 20: the tabs are built anew from them
        ActivityController<ActivityNewsFromIndex> controller = Robolectric.buildActivity(ActivityNewsFromIndex.class,
                new Intent(app(), ActivityNewsFromIndex.class)).setup();
        settle(2500);
        news = controller.get();
        // The right title button must start the subscription screen for a result; its intent is
        // kept to answer it.
        news.findViewById(R.id.main_iv_right).performClick();
        Intent sub = shadowOf(news).getNextStartedActivityForResult().intent;
        assertEquals(MySubscribeActivity.class.getName(), sub.getComponent().getClassName());
        // Paused and stopped as if the user had moved on to the subscription screen.
        controller.pause().stop();
        // The saved user channel is written straight to the subscription table, as the
        // subscription screen would leave it.
        SubcribeModel mine = new SubcribeModel();
        mine.setID("9901");
        mine.setChannelName("我的频道");
        mine.setIsDel("True");
        mine.setHadChild("False");
        OpenHelperManager.getHelper(app(), DataHelper.class).get_sub().create(mine);
        // Result code 20 with no data; the activity must act on the stored rows alone.
        shadowOf(news).receiveResult(sub, 20, null);
        controller.restart().resume();
        // On coming back the activity finishes itself and starts a new instance, which the next
        // assertions open.
        assertTrue(news.isFinishing());
        Intent again = shadowOf(news).getNextStartedActivity();
        assertEquals(ActivityNewsFromIndex.class.getName(), again.getComponent().getClassName());
        // The new instance's tabs are exactly the one saved subscription channel.
        assertEquals(Arrays.asList("我的频道"), tabs(start(ActivityNewsFromIndex.class, again)));
    }

    /** Titles of the tab strip */
    private static List<String> tabs(Activity a) {
        // Every child of the strip must be a TextView; any other view fails the cast.
        ViewGroup strip = (ViewGroup) a.findViewById(R.id.tab_content);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The pager's pages, in order */
    private static List<Fragment> pages(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        List<Fragment> pages = new ArrayList<Fragment>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i));
        }
        return pages;
    }

    /** The user taps a tab */
    private static void tap(Activity a, String title) throws Exception {
        ViewGroup strip = (ViewGroup) a.findViewById(R.id.tab_content);
        // An unknown title gives indexOf -1, getChildAt returns null and the click throws, so a
        // missing tab fails the test.
        strip.getChildAt(tabs(a).indexOf(title)).performClick();
        settle(1500);
    }

    private static ListView list(Fragment page) {
        // Assumes the page's view is already created; the lookup throws for a page with no view.
        return (ListView) page.getView().findViewById(R.id.lvNewsList);
    }

    /** The user drags the list down at its top, or up at its end, and lets go */
    private static void pull(Fragment page, boolean up) throws Exception {
        PullToRefreshScrollView ptr = (PullToRefreshScrollView) page.getView().findViewById(R.id.ptrsList);
        // scrollTo clamps, so 100000 puts the scroll view at its bottom for a pull-up and 0 puts
        // it at its top for a pull-down.
        ptr.getRefreshableView().scrollTo(0, up ? 100000 : 0);
        long t = SystemClock.uptimeMillis();
        // For a pull-up the finger goes from y 600 through 350 to 100; for a pull-down it goes
        // from 100 through 350 to 600, all at x 100.
        float from = up ? 600 : 100, to = up ? 100 : 600;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, to, 0));
        // Lets the refresh or load-more request finish and the list update before the caller
        // counts rows.
        settle(1500);
    }

    private static FragmentActivity start(Class<? extends FragmentActivity> type, Intent intent) throws Exception {
        // setClass replaces only the target, so extras on a passed intent, such as the restarted
        // subscription intent, are kept.
        intent.setClass(app(), type);
        FragmentActivity a = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the new screen's requests time to finish before its tabs and lists are read.
        settle(2500);
        return a;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
