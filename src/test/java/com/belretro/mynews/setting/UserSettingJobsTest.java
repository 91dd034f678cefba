package com.belretro.mynews.setting;

import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.base.BaseActivity;
import com.belretro.mynews.base.UsercenterAPI;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.HttpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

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

    private static final String SEED_PHONE = "13800000001";
    private static final String SEED_PASSWORD = "123456";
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

    /** The stub's seed user logs in through the request layer, as the login screen does */
    private static UserInfoModel logIn(String name, String password) throws Exception {
        Activity any = open(ActivityMyInvitationCode.class, new Intent().putExtra("code", ""));
        ((BaseActivity) any).user_login(any, UsercenterAPI.USER_LOGIN_URL, "6", name, password,
                new Messenger(new Handler(Looper.getMainLooper())));
        settle(800);
        return Assistant.getUserInfoByOrm(any);
    }

    @Test
    public void registrationStep2UploadsTheAvatarAndSex() throws Exception {
        UserInfoModel user = logIn(SEED_PHONE, SEED_PASSWORD);
        // as the drawer's avatar starts it for a logged-in user: no registration extras
        UploadHeadImgActivity a = open(UploadHeadImgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadHeadImgActivity.class));
        assertEquals(View.GONE, a.findViewById(R.id.upload_headimg_comple).getVisibility());
        a.findViewById(R.id.sex_image_girl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap face = Bitmap.createBitmap(81, 66, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.MAGENTA);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        settle(1500);

        assertEquals("上传头像成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNotNull(((ImageView) a.findViewById(R.id.sex_image_girl)).getDrawable());
        // the user's info in the ORM is refreshed with the new avatar, which the stub serves
        String icon = Assistant.getUserInfoByOrm(a).getUserIcon();
        assertTrue(icon, icon.startsWith("Uploads/UserIcon/" + user.getUserGUID()));
        HttpURLConnection c = (HttpURLConnection) new URL("http://news-portal.example/" + icon).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/jpeg", c.getContentType());
        // and the sex the user picked
        String info = HttpUtils.GetJsonStrByURL("http://userhub.example/Interface/RegisterAPI.ashx?action=GetUserInfo&UserGUID="
                + user.getUserGUID());
        assertTrue(info, info.contains("\"UserSex\":\"0\""));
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
