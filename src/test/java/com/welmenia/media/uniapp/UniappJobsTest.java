/*
 * Drives the mini-program service obtained through TheRouter.get(UniappService) under Robolectric,
 * against a stub back end and DCUniMPSDK, together with the share sheet and the login screens it
 * leads to. Before each test, newProcess uses reflection to clear UniAppManager's static maps and
 * the SDK's map of running apps, sets the user as logged out, and initialises the SDK, so every
 * test starts as in a new process. Screens are built through main, sheet and loginScreen, which
 * keep their controllers in mOpened; after each test closeScreens destroys them, newest first, and
 * restores the tenant. Started activities are read from the application shadow's queue, so the
 * order of these reads matters, and skipSplashAd takes off the splash intent that the first screen
 * queues. settle and settleUntil run the main looper in step with wall time while the app's
 * requests answer on other threads.
 */
package com.welmenia.media.uniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;

import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.activity.SplashActivity;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.fragment.mine.SuggestFragment;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.R;
import com.therouter.TheRouter;
import com.therouter.router.NavigatorKt;
import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;
import com.therouter.router.interceptor.NavigatorPathFixHandle;
import com.welmenia.media.style.share.ShareModel;
import com.welmenia.media.uniapp.ui.DialogShareActivity;
import com.welmenia.media.global.GlobalConfig;
import com.welmenia.media.persistence.MMKVTenantOwner;
import com.welmenia.media.style.router.UniappService;
import com.welmenia.media.uniapp.model.UniApp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import kotlin.Unit;
import stubserver.StubServer;

