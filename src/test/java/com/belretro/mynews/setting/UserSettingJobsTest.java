package com.belretro.mynews.setting;

import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belretro.mynews.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Issue 14, the older version's user and settings screens: login from the drawer's right panel, the
 * user centre, registration step 2, forgotten password, invitation code, font size, about us, the
 * agreement, collections, points tasks and gifts, against the stub's user back end.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingJobsTest {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @After
    public void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        OPENED.clear();
    }

    /** Starts an activity as Android does for the intent, and lets its requests finish */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        settle(800);
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void invitationCodeIsShownAndCopied() throws Exception {
        Activity a = open(ActivityMyInvitationCode.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMyInvitationCode.class).putExtra("code", "MYRB01"));
        assertEquals("我的邀请码", text(a, R.id.command_title));
        assertEquals("MYRB01", text(a, R.id.tv_invitation_code));
        a.findViewById(R.id.bt_invitation_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MYRB01", clip.getText().toString());
        assertEquals("复制完成！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementPageLoads() throws Exception {
        Activity a = open(UserProtocolActivity.class, new Intent());
        assertEquals("用户注册协议", text(a, R.id.title_bar_center));
        assertEquals("http://www.baidu.com", shadowOf((WebView) a.findViewById(R.id.wbPotocol)).getLastLoadedUrl());
        a.findViewById(R.id.title_bar_back).performClick();
        assertEquals(true, a.isFinishing());
    }
}
