package com.calbedor.myrb;

import static com.calbedor.myrb.AppStart.find;
import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.activity.SplashActivity;
import com.calbedor.myrb.receiver.JPushReceiver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import cn.jpush.android.api.JPushDelivery;
import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/**
 * Splash ads and push: the ad list fetched at start and its files downloaded by
 * ADDownloadService (the test plays Android's part in starting it), the splash showing them, the
 * splash again after ten minutes away; push broadcasts to JPushReceiver. ADManager is instrumented
 * so that its clock is the one the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calbedor.myrb.util.ADManager")
public class SplashAdPushJobsTest {

    private static final String DATA = "stubs/server/data";
    private static final String FILES = "http://news.example:81/mygc/jtym/newads/files/";
    private static final String PAGE = "http://news.example:81/mygc/jtym/newads/page/";

    /** Activities started by the test, stopped after it so that the app is in the background */
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @After
    public void leaveApp() {
        for (ActivityController<? extends Activity> c : mStarted) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        System.clearProperty("stub.data");
        System.clearProperty("stub.video.duration");
        StubServer.setCut("/mygc/jtym/newads/files/", false);
    }

    @Test
    public void adsFetchedAtStartNearestRatioDownloadedStaleDeleted() throws Exception {
        // app start: the 3:4 ratio is nearest this screen (320x470); both its files arrive whole
        settle(1500);
        File adDir = new File(app().getExternalFilesDir(null), "ad");
        assertEquals(names("ad_3x4.mp4", "ad_3x4.png"), names(adDir.list()));
        assertEquals(Files.size(Paths.get(DATA, "news.example/mygc/jtym/newads/files/ad_3x4.png")),
                new File(adDir, "ad_3x4.png").length());

        // the list changes; a download that breaks off is not kept, a file no longer listed goes
        new File(adDir, "old.png").createNewFile();
        useAds(item("ad_3x4.png", false, PAGE), item("ad_9x16.png", false, PAGE));
        StubServer.setCut("/mygc/jtym/newads/files/ad_9x16", true);
        visitAndLeave();
        assertEquals(names("ad_3x4.png"), names(adDir.list()));

        // the next refresh (the app goes to the background again) gets it
        StubServer.setCut("/mygc/jtym/newads/files/ad_9x16", false);
        visitAndLeave();
        assertEquals(names("ad_3x4.png", "ad_9x16.png"), names(adDir.list()));
    }

    @Test
    public void anAdDroppedFromTheListWhileItsDownloadFailedIsNotFetchedLater() throws Exception {
        settle(1500);
        File adDir = new File(app().getExternalFilesDir(null), "ad");
        useAds(item("ad_3x4.png", false, PAGE), item("ad_9x16.png", false, PAGE));
        StubServer.setCut("/mygc/jtym/newads/files/ad_9x16", true);
        visitAndLeave();
        assertEquals(names("ad_3x4.png"), names(adDir.list()));

        // the next list no longer has it: it is not downloaded any more
        StubServer.setCut("/mygc/jtym/newads/files/ad_9x16", false);
        useAds(item("ad_3x4.png", false, PAGE));
        visitAndLeave();
        assertEquals(names("ad_3x4.png"), names(adDir.list()));
    }

    @Test
    public void splashShowsImageThreeSecondsAndTapOpensAdPage() throws Exception {
        settle(1500);
        useAds(item("ad_3x4.png", false, PAGE));
        visitAndLeave();
        // frames (and so the countdown) run only as the clock moves on (the test's idle, and settle
        // with the time it waits)
        ShadowChoreographer.setPaused(true);
        Activity splash = start(SplashActivity.class, null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.video_player).getVisibility());
        idle(2000);
        assertTrue(started().isEmpty());
        idle(1000);
        assertNotNull(started(MainActivity.class));

        splash = start(SplashActivity.class, null);
        splash.findViewById(R.id.layout_ad).performClick();
        List<Intent> started = started();
        assertNotNull(ofType(started, MainActivity.class));
        assertEquals(PAGE, ofType(started, CommonFragmentActivity.class).getStringExtra("news_url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashVideoCountsDownItsDurationAndWithoutLinkTapDoesNothing() throws Exception {
        settle(1500);
        useAds(item("ad_3x4.mp4", true, ""));
        visitAndLeave();
        System.setProperty("stub.video.duration", "6000");
        ShadowChoreographer.setPaused(true);
        Activity splash = start(SplashActivity.class, null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.video_player).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.iv_ad).getVisibility());
        splash.findViewById(R.id.layout_ad).performClick();
        assertTrue(started().isEmpty());
        assertFalse(splash.isFinishing());
        idle(5000);
        assertTrue(started().isEmpty());
        idle(1000);
        assertNotNull(started(MainActivity.class));
    }

    @Test
    public void backAfterTenMinutesShowsSplashOnceThenTheSameScreen() throws Exception {
        settle(1500);
        start(SplashActivity.class, null);
        idle(6000);
        ActivityController<? extends Activity> main = controller(MainActivity.class, started(MainActivity.class));
        settle(500);
        started();

        // five minutes away: straight back
        main.pause().stop();
        idle(5 * 60 * 1000);
        main.restart().resume();
        assertTrue(started().isEmpty());

        // eleven minutes away: the splash once, which then only closes
        main.pause().stop();
        idle(11 * 60 * 1000);
        main.restart().resume();
        Intent once = started(SplashActivity.class);
        assertTrue(once.getBooleanExtra(SplashActivity.KEY_SHOW_ONCE, false));
        Activity splash = start(SplashActivity.class, once);
        idle(6000);
        assertTrue(splash.isFinishing());
        assertTrue(started().isEmpty());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void skinRequestThatFailsStillLeadsToMain() throws Exception {
        settle(1500);
        // what reaches the main thread's uncaught handler would end the app on a device
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Looper.getMainLooper().getThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        StubServer.setOff("/skin/", true);
        try {
            start(SplashActivity.class, null);
            idle(6000);
        } finally {
            StubServer.setOff("/skin/", false);
            main.setUncaughtExceptionHandler(handler);
        }
        assertTrue(crashes.isEmpty());
        assertNotNull(started(MainActivity.class));
    }

    @Test
    public void pushOpenedStartsMainWithTheArticleOthersAreLogged() throws Exception {
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
        settle(500);
        // registration at the first start: the receiver logs the id
        assertTrue(logged("register registerId=" + JPushInterface.getRegistrationID(app())));

        JPushDelivery.customMessage(app(), "通知", "今晚有雨", "{\"k\":\"v\"}");
        settle(300);
        assertTrue(logged("收到自定义消息 title=通知 message=今晚有雨 extras={\"k\":\"v\"}"));
        assertTrue(started().isEmpty());

        JPushDelivery.notificationOpened(app(), "春季农业生产有序推进", "{\"docId\":\"1002\"}");
        Intent intent = started(MainActivity.class);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        start(MainActivity.class, intent);
        Dialog push = ShadowDialog.getLatestDialog();
        assertNotNull(find(push.getWindow().getDecorView(), "是否进入推送:春季农业生产有序推进"));
        find(push.getWindow().getDecorView(), "OK").performClick();
        settle(1500);
        Intent article = started(CommonFragmentActivity.class);
        assertEquals("http://news.example:81/doc/1002.html", article.getStringExtra("news_url"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private ActivityController<? extends Activity> controller(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).create();
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible();
        }
        mStarted.add(c);
        return c;
    }

    private Activity start(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        SpUtil.putBoolean(app(), SplashActivity.KEY_HAVE_GUIDE, true);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = controller(type, intent).get();
        settle(300);
        return activity;
    }

    /** The user opens the app and leaves it again: ADManager refreshes the list in the background */
    private void visitAndLeave() throws InterruptedException {
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
        controller(MainActivity.class, null).pause().stop();
        settle(1500);
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Lets the clock run on (countdowns, time away), a frame's worth of steps at a time */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
        }
        settle(100);
    }

    /**
     * The activities started since the last call. As Android does, activities that finished are
     * paused, stopped and destroyed first.
     */
    private List<Intent> started() throws InterruptedException {
        settle(200);
        for (ActivityController<? extends Activity> c : mStarted) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        List<Intent> list = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            list.add(i);
        }
        return list;
    }

    /** The activity of that type started since the last call, or null */
    private Intent started(Class<? extends Activity> type) throws InterruptedException {
        return ofType(started(), type);
    }

    private static Intent ofType(List<Intent> intents, Class<? extends Activity> type) {
        for (Intent i : intents) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    private static TreeSet<String> names(String... names) {
        return new TreeSet<>(Arrays.asList(names == null ? new String[0] : names));
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag(JPushReceiver.class.getName()).stream().anyMatch(l -> l.msg.equals(message));
    }

    private static String item(String file, boolean video, String link) {
        return "{\"url\":\"" + FILES + file + "\",\"isVideo\":\"" + video + "\",\"ad_url\":\"" + link + "\"}";
    }

    /** A copy of the seed data whose ad list holds the given items in both ratios */
    private static void useAds(String... items) throws IOException {
        Path dir = AppStartJobsTest.copyOfData();
        String list = String.join(",", items);
        String json = "{\"code\":0,\"message\":\"ok\",\"response\":{\"datas\":[{\"size\":0.5625,\"list\":[" + list
                + "]},{\"size\":0.75,\"list\":[" + list + "]}]}}";
        Files.write(dir.resolve("news.example/mygc/jtym/newads/index.json"), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", dir.toString());
    }
}
