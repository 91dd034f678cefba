package com.welmenia.media.uniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.therouter.TheRouter;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import kotlin.Unit;
import stubserver.StubServer;

/**
 * Issue 15, the newer version's mini-program bridge, used as its callers would: through
 * TheRouter.get(UniappService), against the stub's mini-program back end and the SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UniappJobsTest {

    /** The stub's package for the app "service" */
    private static final String PACKAGE = "__UNI__5A1B2C3";

    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private UniappService mService;

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /** A new process: the manager's caches and the SDK are static; nobody logged in */
    @Before
    public void newProcess() throws Exception {
        for (String name : new String[]{"mUniAppMap", "mUniMPCaches"}) {
            ((Map<?, ?>) staticField(UniAppManager.class, name)).clear();
        }
        Field login = TRSUserManager.class.getDeclaredField("haveLogin");
        login.setAccessible(true);
        login.set(null, false);
        mService = TheRouter.get(UniappService.class);
        mService.initSdk(app(), ok -> Unit.INSTANCE);
        settle(100);
    }

    @After
    public void closeScreens() {
        for (int i = mOpened.size() - 1; i >= 0; i--) {
            try {
                mOpened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        GlobalConfig.INSTANCE.setCurTenant(com.tornerex.fujiang.BuildConfig.TENANT_ID);
    }

    @Test
    public void initSdkAndConfig() throws Exception {
        assertTrue(mService instanceof UniappServiceImpl);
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
        GlobalConfig.INSTANCE.setCurTenant("other");
        assertFalse(mService.isEnable());
        mService.openUniApp(app(), "service");
        assertEquals(app().getString(com.welmenia.media.style.R.string.str_uniapp_switch_close), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUniAppDownloadsOnlyNewerVersions() throws Exception {
        File wgt = new File(app().getFilesDir(), "uniapp/" + PACKAGE + ".wgt");
        assertEquals(0, MMKVTenantOwner.INSTANCE.getUniAppVersion("service"));
        mService.openUniApp(main(), "service");
        settle(1500);
        assertTrue(wgt.isFile());
        assertTrue(new File(app().getFilesDir(), "unimp/" + PACKAGE + "/www/manifest.json").isFile());
        assertNotNull(DCUniMPSDK.getInstance().getUniMP(PACKAGE));
        assertEquals(2, MMKVTenantOwner.INSTANCE.getUniAppVersion("service"));

        // again within 5 minutes: opened with no request (the back end is off)
        DCUniMPSDK.getInstance().getUniMP(PACKAGE).closeUniMP();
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
        UniApp opened = (UniApp) ((Map<?, ?>) staticField(UniAppManager.class, "mUniAppMap")).get("service");
        opened.setLastOpenTime(opened.getLastOpenTime() - 300_001);
        assertTrue(wgt.delete());
        mService.openUniApp(main(), "service");
        settle(1000);
        assertNotNull(DCUniMPSDK.getInstance().getUniMP(PACKAGE));
        assertFalse(wgt.exists());
    }

    @Test
    public void openUniAppFailuresToast() throws Exception {
        // a status other than 0: its message
        mService.openUniApp(main(), "unknown");
        settle(800);
        assertEquals("小程序不存在或已下架", ShadowToast.getTextOfLatestToast());

        // the package's URL is not there: the download fails, a stale file is deleted
        File stale = new File(app().getFilesDir(), "uniapp/__UNI__9F8E7D6.wgt");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        mService.openUniApp(main(), "activity");
        settle(1000);
        assertEquals(string(com.welmenia.media.style.R.string.str_uniapp_download_error), ShadowToast.getTextOfLatestToast());
        assertFalse(stale.exists());

        // a file that is no package: not released, deleted, its version not stored
        mService.openUniApp(main(), "survey");
        settle(1000);
        assertEquals(string(com.welmenia.media.style.R.string.str_uniapp_download_wgt_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app().getFilesDir(), "uniapp/__UNI__7C6D5E4.wgt").exists());
        assertEquals(0, MMKVTenantOwner.INSTANCE.getUniAppVersion("survey"));
    }

    private Activity main() {
        if (mOpened.isEmpty()) {
            mOpened.add(Robolectric.buildActivity(MainActivity.class).setup());
        }
        return (Activity) mOpened.get(0).get();
    }

    /** Runs the main thread for a while, as the app's requests answer */
    private static void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int id) {
        return app().getString(id);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
