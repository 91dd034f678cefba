/*
 * Drives the e-paper tab of MainActivity under Robolectric against the in-process stub server.
 * Each test calls openTab, which destroys any earlier main screen, builds a fresh one and taps the
 * second entry of the bottom bar. The helpers then poll with settle until pages or popups appear,
 * and read the tab's child fragments and its recycler views. The shared fields mController, mMain
 * and mTab are replaced on each openTab. After each test, closeAndStubOn turns both switchable
 * stub paths back on, so a retry test cannot leave later tests without data.
 */
package com.calbedor.myrb;

import static com.calbedor.myrb.AppStart.find;
import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.util.recorde.base.EventRecorder;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.ReadEPaperEvent;
import com.calbedor.trsreadpaper.adapter.PaperLayoutAdapter;
import com.calbedor.trsreadpaper.fragment.NXPaperReadFragment;
import com.calbedor.trsreadpaper.fragment.PaperCatalogFragment;
import com.calbedor.trsreadpaper.fragment.PaperLayoutFragment;
import com.calbedor.trsreadpaper.view.AreaView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.views.DatePicker;

import stubserver.StubServer;

/**
 * The e-paper tab (tab 1 of MainActivity) against the stub's seed paper: newest day, sections,
 * catalog, dates, tap areas and retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EPaperJobsTest {

    /**
     * Stub base URL that the app builds page-image and article URLs from; assertPages and
     * assertArticle compare full strings against it.
     */
    private static final String BASE = "http://paper.example:81/";

    /**
     * Kept so that close can destroy the previous main screen; it is null when no screen is open.
     */
    private ActivityController<MainActivity> mController;
    private FragmentActivity mMain;
    /**
     * The fragment tagged "1" in the main activity's fragment manager, set by openTab; the helpers
     * read its view and its child fragments.
     */
    private NXPaperReadFragment mTab;

    @BeforeClass
    public static void startStub() {
        // Started once for the class, so every test and every reopened screen talks to the same
        // stub.
        StubServer.start();
    }

    @After
    public void closeAndStubOn() {
        close();
        // Both paths are switched back on after every test, whether or not that test turned them
        // off.
        StubServer.setOff("/szb/netpaper/", false);
        StubServer.setOff("/szb/netpaper/jtcpg/findBm", false);
    }

    @Test
    public void tabOpensOnTheNewestDay() throws Exception {
        openTab();
        View root = mTab.getView();
        for (String menu : new String[]{"版面", "目录", "刊期"}) {
            // The menu label is the assertion message, so a failure names the missing menu.
            assertNotNull(menu, find(root, menu));
        }
        assertEquals("示例日报", ((Spinner) root.findViewById(R.id.spinner)).getSelectedItem().toString());
        assertPages("20250506");
        // shownPage waits until the first page's image view is visible before the bitmap is read.
        AreaView page = shownPage();
        // the page image (1500 x 2000, larger than the view) at its own size, as its areas are
        assertEquals(1500, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sectionsPopupShowsPagesAndCatalogOpensArticles() throws Exception {
        openTab();
        // Waits for the first page so the day has loaded before the menus are used.
        shownPage();
        View root = mTab.getView();
        // 版面 is the current tab: a second tap opens the sections popup
        find(root, "版面").performClick();
        settle(300);
        // Robolectric records the most recently shown popup on the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView sections = popup.getContentView().findViewById(R.id.recycleView);
        // One row per section, matching the day's two pages.
        assertEquals(2, sections.getAdapter().getItemCount());
        View city = sections.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("02城市", ((TextView) city.findViewById(R.id.tv_title)).getText().toString());
        city.performClick();
        settle(500);
        assertFalse(popup.isShowing());
        // Picking the second section closes the popup and scrolls the layout list to position 1,
        // that section's page.
        assertEquals(1, ((LinearLayoutManager) layoutList().getLayoutManager()).findFirstVisibleItemPosition());

        find(root, "目录").performClick();
        settle(500);
        // The catalog is a child fragment of the tab, found by class through child.
        PaperCatalogFragment catalog = child(PaperCatalogFragment.class);
        RecyclerView list = catalog.getView().findViewById(R.id.recycleView);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] titles = {"市政府召开常务会议 部署夏季防汛工作", "城区新增三条公交线路", "老街区改造完工 商户陆续回归"};
        String[] sectionOf = {"01要闻", "01要闻", "02城市"};
        for (int i = 0; i < 3; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
            // getGroupFirstLine gives the section header an article sits under, so the first two
            // articles share one header.
            assertEquals(sectionOf[i], catalog.getGroupFirstLine(i));
        }
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping the third article starts the article screen with that article's guid and title.
        assertArticle(next(), "20250506021", titles[2]);
    }

    @Test
    public void nextPageAfterPickingTheLastSectionSaysItIsTheLast() throws Exception {
        openTab();
        shownPage();
        View root = mTab.getView();
        find(root, "版面").performClick();
        settle(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView sections = popup.getContentView().findViewById(R.id.recycleView);
        sections.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(500);
        assertEquals(1, ((LinearLayoutManager) layoutList().getLayoutManager()).findFirstVisibleItemPosition());
        // 下一版 on the day's last page (02 of 2)
        find(root, "下一版").performClick();
        settle(300);
        // The list stays at position 1, as the last assertion checks.
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((LinearLayoutManager) layoutList().getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void datePopupMarksDaysWithDataAndLoadsThePickedDay() throws Exception {
        openTab();
        shownPage();
        find(mTab.getView(), "刊期").performClick();
        // The longer wait lets the popup load and mark the days that have data.
        settle(1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        DatePicker picker = popup.getContentView().findViewById(R.id.main_dp);
        // Singleton that holds the decoration flag per day; isDecorTL reports whether a day was
        // marked as having a paper.
        DPCManager days = DPCManager.getInstance();
        assertTrue(days.isDecorTL(2025, 5, 5) && days.isDecorTL(2025, 5, 6));
        assertFalse(days.isDecorTL(2025, 5, 7));
        assertFalse(days.isDecorTL(2025, 4, 28));

        // the title's left arrow: the month before, and its days get marked
        tap(picker, picker.getWidth() / 8f, 10);
        settle(1000);
        assertTrue(days.isDecorTL(2025, 4, 28));
        assertFalse(days.isDecorTL(2025, 4, 27));

        // 28 April 2025 is a Monday in the fifth row
        float title = 44 * picker.getResources().getDisplayMetrics().density;
        // The area below the title is treated as 13 half cells: a half-height row over six full
        // rows. For a 608 px picker, (608 - 88) * 2 / 13 = 80 px per row.
        float cell = (picker.getHeight() - title) * 2 / 13;
        // Column centre (1 + 0.5) / 7 of the width is the second column. Half a cell plus 4.5
        // cells below the title is the middle of the fifth full row.
        tap(picker, picker.getWidth() * 1.5f / 7, title + cell / 2 + 4.5f * cell);
        settle(500);
        assertFalse(popup.isShowing());
        // Choosing the day closes the popup and reloads the layout list with that day's two pages.
        assertPages("20250428");
        shownPage();
    }

    @Test
    public void tapInAnArticleAreaOpensItAndRecordsTheReading() throws Exception {
        // A thread-safe list, so events added from any thread are seen by the assertions.
        List<ReadEPaperEvent> recorded = new CopyOnWriteArrayList<>();
        // Registered straight into RecordManager's static list before the tab opens, so the first
        // reading is caught.
        recorders().add(new EventRecorder<ReadEPaperEvent>() {
            @Override
            protected void recordEvent(ReadEPaperEvent event) {
                recorded.add(event);
            }
        });
        openTab();
        AreaView page = shownPage();
        // the second article's area on page 01 is x 50..1450, y 1050..1950 of the 1500 x 2000 image
        float sx = page.getWidth() / 1500f;
        float sy = page.getHeight() / 2000f;
        tap(layoutList(), 750 * sx, 1500 * sy);
        assertArticle(next(), "20250506012", "城区新增三条公交线路");
        // One ReadEPaperEvent for the one opened article.
        assertEquals(1, recorded.size());

        // between the two areas: nothing opens
        tap(layoutList(), 750 * sx, 1000 * sy);
        // next returns null when no activity was started.
        assertNull(next());
        assertEquals(1, recorded.size());
    }

    @Test
    public void retryLoadsTheDayOnceTheServerIsBack() throws Exception {
        // the paper list fails: the tab's own retry view
        retryAfterFailureOf("/szb/netpaper/");
        // only the day fails: the page view's retry, which has the tab reload the day
        retryAfterFailureOf("/szb/netpaper/jtcpg/findBm");
    }

    /** With that path down the tab opens on a retry view; with it back, retry loads the newest day */
    private void retryAfterFailureOf(String path) throws Exception {
        // With the path switched off, the stub fails requests to it, so the tab opens on its retry
        // view.
        StubServer.setOff(path, true);
        openTab();
        View retry = find(mTab.getView(), "重试");
        assertNotNull(retry);
        StubServer.setOff(path, false);
        retry.performClick();
        settle(1000);
        // The retry view is gone once the day has loaded.
        assertNull(find(mTab.getView(), "重试"));
        assertPages("20250506");
    }

    /** The tab as the user reaches it: main screen (agreement accepted), tap on 读报 */
    private void openTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the user agreement as accepted in shared preferences before the screen is built.
        SpUtil.putBoolean(app, "key_agree_user_protocol", true);
        // Grants storage permissions up front.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only one main screen at a time, since each tab listens to the paper events.
        close();
        // Runs the full lifecycle up to visible, so the views exist before the bottom bar is
        // tapped.
        mController = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().visible();
        mMain = mController.get();
        settle(800);
        ((ViewGroup) mMain.findViewById(R.id.bottomId)).getChildAt(1).performClick();
        settle(1500);
        mTab = (NXPaperReadFragment) mMain.getSupportFragmentManager().findFragmentByTag("1");
        // the splash ad that the app's first screen shows
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /**
     * Ends the main screen, so that only one e-paper tab listens to the paper events (not stopped: the
     * app stays in the foreground for the tests that follow)
     */
    private void close() {
        if (mController != null) {
            mController.destroy();
            mController = null;
        }
    }

    private <T extends Fragment> T child(Class<T> type) {
        // Returns the first child fragment of the requested type, or null if there is none.
        for (Fragment f : mTab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private RecyclerView layoutList() {
        // The layout list of the tab's PaperLayoutFragment; the pages are its items.
        return child(PaperLayoutFragment.class).getView().findViewById(R.id.recycleView);
    }

    /** The page on screen, once its image has arrived */
    private AreaView shownPage() throws InterruptedException {
        View page = null;
        // Up to 100 rounds of 100 ms, about ten seconds. Child 0 is looked up again each round
        // because the list may rebind its views.
        for (int i = 0; i < 100 && (page == null || page.getVisibility() != View.VISIBLE); i++) {
            settle(100);
            page = layoutList().getChildAt(0).findViewById(R.id.area_view);
        }
        // Fails here if the image never arrived within the rounds.
        assertEquals(View.VISIBLE, page.getVisibility());
        return (AreaView) page;
    }

    /** The layout view shows the two pages of that day (yyyyMMdd) */
    private void assertPages(String day) {
        PaperLayoutAdapter adapter = (PaperLayoutAdapter) layoutList().getAdapter();
        // Every day in the stub's seed has exactly two pages, named by day and page number.
        assertEquals(2, adapter.getItemCount());
        assertEquals(BASE + "szb/images/" + day + "_01.png", adapter.getDatas().get(0).getUrl());
        assertEquals(BASE + "szb/images/" + day + "_02.png", adapter.getDatas().get(1).getUrl());
    }

    private static void tap(View view, float x, float y) {
        // Down and up at the same point, 50 ms apart, so the view receives a plain tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Intent next() throws InterruptedException {
        // Settles first, so an activity started by the preceding click is already recorded.
        settle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The article page opens in WebContentFragment */
    private static void assertArticle(Intent intent, String guid, String title) {
        assertEquals(CommonFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WebContentFragment.class.getName(), intent.getStringExtra("key_fragment"));
        // Only the guid varies; indexName and isDetail are fixed in the expected URL.
        assertEquals(BASE + "web/szb/xl.html?guid=" + guid + "&indexName=21&isDetail=true", intent.getStringExtra("news_url"));
        assertEquals(title, intent.getStringExtra("news_title"));
    }

    /** The recorders that RecordManager hands each event to */
    @SuppressWarnings("unchecked")
    private static List<EventRecorder> recorders() throws Exception {
        // Static field, so it is read with a null receiver. The same list object is returned, so
        // adding to it registers a recorder.
        Field field = RecordManager.class.getDeclaredField("recorderList");
        field.setAccessible(true);
        return (List<EventRecorder>) field.get(null);
    }
}
