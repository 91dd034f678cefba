/*
 * Checks the e-paper data service under Robolectric against a local stub server: the paper list,
 * the newest date, one day's sections with their articles and tap areas, the days with data in a
 * month, and the empty and error states. Before each test the service's base address is set to
 * BASE, so every request goes to the stub and every expected URL begins with it. One day's paper
 * arrives as a PaperDataGetEvent posted on RxBus, not as a return value, so paperOf listens on the
 * bus, starts the request and waits for the event. The last test binds a downloaded page through
 * PaperLayoutAdapter and taps its AreaView to see which article the ReadPaperManager listener
 * receives.
 */
package com.calbedor.trsreadpaper.service;

import static com.calbedor.library.rx.RxTestUtil.await;
import static com.calbedor.library.rx.RxTestUtil.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.trsreadpaper.R;
import com.calbedor.trsreadpaper.adapter.PaperLayoutAdapter;
import com.calbedor.trsreadpaper.base.BaseDataGetEvent;
import com.calbedor.trsreadpaper.bean.NXPaper;
import com.calbedor.trsreadpaper.bean.PaperItem;
import com.calbedor.trsreadpaper.event.PaperDataGetEvent;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;
import com.calbedor.trsreadpaper.util.ReadPaperManager;
import com.calbedor.trsreadpaper.view.AreaView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import stubserver.StubServer;

/** The e-paper service against the stub: newest day, its pages and articles, days per month, tap areas */
@RunWith(RobolectricTestRunner.class)
@Config(application = TRSApplication.class)
public class PaperDataServerTest {

    /** the base that the app sets at start (MYApp) */
    private static final String BASE = "http://paper.example:81/";
    /**
     * The paper node used in every request; the test expects it as the id of the first paper in
     * the list.
     */
    private static final String NODE = "navigation_005001001";

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from this address whatever an earlier test
        // set.
        PaperDataServer.setPaperNetAddress(BASE);
    }

    /** The event that getPaper posts for one day */
    private static PaperDataGetEvent paperOf(String date) {
        // The subscriber runs inside the RxBus callback, so the event is passed out through this
        // holder, which stays null until it fires.
        AtomicReference<PaperDataGetEvent> got = new AtomicReference<>();
        // The subscription is made before getPaper is called, so an event posted while the request
        // runs is caught.
        Subscription s = RxBus.getDefault().toObserverable(PaperDataGetEvent.class).subscribe(got::set);
        try {
            PaperDataServer.getPaper(NODE, date);
            // Runs pending work until the subscriber has stored an event.
            idleUntil(() -> got.get() != null);
        } finally {
            // Unsubscribed in finally, even if waiting fails, so no subscriber is left on the
            // shared bus to take events posted for later days.
            s.unsubscribe();
        }
        return got.get();
    }

    @Test
    public void recentDayGivesSectionsPagesAndArticles() {
        List<PaperItem> papers = await(PaperDataServer.getPaperList());
        assertEquals(NODE, papers.get(0).getId());
        // Formats the newest date as yyyy/MM/dd, the same form that paperOf passes to getPaper,
        // e.g. 2025/05/06.
        String day = new SimpleDateFormat("yyyy/MM/dd").format(await(PaperDataServer.getRecentDate(NODE)));
        assertEquals("2025/05/06", day);

        PaperDataGetEvent event = paperOf(day);
        assertEquals(BaseDataGetEvent.State.STATE_SUCCESS, event.getState());
        List<NXPaper.SectionsBean> sections = event.getData().getSections();
        assertEquals(2, sections.size());
        assertEquals("01要闻", sections.get(0).getTitle());
        assertEquals(BASE + "szb/images/20250506_01.png", sections.get(0).getUrl());
        NXPaper.SectionsBean.NewsBean news = sections.get(0).getNews().get(1);
        assertEquals("城区新增三条公交线路", news.getTitle());
        // The zero tolerance means the parsed points must match exactly.
        assertArrayEquals(new float[]{50, 1050, 1450, 1050, 1450, 1950, 50, 1950}, news.getFloatPoints(), 0f);
        assertEquals(BASE + "web/szb/xl.html?guid=20250506012&indexName=21&isDetail=true", news.getUrl());
        // Fetches the article page itself and waits for it, to show that the built URL is answered
        // with that article.
        String page = await(HttpUtil.getInstance().getString(news.getUrl()).compose(RxTransformUtil.defaultSchedulers()));
        assertTrue(page.contains("城区新增三条公交线路"));
    }

    @Test
    public void daysWithDataAreListedPerMonth() {
        // The month is requested as yyyy/MM, but the days come back as year-month-day without zero
        // padding, e.g. 2025-5-5.
        assertEquals(Arrays.asList("2025-5-5", "2025-5-6"), await(PaperDataServer.findTimeHasData("2025/05", NODE)).list);
        assertEquals(Arrays.asList("2025-4-28"), await(PaperDataServer.findTimeHasData("2025/04", NODE)).list);
    }

    @Test
    public void dayWithoutPaperIsEmptyAndServerFaultIsError() {
        // A date with no paper gives the empty state, not an error.
        assertEquals(BaseDataGetEvent.State.STATE_EMPTY, paperOf("2025/05/07").getState());
        // Switched off in a try block and back on in finally, so the other tests still reach this
        // path.
        StubServer.setOff("/szb/netpaper/jtcpg/findBm", true);
        try {
            assertEquals(BaseDataGetEvent.State.STATE_ERROR, paperOf("2025/05/06").getState());
        } finally {
            StubServer.setOff("/szb/netpaper/jtcpg/findBm", false);
        }
    }

    @Test
    public void tapInsideAnArticleAreaOpensThatArticle() {
        NXPaper.SectionsBean section = paperOf("2025/04/28").getData().getSections().get(0);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        // Downloads the section's page image into the cache directory and decodes it; its width is
        // 300 pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(HttpUtil.getInstance().downLoadFile(section.getUrl(), image.getPath()).getPath());
        assertEquals(300, bitmap.getWidth());
        section.setBitmap(bitmap);

        PaperLayoutAdapter adapter = new PaperLayoutAdapter(RuntimeEnvironment.getApplication());
        adapter.addDataAll(Arrays.asList(section));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Creates and binds the holder for position 0 by hand, as a RecyclerView would.
        ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        AreaView view = holder.getView(R.id.area_view);
        // shown at twice the image size: the areas scale with it
        view.layout(0, 0, 600, 800);

        // The listener is static on ReadPaperManager; it records the article that a tap opens.
        AtomicReference<NXPaper.SectionsBean.NewsBean> read = new AtomicReference<>();
        ReadPaperManager.setReadPaperListener((context, newsBean) -> read.set(newsBean));
        // This point lies inside the second article's area; the next tap, 200 pixels higher, falls
        // in no area, so no article is read.
        tap(view, 300, 600);
        assertSame(section.getNews().get(1), read.get());
        // Cleared so the next assertion shows that the second tap gave the listener nothing.
        read.set(null);
        tap(view, 300, 400);
        assertNull(read.get());
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart and with the same down time, so the
     * view sees one tap and no move.
     */
    private static void tap(AreaView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
