/*
 * Exercises the news tab of MainActivity under Robolectric, with native graphics on a fixed
 * 360x640 dp xhdpi screen, against the stub server. Tests start the app through main(), reach
 * NewsTabFragment by the fragment tag "0", and find each channel page by the tag
 * FragmentPagerAdapter gives it in the tab's child fragment manager. Rows are compared as strings
 * built by rowAt: the app resource ids of a row's views in tree order, a bar, then its visible
 * texts. To change what the server returns, useData points the stub at an edited copy of the seed
 * data through system properties; defaultData clears these and switches paths back on after each
 * test. settle advances the main looper in 100 ms steps with short real sleeps in between.
 */
package com.calbedor.myrb;

import static com.calbedor.myrb.AppStart.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calbedor.library.rx.http.HttpService;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.activity.TRSImageBrowserActivity;
import com.calbedor.myrb.adapter.NewsTabAdapter;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.fragment.common.SearchFragment;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.fragment.news.DistrictsFragment;
import com.calbedor.myrb.fragment.news.DistrictsFragment2;
import com.calbedor.myrb.fragment.news.DistrictsFragment3;
import com.calbedor.myrb.fragment.news.DistrictsListFragment;
import com.calbedor.myrb.fragment.news.NewsListFragment;
import com.calbedor.myrb.fragment.tab.DMYFragment;
import com.calbedor.myrb.fragment.tab.NewsTabFragment;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The news tab: channels, lists with every row type, subscribe, districts, same city, area
 * map, hot words and search, each from MainActivity against the server stub.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTabJobsTest {

    /**
     * Channel titles in tab order. The tests reach pages by these indexes: 3 for districts, 4 for
     * same city, 5 for counties, 7 for the map.
     */
    private static final String[] TABS = {"要闻", "本地", "民生", "区县", "同城", "县市", "乡镇", "地图"};

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /**
     * Each test starts like a new process: HttpService keeps its Retrofit services, built with the
     * first test's cache folder, in a static map that outlives Robolectric's per-test application.
     */
    @Before
    public void freshServices() throws Exception {
        // HttpService keeps its services in a static map, so the map is reached by reflection and
        // emptied before each test.
        java.lang.reflect.Field services = HttpService.class.getDeclaredField("mServiceMap");
        services.setAccessible(true);
        ((java.util.Map<?, ?>) services.get(HttpService.getInstance())).clear();
    }

    @After
    public void defaultData() {
        // Each test after this one goes back to the seed data and the stub's default location.
        System.clearProperty("stub.data");
        System.clearProperty("stub.location.city");
        System.clearProperty("stub.location.district");
        // Paths switched off by a test are switched on again even if that test failed partway.
        StubServer.setOff("/news/", false);
        StubServer.setOff("/channels/qx/", false);
    }

    @Test
    public void channelTabsFromTheStubSwitchAndMergeInTheDb() throws Exception {
        // The channel list comes from the stub, so the tabs show all eight titles in order.
        NewsTabFragment news = newsTab(main());
        assertEquals(Arrays.asList(TABS), tabTitles(news));
        // one page per channel, by its type, with the channel's URL
        Class<?>[] kinds = {NewsListFragment.class, NewsListFragment.class, NewsListFragment.class, DistrictsFragment2.class,
                DistrictsFragment3.class, DistrictsFragment.class, DistrictsListFragment.class, DMYFragment.class};
        // Each page is selected before its class is checked, because a page's fragment is only
        // looked up after it has been made.
        for (int i = 0; i < kinds.length; i++) {
            select(news, i);
            assertEquals(kinds[i], page(news, i).getClass());
        }
        // The 本地 page keeps the URL of its channel.
        assertEquals("http://news.example:81/news/bendi/index.json", page(news, 1).getUrl());
        // tapping a tab and swiping the pager switch channel
        news.mTabLayout.getTabAt(2).select();
        // Tapping a tab moves the pager, and setting the pager item selects the tab, so the two
        // stay in step both ways.
        settle(300);
        assertEquals(2, pager(news).getCurrentItem());
        pager(news).setCurrentItem(1);
        settle(300);
        assertEquals(1, news.mTabLayout.getSelectedTabPosition());

        // the user's order is kept when the same list comes again
        Channel minsheng = DataSupport.where("channelId=103").findFirst(Channel.class);
        // Setting sort to 0 on the stored 民生 row makes it first on the next start, even though the
        // server list is unchanged.
        minsheng.setSort(0);
        minsheng.update(minsheng.getId());
        assertEquals("民生", tabTitles(newsTab(main())).get(0));
        // a later list without 本地 removes it from the tabs and the table
        useData(d -> replace(d, "news.example/channels/index.json", "\"channelId\": 102", "\"channelId\": 1020"));
        // With the 本地 id renamed to 1020 in the served list, the next start deletes row 102 and
        // inserts 1020 while keeping the user's order.
        List<String> titles = tabTitles(newsTab(main()));
        assertTrue(titles.contains("民生"));
        assertEquals(0, DataSupport.where("channelId=102").count(Channel.class));
        assertEquals(1, DataSupport.where("channelId=1020").count(Channel.class));
    }

    @Test
    public void aChannelListDrawsEveryRowTypeRefreshesAndLoadsMore() throws Exception {
        NewsTabFragment news = newsTab(main());
        // Page 0 (要闻) is a NewsListFragment once main() has settled.
        NewsListFragment list = (NewsListFragment) page(news, 0);
        AppStart.show("news-list", list.getActivity());
        // Each row string is built from a freshly bound holder, so rows off-screen are read too.
        List<String> rows = rows(list);
        // top text flipper at 0, topic banner, then the hot blocks at their positions
        assertTrue(rows.get(0), rows.get(0).startsWith("layout_first tv_title layout_second viewFlipper|要闻 快讯：全市重点项目集中开工"));
        // A banner row has no ids, because rowAt names it only "Banner" and describe does not go
        // inside it.
        assertEquals("Banner|", rows.get(1));
        assertRow(rows, "tv_news_title img_news_image_1 tv_news_source tv_view_count|全市重点项目集中开工"); // big image
        assertRow(rows, "tv_news_title tv_news_source tv_view_count img_news_image_1|春季农业生产有序推进"); // right image
        assertRow(rows, "tv_news_title tv_news_source tv_view_count img_news_image_1|全市新增一批便民停车位"); // showType 2
        assertRow(rows, "tv_news_title layout_image img_news_image_1 img_news_image_2 img_news_image_3 tv_news_source tv_view_count|城市公园新增健身步道");
        assertRow(rows, "tv_news_title tv_news_source tv_view_count|高铁新线完成联调联试"); // text
        assertRow(rows, "tv_news_title tv_news_source tv_view_count| 专题  聚焦乡村振兴"); // subject with its tag
        assertRow(rows, "tv_news_title video_player img_news_image_1 tv_news_source tv_view_count|视频：江畔步道夜景"); // video
        assertRow(rows, "img_news_image_1|"); // narrow image
        assertRow(rows, "cardView1 img_news_image_1|"); // wide image
        for (String more : new String[]{"更多热点", "更多区县", "更多视频", "更多专题"}) {
            assertRow(rows, "img tv_more recyclerView|" + more);
        }
        // the hot area cards, newest first, each with its area
        RecyclerView areaScroll = hotScroll(list, "更多区县");
        // The hot-area scroll is read on its own; its first card shows the area and then the
        // title.
        assertEquals("img_news_image_1 tv_area tv_news_title|三台 三台：蔬菜基地丰收", rowAt(areaScroll, 0));
        // view counts of 1000 and more are shown
        assertRow(rows, "tv_news_title img_news_image_1 tv_news_source tv_view_count|全市重点项目集中开工 示例新闻 2025-05-06 1500");
        // This is an exact match, so the text row carries no view-count text at all.
        assertTrue(rows.contains("tv_news_title tv_news_source tv_view_count|高铁新线完成联调联试 示例新闻 2025-05-05"));

        // load more until page_count (3); the repeated 1002 of page 1 is dropped
        list.onLoadMore();
        settle(1500);
        List<String> more = rows(list);
        assertTrue(more.toString().contains("第二页：新能源公交上线"));
        // The count after page 2 is the first-page size plus 2.
        assertEquals(rows.size() + 2, more.size());
        list.onLoadMore();
        settle(1500);
        // Page 3 adds 2 more rows, for a total of the first-page size plus 4.
        assertEquals(rows.size() + 4, rows(list).size());
        list.onLoadMore();
        settle(1500);
        // Past the page count, another load-more adds nothing.
        assertEquals(rows.size() + 4, rows(list).size());

        // pull to refresh gets the first page again, as the server has it now
        useData(d -> replace(d, "news.example/news/yaowen/index.json", "城市公园新增健身步道", "城市公园健身步道开放"));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.getView().findViewById(R.id.ptr)).autoRefresh();
        // After autoRefresh, the edited first page replaces all the loaded rows, so the count
        // falls back to the first-page size.
        settle(1500);
        List<String> refreshed = rows(list);
        assertEquals(rows.size(), refreshed.size());
        assertTrue(refreshed.toString().contains("城市公园健身步道开放"));
    }

    @Test
    public void firstPageFromCacheEmptyViewAndErrorViewWithRetry() throws Exception {
        // The first start loads page 0 online, which leaves its first page in the cache.
        newsTab(main());
        // the next start shows the cached first page while the network fails
        StubServer.setOff("/news/", true);
        // With the news path off, the second start can only show page 0 from the cache.
        NewsTabFragment news = newsTab(main());
        AppStart.show("cache", news.getActivity());
        assertTrue(rows(page(news, 0)).toString().contains("城市公园新增健身步道"));
        // a channel that never loaded shows the error view; retry loads it
        select(news, 2);
        // Page 2 had never loaded, so it has no cache and shows the error view.
        TextView error = page(news, 2).getView().findViewById(R.id.tv_status_error);
        assertTrue(error.isShown());
        assertTrue(error.getText().toString().startsWith("加载出错,点击重试"));
        StubServer.setOff("/news/", false);
        // Tapping the error text retries; the path is on again, so the list loads and the error
        // view hides.
        error.performClick();
        settle(1500);
        assertFalse(error.isShown());
        assertTrue(rows(page(news, 2)).toString().contains("医保服务窗口再增三处"));
        // an empty list shows the empty view
        useData(d -> replace(d, "news.example/channels/index.json", "/news/minsheng/", "/news/keji/"));
        // The channel list now points 民生 at a path with no items.
        news = newsTab(main());
        select(news, 2);
        // The empty list leaves the adapter at zero rows and shows the empty-status text.
        assertEquals(0, ((RecyclerView) page(news, 2).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNotNull(find(page(news, 2).getView(), app().getString(R.string.status_empty)));
    }

    @Test
    public void countyChannelsThatFailShowTheErrorAndATapAsksAgain() throws Exception {
        // Switched off before main() starts, so the county page's channel request fails from the
        // start.
        StubServer.setOff("/channels/qx/", true);
        NewsTabFragment news = newsTab(main());
        select(news, 5);
        View county = page(news, 5).getView();
        TextView error = county.findViewById(R.id.tv_status_error);
        assertTrue(error.isShown());
        StubServer.setOff("/channels/qx/", false);
        error.performClick();
        settle(1500);
        assertFalse(error.isShown());
        // After the retry, the county page has filled its channel layout.
        assertTrue(((ViewGroup) county.findViewById(R.id.layout_channel)).getChildCount() > 0);
    }

    @Test
    public void tappingARowOpensTheArticleOrTheAtlas() throws Exception {
        NewsListFragment list = (NewsListFragment) page(newsTab(main()), 0);
        // clickRow binds a detached holder and clicks it, so the row need not be on screen.
        clickRow(list, "春季农业生产有序推进");
        Intent article = next();
        assertEquals(CommonFragmentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(WebContentFragment.class.getName(), article.getStringExtra("key_fragment"));
        assertEquals("http://news.example:81/doc/1002.html", article.getStringExtra("news_url"));
        // An atlas row starts the image browser with the atlas JSON URL instead of a web page.
        clickRow(list, "图集：春日花海");
        Intent atlas = next();
        assertEquals(TRSImageBrowserActivity.class.getName(), atlas.getComponent().getClassName());
        assertEquals("http://news.example:81/article/atlas/5003.json", atlas.getStringExtra("key_atlas_url"));
        // Starting the browser with that intent loads the three images and shows the first as 1/3.
        assertEquals("1/3", text(start(TRSImageBrowserActivity.class, atlas).getWindow().getDecorView(), R.id.tv_page_index));
    }

    @Test
    public void subscribeMovesChannelsInAndOutAndJumps() throws Exception {
        NewsTabFragment news = newsTab(main());
        // The popup lists my 8 channels before the rest, so position TABS.length + 2 = 10 is the
        // first of the other channels, 体育.
        RecyclerView popup = openSubscribe(news);
        // my channels, then the rest
        assertEquals("体育", text(cell(popup, TABS.length + 2), R.id.tv_channel_name));
        cell(popup, TABS.length + 2).performClick(); // 体育 joins my channels
        settle(200);
        // Edit mode has to be on before a tap removes one of my channels.
        popup.findViewById(R.id.tv_channel_edit).performClick();
        settle(200);
        cell(popup, 2).performClick(); // 本地 leaves them
        settle(200);
        // Cell positions run one above tab indexes: cell 1 is 要闻, which is fixed and cannot be
        // removed.
        cell(popup, 1).performClick(); // 要闻 is fixed: stays
        settle(200);
        popup.findViewById(R.id.iv_channel_close).performClick();
        settle(500);
        // The expected order drops 本地 and puts 体育 at the end.
        List<String> expected = new ArrayList<>(Arrays.asList(TABS));
        expected.remove("本地");
        expected.add("体育");
        assertEquals(expected, tabTitles(news));
        // tapping one of my channels closes the popup and jumps to it
        popup = openSubscribe(news);
        // Cell 3 is now 区县, which is tab 2 after 本地 left; the tap closes the popup and selects
        // that tab.
        cell(popup, 3).performClick();
        settle(500);
        assertEquals("区县", tabTitles(news).get(pager(news).getCurrentItem()));
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void districtChipsAndJumpsFromHotBlocks() throws Exception {
        MainActivity main = main();
        NewsTabFragment news = newsTab(main);
        // a hot-area card jumps to 区县 and its 江油 chip
        RecyclerView areas = hotScroll((NewsListFragment) page(news, 0), "更多区县");
        // The card is bound outside any layout; position 1 is the 江油 card.
        RecyclerView.ViewHolder card = bound(areas, 1);
        assertEquals("江油", ((TextView) card.itemView.findViewById(R.id.tv_area)).getText().toString());
        card.itemView.performClick();
        settle(1500);
        // The jump lands on page 3 (区县), with 江油's chip selected and its list loaded.
        assertEquals(3, pager(news).getCurrentItem());
        DistrictsFragment2 districts = (DistrictsFragment2) page(news, 3);
        AppStart.show("districts", main);
        assertTrue(selectedChip(districts).equals("江油"));
        assertTrue(rows(districts).toString().contains("江油举办社区便民服务活动"));
        // a chip loads its sub-channel's list
        RecyclerView chips = districts.getView().findViewById(R.id.chanel_recyclerView);
        // Tapping the 三台 chip loads that sub-channel's list in place.
        find(chips, "三台").performClick();
        settle(1500);
        assertEquals("三台", selectedChip(districts));
        assertTrue(rows(districts).toString().contains("三台举办社区便民服务活动"));
        // back on 要闻, the 江油 card jumps to 江油 again
        select(news, 0);
        // The card bound earlier is clicked again from 要闻, and the district page switches back to
        // 江油.
        card.itemView.performClick();
        settle(1500);
        assertEquals("江油", selectedChip(districts));
        // "more" on the hot line block jumps to its channel
        select(news, 0);
        // The "more" link of the hot-line block jumps to tab 1.
        hotMore((NewsListFragment) page(news, 0), "更多热点").performClick();
        settle(500);
        assertEquals(1, pager(news).getCurrentItem());
    }

    @Test
    public void sameCityFollowsTheLocationAndTheChosenCity() throws Exception {
        // The permission and the two properties make the stub report a location in 江油.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("stub.location.city", "绵阳市");
        System.setProperty("stub.location.district", "江油市");
        MainActivity main = main();
        NewsTabFragment news = newsTab(main);
        select(news, 4);
        DistrictsFragment3 city = (DistrictsFragment3) page(news, 4);
        Switch auto = city.getView().findViewById(R.id.switch_auto_mode);
        // Turning the switch off and then on makes it fire a change even if auto mode was already
        // on, so the location is fetched again.
        auto.setChecked(false);
        auto.setChecked(true);
        settle(1500);
        AppStart.show("same-city", main);
        // Auto mode shows the located district and loads its list.
        assertEquals("江油", text(city.getView(), R.id.tv_show_city));
        assertTrue(rows(city).toString().contains("江油举办社区便民服务活动"));

        // manual mode: the city picked in the dialog is shown and remembered
        auto.setChecked(false);
        city.getView().findViewById(R.id.tv_change_city).performClick();
        settle(800);
        AppStart.show("same-city-dialog", main);
        // The city picker opens as a dialog, the latest one shown.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "三台").performClick();
        settle(1500);
        assertEquals("三台", text(city.getView(), R.id.tv_show_city));
        assertTrue(rows(city).toString().contains("三台举办社区便民服务活动"));
        // The picked city is stored under CityHelper's last-city key.
        assertTrue(SpUtil.getString(app(), "com.calbedor.myrb.util.location.CityHelper_key_last_city").contains("三台"));

        // the auto mode switch is kept for the next page
        news = newsTab(main());
        // On the next start, the same-city page still has auto mode off.
        select(news, 4);
        assertFalse(((Switch) page(news, 4).getView().findViewById(R.id.switch_auto_mode)).isChecked());
    }

    @Test
    public void areaMapGoesToTheAreasChannel() throws Exception {
        MainActivity main = main();
        NewsTabFragment news = newsTab(main);
        select(news, 7);
        Fragment map = page(news, 7);
        AppStart.show("area-map", main);
        // The area map image is drawn.
        assertNotNull(((ImageView) map.getView().findViewById(R.id.iv_map)).getDrawable());
        RecyclerView grid = map.getView().findViewById(R.id.recyclerView);
        // The grid below the map holds six areas; position 4 is 江油.
        assertEquals(6, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder area = bound(grid, 4);
        assertEquals("江油", text(area.itemView, R.id.tv_title));
        // Tapping an area goes to 区县 (page 3) with that area's chip selected.
        area.itemView.performClick();
        settle(1500);
        assertEquals(3, pager(news).getCurrentItem());
        assertEquals("江油", selectedChip((DistrictsFragment2) page(news, 3)));
    }

    @Test
    public void hotWordsFlipAndSearchListsPagesAndRefuses() throws Exception {
        MainActivity main = main();
        ViewFlipper flipper = main.findViewById(R.id.viewFlipper);
        // There are three hot words. Advancing the looper by 5 s shows a different child, which
        // proves the flipper runs after the window became visible.
        assertEquals(3, flipper.getChildCount());
        int shown = flipper.getDisplayedChild();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(flipper.getDisplayedChild() != shown);
        // The search intent carries the shown word without its 热搜： prefix.
        String word = ((TextView) flipper.getCurrentView()).getText().toString().replace("热搜：", "");
        main.findViewById(R.id.layout_search).performClick();
        Intent intent = next();
        assertEquals(SearchFragment.class.getName(), intent.getStringExtra("key_fragment"));
        assertEquals(word, intent.getStringExtra(SearchFragment.HOT_WORDS));

        FragmentActivity activity = (FragmentActivity) start(CommonFragmentActivity.class, intent);
        SearchFragment search = null;
        // The loop keeps the last SearchFragment among the activity's fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            search = f instanceof SearchFragment ? (SearchFragment) f : search;
        }
        search(search, "社区");
        AppStart.show("search", activity);
        // The first page of results has 10 rows, and load-more brings 13.
        assertEquals(10, rows(search).size());
        search.onLoadMore();
        settle(1500);
        assertEquals(13, rows(search).size());
        // Every result row contains the search word.
        for (String row : rows(search)) {
            assertTrue(row, row.contains("社区"));
        }
        // a forbidden character: refused, no request
        search(search, "社区'");
        // A quote in the word is refused with a toast before any request is sent, so the row count
        // stays 13.
        assertEquals("关键词包含非法字符串\n请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(13, rows(search).size());
        // nothing found: the empty view
        search(search, "火星");
        // A word with no results shows the empty-status text.
        assertNotNull(find(search.getView(), app().getString(R.string.status_empty)));
    }

    @Test
    public void onlyWifiImagesAreNotLoadedOffWifi() throws Exception {
        MainActivity main = main();
        ((ViewGroup) main.findViewById(R.id.bottomId)).getChildAt(4).performClick();
        settle(500);
        main.findViewById(R.id.rl_flow).performClick(); // the mine tab's only-Wi-Fi switch
        assertTrue(com.calbedor.library.util.SettingUtil.getOnlyWifiLoadImg(app()));
        com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(app());
        glide.clearMemory(); // the list's images were loaded at the start: forget them
        // Glide's clearDiskCache has to run off the main thread, so it runs on a new thread and
        // the test joins it.
        Thread clear = new Thread(glide::clearDiskCache);
        clear.start();
        clear.join();
        NewsListFragment list = (NewsListFragment) page(newsTab(main), 0);
        // On mobile LTE with Wi-Fi-only images on, the uncached image stays at its placeholder.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertFalse(newsImage(list) instanceof BitmapDrawable); // not cached: the placeholder stays
        // Back on Wi-Fi, the same row loads a real bitmap.
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(newsImage(list) instanceof BitmapDrawable);
    }

    // ---- helpers ----

    private interface Edit {
        /**
         * An edit made to the copied data folder before it is served.
         */
        void apply(Path dir) throws IOException;
    }

    /** A copy of the seed data, changed by edit, served from now on */
    private static void useData(Edit edit) throws IOException {
        // The copy comes from AppStartJobsTest, so the seed data itself is never changed.
        Path dir = AppStartJobsTest.copyOfData();
        edit.apply(dir);
        // The stub serves this folder until defaultData clears the property.
        System.setProperty("stub.data", dir.toString());
    }

    private static void replace(Path dir, String file, String from, String to) throws IOException {
        Path p = dir.resolve(file);
        String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        // The edit has to find its text, so a stale search string fails the test instead of
        // leaving the data unchanged.
        assertTrue(s.contains(from));
        Files.write(p, s.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the clock run on (the app's delayed work) and the network answers arrive */
    private static void settle(long ms) throws InterruptedException {
        // For 1500 ms this makes 15 steps of 100 ms of looper time with 40 ms of real sleep each,
        // about 600 ms in total, which gives other threads time to answer.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        // A final idle runs anything that those steps made due.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
        // setup takes the activity through create, start, resume and visible; the settle then lets
        // its first requests answer.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle(1500);
        return controller.get();
    }

    /** MainActivity after the user agreement, with tab 0's channels and first list loaded */
    private static MainActivity main() throws Exception {
        // Without the agreement flag the app would stop at the user-agreement step, so it is set
        // before start.
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
        // The storage permissions are granted before MainActivity starts.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A null intent starts the main activity the way the launcher would.
        MainActivity main = (MainActivity) start(MainActivity.class, null);
        // the window is shown: the hot words start flipping
        main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        settle(2000);
        return main;
    }

    private static Intent next() throws InterruptedException {
        settle(300);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static NewsTabFragment newsTab(FragmentActivity main) {
        // The news tab is the fragment added under the tag "0".
        return (NewsTabFragment) main.getSupportFragmentManager().findFragmentByTag("0");
    }

    private static ViewPager pager(NewsTabFragment news) {
        return news.getView().findViewById(R.id.viewPager);
    }

    private static List<String> tabTitles(NewsTabFragment news) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < news.mTabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(news.mTabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    private static void select(NewsTabFragment news, int index) throws InterruptedException {
        // The page switch is made without smooth scrolling, then settled long enough for that
        // page's first load.
        pager(news).setCurrentItem(index, false);
        settle(1500);
    }

    /** The page of the channel at index (FragmentPagerAdapter tags its pages by channel id) */
    private static com.calbedor.library.fragment.TRSFragment page(NewsTabFragment news, int index) {
        ViewPager pager = pager(news);
        // The adapter's item id comes from the channel, and FragmentPagerAdapter builds the page's
        // tag from the pager id and that item id, so pages are found by channel and not by
        // position.
        long id = ((NewsTabAdapter) pager.getAdapter()).getItemId(index);
        return (com.calbedor.library.fragment.TRSFragment) news.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + id);
    }

    private static RecyclerView.ViewHolder bound(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A new holder is created and bound outside the layout, so any position can be read
        // without scrolling; it is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Each row of a list, drawn by its provider: the ids of its views, then its texts */
    private static List<String> rows(Fragment list) {
        // A row string is built for every adapter position, not only the ones on screen.
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rowAt(rv, i));
        }
        return rows;
    }

    private static String rowAt(RecyclerView rv, int position) {
        View root = bound(rv, position).itemView;
        List<String> ids = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        describe(root, ids, texts);
        // A banner root is named only "Banner"; any other row lists its ids, then a bar, then its
        // texts.
        return (root instanceof Banner ? "Banner" : String.join(" ", ids)) + "|" + String.join(" ", texts);
    }

    private static void describe(View v, List<String> ids, List<String> texts) {
        // Only ids above 0x7f000000 are kept, which are the app's own resources rather than
        // framework ids.
        if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
            ids.add(v.getResources().getResourceEntryName(v.getId()));
        }
        // Empty texts and views that are not VISIBLE are skipped, so hidden labels do not change
        // the row string.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) v).getText().toString());
        }
        // describe does not go inside nested lists, banners or flippers; their own ids are still
        // kept, and the hot-scroll cards are read separately through hotScroll.
        if (v instanceof ViewGroup && !(v instanceof RecyclerView) && !(v instanceof Banner) && !(v instanceof ViewFlipper)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), ids, texts);
            }
        }
    }

    private static void assertRow(List<String> rows, String row) {
        for (String r : rows) {
            // A match is by prefix, so a row passes even when it has more trailing texts, such as
            // a source or a date.
            if (r.startsWith(row)) {
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + rows);
    }

    /** The hot scroll block whose "more" reads more, bound, and its cards */
    private static View hotMore(NewsListFragment list, String more) {
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = bound(rv, i).itemView;
            TextView tv = row.findViewById(R.id.tv_more);
            // contentEquals compares the CharSequence from getText without turning it into a
            // String.
            if (tv != null && more.contentEquals(tv.getText())) {
                return tv;
            }
        }
        throw new AssertionError("no block " + more);
    }

    private static RecyclerView hotScroll(NewsListFragment list, String more) {
        // The bound row is detached, so getRootView returns the row's own top view, and its
        // recyclerView is the block's card list.
        return ((View) hotMore(list, more).getParent()).getRootView().findViewById(R.id.recyclerView);
    }

    private static void clickRow(NewsListFragment list, String title) {
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = bound(rv, i);
            // A row matches if its row string ends with the title, or if the title is found
            // anywhere inside it.
            if (rowAt(rv, i).endsWith(title) || find(holder.itemView, title) != null) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String selectedChip(DistrictsFragment2 districts) {
        RecyclerView chips = districts.getView().findViewById(R.id.chanel_recyclerView);
        // Only chips attached to the layout are checked; null means none of them is selected.
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            if (chip.isSelected()) {
                return ((TextView) chip).getText().toString();
            }
        }
        return null;
    }

    private static RecyclerView openSubscribe(NewsTabFragment news) throws InterruptedException {
        news.getView().findViewById(R.id.layout_subscribe).performClick();
        settle(500);
        // The popup is read from the shadow application's latest PopupWindow.
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        RecyclerView popup = (RecyclerView) window.getContentView();
        // The popup is never laid out by a window here, so it is measured and laid out by hand at
        // 720 by 2000 px to create holders for its cells.
        popup.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 720, 2000);
        return popup;
    }

    private static View cell(RecyclerView popup, int position) {
        // The layout is redone on each call because cells move after taps.
        popup.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 720, 2000);
        return popup.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void search(SearchFragment search, String word) throws InterruptedException {
        EditText et = search.getView().findViewById(R.id.et_search);
        et.setText(word);
        // Only a key-down Enter is sent, and the search reacts to it.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(1500);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is replaced as connected, with the given type and subtype.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** The right image of the row 春季农业生产有序推进, drawn again and settled */
    private static Drawable newsImage(NewsListFragment list) throws InterruptedException {
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rowAt(rv, i).contains("春季农业生产有序推进")) {
                RecyclerView.ViewHolder holder = bound(rv, i);
                View row = holder.itemView;
                // The row gets an exact width and a free height, so the image view has a real
                // size.
                row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, 720, row.getMeasuredHeight());
                // The holder is bound again after layout, so the image request starts on a view
                // that has its size.
                rv.getAdapter().bindViewHolder(holder, i);
                settle(1500);
                // The drawable read here is whatever sits in the image view after the settle.
                return ((ImageView) row.findViewById(R.id.img_news_image_1)).getDrawable();
            }
        }
        throw new AssertionError("no row");
    }
}
