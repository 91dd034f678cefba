package com.belretro.mynews;

import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belretro.mynews.activity.baoliao.AllBaoLiaoFragment;
import com.belretro.mynews.activity.read.ReadActivity;
import com.belretro.mynews.setting.ActivitySearch;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.common.SearchFragment;
import com.calbedor.myrb.fragment.tab.ReportTabFragment;
import com.calbedor.trsreadpaper.fragment.NXPaperReadFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Issue 14, part 2: the screens that the older version's menus start, each opened with the intent
 * its caller sends, against the server stub.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuScreensJobsTest {

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @Before
    public void agreed() {
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
    }

    @Test
    public void searchPaperAndTipOffsShowTheAppsScreens() throws Exception {
        assertEquals(SearchFragment.class, hosted(ActivitySearch.class, new Intent()).getClass());
        assertEquals(NXPaperReadFragment.class, hosted(ReadActivity.class, new Intent()).getClass());
        Fragment reports = hosted(AllBaoLiaoFragment.class, new Intent().putExtra("isHome", true));
        assertEquals(ReportTabFragment.class, reports.getClass());
        // the public reports of the stub are listed: the list refreshes itself one second after it is shown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        settle(1500);
        assertTrue(((android.support.v7.widget.RecyclerView) reports.getView()
                .findViewById(com.calbedor.myrb.R.id.recyclerView)).getAdapter().getItemCount() > 0);
    }

    /** Starts the menu screen as its caller does; it hands on to the app's screen and closes. */
    private static Fragment hosted(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity menu = start(type, intent);
        assertTrue(menu.isFinishing());
        Intent next = next();
        assertEquals(CommonFragmentActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity host = (FragmentActivity) start(CommonFragmentActivity.class, next);
        return host.getSupportFragmentManager().findFragmentById(com.calbedor.myrb.R.id.content);
    }

    /** The next activity the app started, past the splash ad that the app shows on coming to the front */
    static Intent next() {
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().endsWith(".SplashActivity"));
        return next;
    }

    static Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
        intent.setClass(app(), type);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        settle(2000);
        return a;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
