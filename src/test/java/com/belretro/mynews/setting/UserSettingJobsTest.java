/*
 * Robolectric tests that drive the user and settings screens through clicks, as a user would,
 * against the stub's user back end. Before each test the user table is emptied, so nobody is
 * logged in. Every activity is started through start(), which records its controller so that
 * closeScreens can destroy all of them afterwards, newest first. Navigation follows the app
 * itself: a menu screen with drawers is built, a click starts the next screen, and next() opens
 * whatever intent the app started last. Login state is read back from the ORM through Assistant.
 * Third-party identities and SMS codes pass between the test and the stub through system
 * properties.
 */
package com.belretro.mynews.setting;

import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.user.MyGift;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.j256.ormlite.android.apptools.OpenHelperManager;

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
 * The older version's user and settings screens: login from the drawer's right panel, the
 * user centre, registration step 2, forgotten password, invitation code, font size, about us, the
 * agreement, collections, points tasks and gifts, against the stub's user back end.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingJobsTest {

    /** the stub's seed users (data/belretro/users.json) */
    private static final String READER = "13800000001";
    /**
     * A second seed user whose password the reset tests change, so READER's password stays as
     * seeded.
     */
    private static final String FORGETFUL = "13800000002";
    /**
     * Static because the static helpers record into it; emptied after every test.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /** A new process: nobody logged in (the ORM helper is shared across tests) */
    @Before
    public void loggedOut() {
        // The helper is released right after the delete, pairing this getHelper with a
        // releaseHelper.
        DataHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DataHelper.class);
        helper.get_user_mode().delete(helper.get_user_mode().queryForAll());
        OpenHelperManager.releaseHelper();
    }

    @After
    public void closeScreens() {
        // Walked backwards so screens started later are destroyed before the ones that started
        // them.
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
    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) throws Exception {
        // setup runs create, start and resume; the controller is recorded before waiting so it is
        // closed even if a later step fails.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        settle(800);
        return controller;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        return start(type, intent).get();
    }

    /** Opens the activity that the app started last, which must be of the given type */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // The application shadow sees starts from any activity; taking the intent removes it, so
        // each started screen is opened once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // A start of an unexpected screen fails here, before anything is opened.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** A screen with the drawers, as the menu screens build them (MyBaseActivity.setMenu(true)) */
    private static ActivityController<SettingActivityNew> menuScreen() throws Exception {
        ActivityController<SettingActivityNew> host = start(SettingActivityNew.class, new Intent());
        // The drawers are switched on after setup, then paused and resumed so onResume runs again
        // with them in place.
        host.get().setMenu(true);
        host.pause().resume();
        return host;
    }

    private static String text(Activity a, int id) {
        // Fails with a cast error if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static UserInfoModel user() {
        // Returns null while no user is stored, which the failed-login test relies on.
        return Assistant.getUserInfoByOrm(RuntimeEnvironment.getApplication());
    }

    /** Logs in on the login screen that the drawer's right panel opens */
    private static LoginActivity logIn(String phone, String password) throws Exception {
        ActivityController<SettingActivityNew> host = menuScreen();
        // Logged out, the drawer's right photo text opens the login screen.
        host.get().findViewById(R.id.txtRightPhotoBG).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_name, phone);
        type(login, R.id.et_login_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
        // Gives the login request time to reply before the caller reads the toast and the stored
        // user.
        settle(800);
        return login;
    }

    @Test
    public void loginFromTheDrawerShowsTheName() throws Exception {
        ActivityController<SettingActivityNew> host = menuScreen();
        // The drawer shows its logged-out prompt before login.
        assertEquals("请先登录", text(host.get(), R.id.txtRightPhotoBG));
        LoginActivity login = logIn(READER, "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(READER, user().getUserName());
        // Pausing and resuming the drawer screen makes it show the seed user's display name after
        // login.
        host.pause().resume();
        assertEquals("老读者", text(host.get(), R.id.txtRightPhotoBG));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = logIn(READER, "wrong-password");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login keeps the screen open and stores no user.
        assertFalse(login.isFinishing());
        assertNull(user());
    }

    /** Logs in with a third-party account that the ShareSDK stand-in hands over */
    private static LoginActivity thirdPartyLogIn(int button, String openId, String name) throws Exception {
        // The identity is handed over through system properties and cleared in finally, so it
        // cannot leak into a later test even when a step fails.
        System.setProperty("stub.sharesdk.user.id", openId);
        System.setProperty("stub.sharesdk.user.name", name);
        try {
            // Logged out, the drawer's user text opens the login screen as well.
            menuScreen().get().findViewById(R.id.txtRightUser).performClick();
            LoginActivity login = next(LoginActivity.class);
            login.findViewById(button).performClick();
            settle(800);
            return login;
        } finally {
            System.clearProperty("stub.sharesdk.user.id");
            System.clearProperty("stub.sharesdk.user.name");
        }
    }

    @Test
    public void thirdPartyLogin() throws Exception {
        // nanoTime makes the openId new on each run, so the stub always sees a new third-party
        // user.
        LoginActivity login = thirdPartyLogIn(R.id.btn_login_qq, "qq-" + System.nanoTime(), "小Q");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("小Q", user().getUserNickName());
    }

    @Test
    public void userCentreShowsTheUserChangesTheNickAndLogsOut() throws Exception {
        thirdPartyLogIn(R.id.btn_login_weibo, "weibo-" + System.nanoTime(), "微博网友");
        // Once logged in, the same drawer entry opens the user centre instead of the login screen.
        menuScreen().get().findViewById(R.id.txtRightUser).performClick();
        ActivityUserCenter centre = next(ActivityUserCenter.class);
        assertEquals("微博网友", text(centre, R.id.tv_user_nick));

        type(centre, R.id.et_user_nick, "改过的昵称");
        // Saving the nickname updates the shown nick and the stored user in one step.
        centre.findViewById(R.id.btn_user_save).performClick();
        settle(800);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("改过的昵称", text(centre, R.id.tv_user_nick));
        assertEquals("改过的昵称", user().getUserNickName());

        // Logging out finishes the centre and removes the stored user.
        centre.findViewById(R.id.btn_logout).performClick();
        assertTrue(centre.isFinishing());
        assertNull(user());
    }

    @Test
    public void registrationStep2UploadsTheAvatarAndSex() throws Exception {
        logIn(READER, "123456");
        // Captured before the upload, so the GUID that the icon path and the user-info query need
        // is known.
        UserInfoModel user = user();
        // the drawer's avatar starts it for a logged-in user: no registration extras
        ActivityController<SettingActivityNew> host = menuScreen();
        host.get().findViewById(R.id.user_icon).performClick();
        UploadHeadImgActivity a = next(UploadHeadImgActivity.class);
        // Without registration extras the complete button stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.upload_headimg_comple).getVisibility());
        a.findViewById(R.id.sex_image_girl).performClick();
        // Choosing item 1 of the dialog must start an ACTION_PICK request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning a picked image's content Uri must lead straight to a crop request.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // An 81 by 66 bitmap is returned as the crop's "data" extra; its upload ends with the
        // success toast.
        Bitmap face = Bitmap.createBitmap(81, 66, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.MAGENTA);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        settle(1500);

        assertEquals("上传头像成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The girl button shows a drawable after the upload.
        assertNotNull(((ImageView) a.findViewById(R.id.sex_image_girl)).getDrawable());
        // the user's info in the ORM is refreshed with the new avatar, which the stub serves
        String icon = user().getUserIcon();
        // The stored icon path starts with the upload folder and the user's GUID.
        assertTrue(icon, icon.startsWith("Uploads/UserIcon/" + user.getUserGUID()));
        // Fetching the icon from the portal host must give HTTP 200 and a JPEG, so the upload
        // really reached the stub.
        HttpURLConnection c = (HttpURLConnection) new URL("http://news-portal.example/" + icon).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/jpeg", c.getContentType());
        // and the sex the user picked
        String info = HttpUtils.GetJsonStrByURL("http://userhub.example/Interface/RegisterAPI.ashx?action=GetUserInfo&UserGUID="
                + user.getUserGUID());
        // Picking the girl button stored the sex as "0" on the server.
        assertTrue(info, info.contains("\"UserSex\":\"0\""));
    }

    /** The registration's extras (as its first step hands them on): the new user is registered, then logged in */
    @Test
    public void registrationStep2RegistersTheNewUser() throws Exception {
        UploadHeadImgActivity a = open(UploadHeadImgActivity.class, new Intent()
                .putExtra("url", "http://userhub.example/Interface/RegisterAPI.ashx?action=InsertRegisterUser")
                .putExtra("UserName", "13800000077").putExtra("UserPassWord", "secret77").putExtra("StID", "6")
                .putExtra("UserRealName", "新读者").putExtra("UserPhone", "13800000077").putExtra("UserSource", "0"));
        // Same dialog, pick and crop steps as above, answered without checking the intents in
        // between.
        a.findViewById(R.id.upload_headimg_boy).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(81, 66, Bitmap.Config.ARGB_8888)));
        // With the registration extras present, the complete button is shown after cropping.
        assertEquals(View.VISIBLE, a.findViewById(R.id.upload_headimg_comple).getVisibility());
        // Completing registers the user, uploads the avatar, stores the new user and starts the
        // user centre.
        a.findViewById(R.id.upload_headimg_comple).performClick();
        settle(2000);
        assertEquals("上传头像成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000077", user().getUserName());
        assertTrue(user().getUserIcon().startsWith("Uploads/UserIcon/"));
        next(ActivityUserCenter.class);
    }

    /** The real name and the nickname that the first step hands on are registered as such */
    @Test
    public void registrationStep2KeepsTheRealNameAndTheNickname() throws Exception {
        UploadHeadImgActivity a = open(UploadHeadImgActivity.class, new Intent()
                .putExtra("url", "http://userhub.example/Interface/RegisterAPI.ashx?action=InsertRegisterUser")
                .putExtra("UserName", "13800000078").putExtra("UserPassWord", "secret78").putExtra("StID", "6")
                .putExtra("UserRealName", "王小明").putExtra("UserNickName", "小明").putExtra("UserPhone", "13800000078")
                .putExtra("UserSource", "0"));
        // Skipping the avatar registers the user at once, keeping the nickname passed in.
        a.findViewById(R.id.upload_headimg_candle).performClick();
        settle(1500);
        assertEquals("13800000078", user().getUserName());
        assertEquals("小明", user().getUserNickName());
    }

    @Test
    public void forgottenPasswordBySmsCode() throws Exception {
        menuScreen().get().findViewById(R.id.txtRightPhotoBG).performClick();
        next(LoginActivity.class).findViewById(R.id.tv_login_forget).performClick();
        ActivityForgetPwd forget = next(ActivityForgetPwd.class);
        assertEquals("忘记密码", text(forget, R.id.title_bar_center));
        // An empty phone number only gets a toast; no code is requested.
        forget.findViewById(R.id.tv_forget_huoqu).performClick();
        assertEquals("号码不能为空！", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_forget_phone, FORGETFUL);
        forget.findViewById(R.id.tv_forget_huoqu).performClick();
        settle(1500);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        // The button counts down from about a minute, so right after the request it reads between
        // 50 and 59 seconds.
        assertTrue(text(forget, R.id.tv_forget_huoqu), text(forget, R.id.tv_forget_huoqu).matches("5\\d秒后重发"));
        // The stub records the code it sent in a system property keyed by the phone number.
        String code = System.getProperty("stub.sms." + FORGETFUL);
        assertNotNull(code);

        type(forget, R.id.et_forget_code, code);
        type(forget, R.id.et_forget_pwd, "newpass1");
        type(forget, R.id.et_forget_pwd2, "newpass1");
        // With a matching code and both passwords equal, the reset succeeds and the screen
        // finishes.
        forget.findViewById(R.id.tv_forget_ok).performClick();
        settle(800);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        // After the reset the login screen is started; logging in with the new password must store
        // that user.
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_name, FORGETFUL);
        type(login, R.id.et_login_pwd, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        settle(800);
        assertEquals(FORGETFUL, user().getUserName());
    }

    /** A code asked for on an earlier visit to the screen, so no countdown runs on this one */
    @Test
    public void forgottenPasswordByACodeFromAnEarlierVisit() throws Exception {
        menuScreen().get().findViewById(R.id.txtRightPhotoBG).performClick();
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.tv_login_forget).performClick();
        ActivityForgetPwd earlier = next(ActivityForgetPwd.class);
        type(earlier, R.id.et_forget_phone, FORGETFUL);
        earlier.findViewById(R.id.tv_forget_huoqu).performClick();
        settle(1500);
        String code = System.getProperty("stub.sms." + FORGETFUL);
        assertNotNull(code);
        // The first visit is left with the back button while its countdown may still run.
        earlier.findViewById(R.id.title_bar_back).performClick();
        assertTrue(earlier.isFinishing());

        // The second visit has no countdown, but the code from the first one is still accepted.
        login.findViewById(R.id.tv_login_forget).performClick();
        ActivityForgetPwd forget = next(ActivityForgetPwd.class);
        type(forget, R.id.et_forget_phone, FORGETFUL);
        type(forget, R.id.et_forget_code, code);
        type(forget, R.id.et_forget_pwd, "newpass1");
        type(forget, R.id.et_forget_pwd2, "newpass1");
        forget.findViewById(R.id.tv_forget_ok).performClick();
        settle(800);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void invitationCodeIsShownAndCopied() throws Exception {
        // nothing in the tree starts it: its caller would hand over the code as the extra "code"
        ActivityMyInvitationCode a = open(ActivityMyInvitationCode.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMyInvitationCode.class).putExtra("code", "MYRB01"));
        assertEquals("我的邀请码", text(a, R.id.command_title));
        assertEquals("MYRB01", text(a, R.id.tv_invitation_code));
        // Copying must put exactly the shown code on the clipboard and show a toast.
        a.findViewById(R.id.bt_invitation_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MYRB01", clip.getText().toString());
        assertEquals("复制完成！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontSizeIsStoredAndReadBack() throws Exception {
        ActivityController<SettingActivityNew> settings = menuScreen();
        settings.get().findViewById(R.id.txtRightSetting).performClick();
        next(SettingActivityNew.class).findViewById(R.id.ll_setting_font).performClick();
        ActivitySettingFontSize font = next(ActivitySettingFontSize.class);
        try {
            font.findViewById(R.id.font_size_da).performClick();
            // The large size sets the static FONTSIZE to 2 and stores 2 under "FONTSIZE" in the
            // "SETTING" preferences.
            assertEquals(2, SettingActivityNew.FONTSIZE);
            assertEquals(2, font.getSharedPreferences("SETTING", 0).getInt("FONTSIZE", -1));
            // Pausing and resuming the settings screen makes it show the new size's label.
            settings.pause().resume();
            assertEquals("大", text(settings.get(), R.id.tv_setting_font));
            // The small size stores 0.
            font.findViewById(R.id.font_size_xiao).performClick();
            assertEquals(0, font.getSharedPreferences("SETTING", 0).getInt("FONTSIZE", -1));
            settings.pause().resume();
            assertEquals("小", text(settings.get(), R.id.tv_setting_font));
        } finally {
            // The middle size is restored even on failure, because both the static field and the
            // preference outlive this test.
            font.findViewById(R.id.font_size_zhong).performClick();
        }
    }

    @Test
    public void aboutUsShowsTheStubsPage() throws Exception {
        // The about entry sits on the menu screen itself.
        menuScreen().get().findViewById(R.id.ll_setting_about).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        settle(800);
        assertEquals("关于我们", text(about, R.id.title_bar_center));
        // The page is loaded as data with a base URL, so its HTML is read from that shadow call.
        String html = shadowOf((WebView) about.findViewById(R.id.zoubian_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("本客户端由本报社主办"));
    }

    @Test
    public void agreementPageLoads() throws Exception {
        Activity a = open(UserProtocolActivity.class, new Intent());
        assertEquals("用户注册协议", text(a, R.id.title_bar_center));
        // The agreement WebView must load the fixed address in the assertion, and the back button
        // must finish the screen.
        assertEquals("http://www.baidu.com", shadowOf((WebView) a.findViewById(R.id.wbPotocol)).getLastLoadedUrl());
        a.findViewById(R.id.title_bar_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectionsRemoveOne() throws Exception {
        logIn(READER, "123456");
        menuScreen().get().findViewById(R.id.txtRightCollect).performClick();
        CollectsActivity collects = next(CollectsActivity.class);
        // Read only after next() has waited for the user's collections to load.
        ListView list = collects.findViewById(R.id.lv_collects);
        int count = list.getAdapter().getCount();
        assertTrue(count > 0);
        // populateItems lays out the rows so getChildAt can return them.
        shadowOf(list).populateItems();
        String removed = ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString();
        // Collected items are seed news, so the title matches a channel name followed by "新闻" and
        // a number.
        assertTrue(removed, removed.matches(".+新闻 \\d+"));
        list.getChildAt(0).findViewById(R.id.btn_item_delete).performClick();
        settle(1200);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // Looked up again after the delete; there must be one row fewer and none with the removed
        // title.
        list = collects.findViewById(R.id.lv_collects);
        assertEquals(count - 1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(removed.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_title)).getText().toString()));
        }
    }

    @Test
    public void pointsTasksListedForTheUser() throws Exception {
        thirdPartyLogIn(R.id.btn_login_wechat, "wechat-" + System.nanoTime(), "微信网友");
        // the user shared a news item: the points of that task (as the share awards them)
        HttpUtils.executeHttpPost("http://api.news.example/Interface/RegisterUserScoreAPI.ashx?action=InsertUserScore&UserGUID="
                + user().getUserGUID() + "&TaskCode=100103");
        menuScreen().get().findViewById(R.id.ll_renwu).performClick();
        RegisterUserScoreTask tasks = next(RegisterUserScoreTask.class);
        // One share at +2 points gives a total of 2.
        assertEquals("我的积分: 2", text(tasks, R.id.tv_score_total));
        ListView list = tasks.findViewById(R.id.lv_score_task);
        // Three tasks are listed; row 1 is the share task, shown as done once out of 10 today.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("分享新闻  +2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("今日已完成 1/10", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_sub)).getText().toString());
    }

    @Test
    public void giftsListedForTheUser() throws Exception {
        logIn(READER, "123456");
        menuScreen().get().findViewById(R.id.tv_prize).performClick();
        MyGift gifts = next(MyGift.class);
        ListView list = gifts.findViewById(R.id.lv_my_gift);
        // The seed reader has exactly one gift, shown with its count.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("帆布购物袋 ×1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString());
    }
}
