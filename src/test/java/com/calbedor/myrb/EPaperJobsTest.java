package com.calbedor.myrb;

import static com.calbedor.myrb.AppStart.find;
import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Issue 8, the e-paper tab (tab 1 of MainActivity) against the stub's seed paper: newest day, sections,
 * catalog, dates, tap areas and retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EPaperJobsTest {

    private static final String BASE = "http://paper.example:81/";

    private FragmentActivity mMain;
    private NXPaperReadFragment mTab;

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @After
    public void stubOn() {
        StubServer.setOff("/szb/netpaper/", false);
    }

    @Test
    public void tabOpensOnTheNewestDay() throws Exception {
        openTab();
        View root = mTab.getView();
        for (String menu : new String[]{"版面", "目录", "刊期"}) {
            assertNotNull(menu, find(root, menu));
        }
        assertEquals("示例日报", ((Spinner) root.findViewById(R.id.spinner)).getSelectedItem().toString());
        assertPages("20250506");
        AreaView page = shownPage();
        assertEquals(300, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
    }

    /** The tab as the user reaches it: main screen (agreement accepted), tap on 读报 */
    private void openTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.putBoolean(app, "key_agree_user_protocol", true);
        mMain = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().visible().get();
        settle(800);
        ((ViewGroup) mMain.findViewById(R.id.bottomId)).getChildAt(1).performClick();
        settle(1500);
        mTab = (NXPaperReadFragment) mMain.getSupportFragmentManager().findFragmentByTag("1");
    }

    private <T extends Fragment> T child(Class<T> type) {
        for (Fragment f : mTab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private RecyclerView layoutList() {
        return child(PaperLayoutFragment.class).getView().findViewById(R.id.recycleView);
    }

    /** The page on screen, once its image has arrived */
    private AreaView shownPage() throws InterruptedException {
        View page = null;
        for (int i = 0; i < 100 && (page == null || page.getVisibility() != View.VISIBLE); i++) {
            settle(100);
            page = layoutList().getChildAt(0).findViewById(R.id.area_view);
        }
        assertEquals(View.VISIBLE, page.getVisibility());
        return (AreaView) page;
    }

    /** The layout view shows the two pages of that day (yyyyMMdd) */
    private void assertPages(String day) {
        PaperLayoutAdapter adapter = (PaperLayoutAdapter) layoutList().getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(BASE + "szb/images/" + day + "_01.png", adapter.getDatas().get(0).getUrl());
        assertEquals(BASE + "szb/images/" + day + "_02.png", adapter.getDatas().get(1).getUrl());
    }
}