/**
 * The newer version's mini-program bridge, used as its callers would: through
 * TheRouter.get(UniappService), against the stub's mini-program back end and the SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UniappJobsTest {

    /** The stub's package for the app "service" */
    private static final String PACKAGE = "__UNI__5A1B2C3";

    /**
     * Starting suffix for test phone numbers, seeded from the clock so that repeated runs against
     * the same stub user centre seldom register the same number. At first it is 0 to 7999;
     * registeredPhone adds 1000 and increments it on each call, e.g. a clock ending in 12345 ms
     * gives 4345 and then the phone 13900155345.
     */
    private static int sPhone = (int) (System.currentTimeMillis() % 8000);
    /**
     * Controllers of the screens a test opened, in opening order; main() takes index 0 as the main
     * screen.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private UniappService mService;

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /** A new process: the manager's caches and the SDK are static; nobody logged in */
    @Before
    public void newProcess() throws Exception {
        // These maps are static, so they outlive a test; clearing them drops every cached app and
        // mini-program entry.
        for (String name : new String[]{"mUniAppMap", "mUniMPCaches"}) {
            ((Map<?, ?>) staticField(UniAppManager.class, name)).clear();
        }
        // The SDK is a singleton; its map of running mini-programs is cleared on that instance.
        Field running = DCUniMPSDK.class.getDeclaredField("mRunning");
        running.setAccessible(true);
        ((Map<?, ?>) running.get(DCUniMPSDK.getInstance())).clear();
        // Static field, so it is set on null; false means no user is logged in.
        Field login = TRSUserManager.class.getDeclaredField("haveLogin");
        login.setAccessible(true);
        login.set(null, false);
        mService = TheRouter.get(UniappService.class);
        // The callback is a Kotlin function type, so it has to return Unit.INSTANCE; its result is
        // ignored here and checked in initSdkAndConfig.
        mService.initSdk(app(), ok -> Unit.INSTANCE);
        settle(100);
    }

    @After
    public void closeScreens() {
        // Walks backwards, so screens opened later, such as login or the share sheet, go before
        // the main screen under them.
        for (int i = mOpened.size() - 1; i >= 0; i--) {
            try {
                mOpened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        // GlobalConfig is a shared singleton and initSdkAndConfig switches the tenant, so the
        // build's own tenant is set back for the next test.
        GlobalConfig.INSTANCE.setCurTenant(com.tornerex.fujiang.BuildConfig.TENANT_ID);
    }

    @Test
    public void initSdkAndConfig() throws Exception {
        // The router resolves the interface to this implementation.
        assertTrue(mService instanceof UniappServiceImpl);
        // An array so that the lambda can write to it; it stays null until the callback runs.
        Boolean[] finished = new Boolean[1];
        mService.initSdk(app(), ok -> {
            finished[0] = ok;
            return Unit.INSTANCE;
        });
        settle(100);
        assertEquals(Boolean.TRUE, finished[0]);
        assertTrue(mService.isInitialize());
        // the key is in the manifest and the tenant is the app's own
        assertTrue(mService.isEnable());
        // Under another tenant the service reports itself disabled, and opening an app only shows
        // the switch-closed toast.
        GlobalConfig.INSTANCE.setCurTenant("other");
        assertFalse(mService.isEnable());
        mService.openUniApp(app(), "service");
        assertEquals(app().getString(com.welmenia.media.style.R.string.str_uniapp_switch_close), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUniAppDownloadsOnlyNewerVersions() throws Exception {
        // Where a downloaded package is stored: filesDir/uniapp/<package>.wgt.
        File wgt = new File(app().getFilesDir(), "uniapp/" + PACKAGE + ".wgt");
        // 0 means no version of this app has been stored yet.
        assertEquals(0, MMKVTenantOwner.INSTANCE.getUniAppVersion("service"));
        mService.openUniApp(main(), "service");
        // The download and release take several requests, so the main thread runs until the SDK
        // knows the app (at most 5 s).
        settleUntil(() -> DCUniMPSDK.getInstance().getUniMP(PACKAGE) != null);
        assertTrue(wgt.isFile());
        // The manifest under unimp/<package>/www shows that the package was unpacked as well as
        // downloaded.
        assertTrue(new File(app().getFilesDir(), "unimp/" + PACKAGE + "/www/manifest.json").isFile());
        assertNotNull(DCUniMPSDK.getInstance().getUniMP(PACKAGE));
        // The version stored after the download; a later open compares against it.
        assertEquals(2, MMKVTenantOwner.INSTANCE.getUniAppVersion("service"));

        // again within 5 minutes: opened with no request (the back end is off)
        DCUniMPSDK.getInstance().getUniMP(PACKAGE).closeUniMP();
        // With the back end off, any request would end in the download-error toast (see the last
        // case of openUniAppFailuresToast), so an app that still opens shows no request was made.
        StubServer.setOff("/api/latestPackage", true);
        try {
            mService.openUniApp(main(), "service");
            settle(300);
        } finally {
            StubServer.setOff("/api/latestPackage", false);
        }
        assertNotNull(DCUniMPSDK.getInstance().getUniMP(PACKAGE));

        // 5 minutes later, the same version: asked, opened without a download
        DCUniMPSDK.getInstance().getUniMP(PACKAGE).closeUniMP();
        // The cached entry for "service", read from the static map, whose last open time decides
        // whether the back end is asked again.
        UniApp opened = (UniApp) ((Map<?, ?>) staticField(UniAppManager.class, "mUniAppMap")).get("service");
        // Moves the last open 300001 ms back, one millisecond beyond five minutes (300000 ms), so
        // this open asks for the latest package.
        opened.setLastOpenTime(opened.getLastOpenTime() - 300_001);
        // With the package file gone, finding it still absent after a successful open shows that
        // nothing was downloaded again.
        assertTrue(wgt.delete());
        mService.openUniApp(main(), "service");
        settleUntil(() -> DCUniMPSDK.getInstance().getUniMP(PACKAGE) != null);
        assertNotNull(DCUniMPSDK.getInstance().getUniMP(PACKAGE));
        assertFalse(wgt.exists());
    }

    @Test
    public void openUniAppFailuresToast() throws Exception {
        // a status other than 0: its message
        mService.openUniApp(main(), "unknown");
        // Waits until any toast is shown, then checks the back end's message for an unknown app.
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("小程序不存在或已下架", ShadowToast.getTextOfLatestToast());

        // the package's URL is not there: the download fails, a stale file is deleted
        File stale = new File(app().getFilesDir(), "uniapp/__UNI__9F8E7D6.wgt");
        stale.getParentFile().mkdirs();
        // Creates the stale package first; its deletion shows that the failed download removes the
        // file.
        assertTrue(stale.createNewFile());
        mService.openUniApp(main(), "activity");
        // Waits for the deletion, then settles a little more so the toast has time to appear.
        settleUntil(() -> !stale.exists());
        settle(100);
        assertEquals(string(com.welmenia.media.style.R.string.str_uniapp_download_error), ShadowToast.getTextOfLatestToast());
        assertFalse(stale.exists());

        // a file that is no package: not released, deleted, its version not stored
        int toasts = ShadowToast.shownToastCount();
        mService.openUniApp(main(), "survey");
        settleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(string(com.welmenia.media.style.R.string.str_uniapp_download_wgt_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app().getFilesDir(), "uniapp/__UNI__7C6D5E4.wgt").exists());
        // A package that fails to release leaves no stored version, so the next open downloads it
        // again.
        assertEquals(0, MMKVTenantOwner.INSTANCE.getUniAppVersion("survey"));

        // the back end cannot be reached: the download error
        int before = ShadowToast.shownToastCount();
        StubServer.setOff("/api/latestPackage", true);
        try {
            mService.openUniApp(main(), "service");
            settleUntil(() -> ShadowToast.shownToastCount() > before);
        } finally {
            StubServer.setOff("/api/latestPackage", false);
        }
        assertEquals(string(com.welmenia.media.style.R.string.str_uniapp_download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiveUniMPMessageAnswersEvents() throws Exception {
        // Registers the service's handler for mini-program events; each fireUniMPEvent below
        // passes a callback that collects the answer.
        mService.receiveUniMPMessage(main());
        DCUniMPSDK sdk = DCUniMPSDK.getInstance();
        List<Object> answers = new ArrayList<>();
        sdk.fireUniMPEvent(PACKAGE, "SCGetTenantCode", null, answers::add);
        sdk.fireUniMPEvent(PACKAGE, "SCGetUserInfo", null, answers::add);
        // Logged out, the user info answer is an empty object.
        assertEquals(Arrays.asList("{\"scTenant\":\"YzA3MDA=\"}", "{}"), answers);

        // a route reaches TheRouter with its path; with no route in this tree nothing starts
        List<String> paths = new ArrayList<>();
        // A path-fix handler used as a probe: it records every path that navigation fixes and
        // returns it unchanged.
        NavigatorKt.addNavigatorPathFixHandle(new NavigatorPathFixHandle() {
            @Override
            public String fix(String path) {
                paths.add(path);
                return path;
            }
        });
        // The jump data is written with single quotes and unquoted keys; the route is expected to
        // resolve to /news/detail.
        sdk.fireUniMPEvent(PACKAGE, "SCOnAppRoute", "{jumpType:'2',jumpContentType:'1',jumpId:'66254'}", answers::add);
        settle(100);
        // Compared as a set, since the handler may see the same path more than once.
        assertEquals(Collections.singleton("/news/detail"), new HashSet<>(paths));
        // No route for that path is registered here, so no activity starts.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // with the routes of the newer app: the share sheet gets the share model
        RouteMapKt.addRouteItem(new RouteItem("/uniapp/share", DialogShareActivity.class.getName(), "", ""));
        // The login route maps to CommonFragmentActivity with key_fragment naming LoginFragment,
        // which is how loginScreen recognises it.
        RouteItem login = new RouteItem("/login/LoginActivity", CommonFragmentActivity.class.getName(), "", "");
        login.getExtras().putString("key_fragment", LoginFragment.class.getName());
        RouteMapKt.addRouteItem(login);
        sdk.fireUniMPEvent(PACKAGE, "SCOnShare", "{shareUrl:'http://share.example/a.html',shareTitle:'标题'}", answers::add);
        settle(100);
        // The share sheet gets the share data as the Parcelable extra intent_data.
        ShareModel model = shadowOf(app()).getNextStartedActivity().getParcelableExtra("intent_data");
        assertEquals("http://share.example/a.html", model.getShareUrl());
        assertEquals("标题", model.getShareTitle());

        // logged out: the login screen; the answer comes once the login succeeds
        String phone = registeredPhone();
        // Cleared so the answer counted below can only come from the login.
        answers.clear();
        sdk.fireUniMPEvent(PACKAGE, "SCOnLogin", null, answers::add);
        settle(100);
        ActivityController<?> screen = loginScreen();
        Activity a = (Activity) screen.get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_pwd)).setText("secret1");
        a.findViewById(R.id.tv_login).performClick();
        // Waits until the successful login finishes the screen.
        settleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        // Finished is not enough: no answer comes until the screen is destroyed on the next line.
        assertTrue(answers.isEmpty());
        screen.pause().stop().destroy();
        settle(100);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).toString().contains("\"userName\":\"" + phone + "\""));
        sdk.fireUniMPEvent(PACKAGE, "SCGetUserInfo", null, answers::add);
        // Once logged in, the user info answer equals the login answer.
        assertEquals(answers.get(0), answers.get(1));

        // logged out again, the login screen closed: {}
        TRSUserManager.loginOut();
        answers.clear();
        sdk.fireUniMPEvent(PACKAGE, "SCOnLogin", null, answers::add);
        settle(100);
        // The login screen is closed without logging in, and the login event is answered with an
        // empty object.
        loginScreen().pause().stop().destroy();
        settle(100);
        assertEquals(Arrays.asList("{}"), answers);
    }

    @Test
    public void sendUniMPEventAndCapsuleClose() throws Exception {
        // Opens the app first, so the SDK holds a running mini-program to send to.
        mService.openUniApp(main(), "service");
        settleUntil(() -> DCUniMPSDK.getInstance().getUniMP(PACKAGE) != null);
        IUniMP uniMP = DCUniMPSDK.getInstance().getUniMP(PACKAGE);
        // The event name and data arrive as one received entry: [name, data].
        mService.sendUniMPEvent(PACKAGE, "refresh", "{\"page\":1}");
        assertEquals("refresh", uniMP.getReceivedEvents().get(0)[0]);
        assertEquals("{\"page\":1}", uniMP.getReceivedEvents().get(0)[1]);

        // The callback is registered before the capsule close is clicked; the click then stops the
        // mini-program and the SDK no longer returns it.
        mService.setCapsuleCloseButtonClickCallBack();
        DCUniMPSDK.getInstance().clickCapsuleClose(PACKAGE);
        assertFalse(uniMP.isRuning());
        assertNull(DCUniMPSDK.getInstance().getUniMP(PACKAGE));
    }

    @Test
    public void shareSheetSharesCopiesAndComplains() throws Exception {
        ShareModel model = new ShareModel("http://share.example/a.html", "标题", null, "描述");
        // a share item: through ShareSDK
        DialogShareActivity sheet = sheet(model, 0);
        // Tapping a share item finishes the sheet straight away.
        assertTrue(sheet.isFinishing());
        settle(100);
        // The newest share record from OnekeyShare shows what was passed to it.
        Platform.ShareParams shared = last(OnekeyShare.getShareRecords());
        assertEquals(Wechat.NAME, shared.get("platform"));
        assertEquals("http://share.example/a.html", shared.get("url"));
        assertEquals("标题", shared.get("title"));

        // copy link: the URL on the clipboard; an empty URL: refused
        sheet(model, 4);
        // Copy link puts the URL on the system clipboard.
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/a.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // With an empty URL, copy link shows the invalid-link toast instead.
        sheet(new ShareModel("", "标题", null, null), 4);
        assertEquals(string(com.welmenia.media.uniapp.R.string.str_share_link_invalid), ShadowToast.getTextOfLatestToast());

        // complain, logged out: the login screen first, then the feedback screen
        sheet(model, 5);
        // The complain tap, while logged out, queued the login screen.
        ActivityController<?> login = loginScreen();
        // Logs in directly through TRSUserManager, not through the screen's fields.
        TRSUserManager.login(false, registeredPhone(), "secret1").subscribe();
        settleUntil(TRSUserManager::haveLogin);
        // Nothing is started while the login screen is still alive; the feedback screen is queued
        // only once it is destroyed.
        assertNull(shadowOf(app()).getNextStartedActivity());
        login.pause().stop().destroy();
        assertEquals(SuggestFragment.class.getName(), shadowOf(app()).getNextStartedActivity().getStringExtra("key_fragment"));
    }

    /** The app's splash ad, which its first screen to start opens, is left aside */
    private static void skipSplashAd() {
        // Peeks first, so an intent that is not the splash stays queued for the test to read.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        if (next != null && SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(app()).getNextStartedActivity();
        }
    }

    /** A new user of the stub's user centre (password secret1) */
    private static String registeredPhone() throws Exception {
        // Seven fixed digits plus the four-digit suffix, e.g. 13900151000 for a suffix of 0.
        String phone = "1390015" + (1000 + sPhone++);
        boolean[] registered = new boolean[1];
        // The flag becomes true only on a successful registration; settleUntil waits for it for at
        // most 5 s.
        TRSUserManager.registerUser(phone, "secret1").subscribe(r -> registered[0] = r.isSuccess());
        settleUntil(() -> registered[0]);
        return phone;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The share sheet with a model, its item at a position tapped */
    private DialogShareActivity sheet(ShareModel model, int position) throws Exception {
        // setup runs the sheet through create, start and resume with the share model as
        // intent_data.
        ActivityController<DialogShareActivity> controller = Robolectric.buildActivity(DialogShareActivity.class,
                new Intent(app(), DialogShareActivity.class).putExtra("intent_data", model)).setup();
        mOpened.add(controller);
        skipSplashAd();
        settle(100);
        RecyclerView items = controller.get().findViewById(com.welmenia.media.uniapp.R.id.common_recyclerView);
        // Measures at 720 pixels wide with free height and lays out, so the RecyclerView creates
        // holders for the items; without a layout the lookup by position would return null.
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        items.layout(0, 0, 720, items.getMeasuredHeight());
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        return controller.get();
    }

    /** The login screen that the app started */
    private ActivityController<?> loginScreen() {
        // Takes the next queued activity and checks that it is the login screen before building
        // it.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginFragment.class.getName(), next.getStringExtra("key_fragment"));
        ActivityController<?> screen = Robolectric.buildActivity(CommonFragmentActivity.class, next).setup();
        mOpened.add(screen);
        return screen;
    }

    private Activity main() {
        // Builds the main screen only on the first call and then returns index 0 whatever it
        // holds, so main must be the first screen a test opens.
        if (mOpened.isEmpty()) {
            mOpened.add(Robolectric.buildActivity(MainActivity.class).setup());
            skipSplashAd();
        }
        return (Activity) mOpened.get(0).get();
    }

    /** Runs the main thread until the condition holds (at most 5 s), as the app's requests answer */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // Stops as soon as the condition holds or after 5 s of wall time; it returns quietly on
        // timeout, and the callers' assertions then report the failure.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(50);
        }
    }

    /** Runs the main thread for a while, its clock too */
    private static void settle(long ms) throws InterruptedException {
        // In each round of about 50 ms of wall time, the main looper's clock moves on 50 ms, so
        // delayed tasks come due while other threads get real time to answer; settle(100), for
        // instance, runs about two rounds.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A last idle runs whatever is already due at the reached time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int id) {
        return app().getString(id);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads a private static field by reflection, which is why the object passed to get is null.
     */
    private static Object staticField(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
