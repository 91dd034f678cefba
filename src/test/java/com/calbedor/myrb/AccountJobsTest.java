/*
 * Drives the account screens end to end. MainActivity is built and switched to its fifth bottom
 * tab. Each tap that starts a screen is caught from Robolectric's record of started intents,
 * checked for the fragment named in key_fragment, and built as a CommonFragmentActivity. Every
 * controller built goes into OPENED and is torn down after the test. freshProcess resets
 * TRSUserManager's static fields by reflection but leaves SharedPreferences untouched, so calling
 * it mid-test mimics a restart. Outcomes are read from TRSUserManager, toasts, showing dialogs and
 * view texts. Switching StubServer routes off produces the failure cases, and system properties
 * pass values such as the SMS code between the test and the app.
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
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.widget.TextView;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.fragment.mine.EditUserInfoFragment;
import com.calbedor.myrb.fragment.mine.HaveLoginLayoutFragment;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.fragment.mine.RegisterFragment;
import com.calbedor.myrb.fragment.mine.ResettingFragment;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The account and the mine tab: register, log in (phone, third party), reset the password,
 * the logged-in mine tab, through the real screens against the stub's user centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Static, so no two newPhone calls in one run give the same phone.
     */
    private static int sPhone = 100;
    /**
     * Filled by mainController and start, and emptied by closeScreens.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    /**
     * The screens a test opened are closed at its end, as Android would destroy them: their RxBus
     * subscriptions would otherwise outlive the test (the bus is static).
     */
    @After
    public void closeScreens() {
        // Newest first, so a screen is destroyed before the one it was opened from.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                // Walks the lifecycle in Android's order.
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the app
            }
        }
        // Emptied so the next test does not try to destroy these controllers again.
        OPENED.clear();
    }

    /** A new process: nobody logged in (the manager's state is static) */
    @Before
    public void freshProcess() throws Exception {
        // The names must match TRSUserManager's private static fields, or getDeclaredField throws.
        setStatic("haveLogin", false);
        setStatic("userInfo", new IDSUserInfo());
        setStatic("ssoSessionId", "");
        // Stored in SharedPreferences, which this method never clears.
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        String phone = newPhone();
        // Goes from the mine tab to login and then to register; each step asserts that the started
        // intent names the expected fragment.
        Activity register = open(open(mineTab(), R.id.rl_login, LoginFragment.class), R.id.tv_register, RegisterFragment.class);
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.tv_identify_get).performClick();
        settle(800);
        // The code sent for this phone is read back from a system property keyed by the phone;
        // null means no code was sent.
        String code = System.getProperty("stub.sms." + phone);
        assertNotNull(code);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // too short a password: refused before any request
        type(register, R.id.et_identify, code);
        // Five characters is one under the minimum. The error is on the field right after the
        // click, with no settling.
        type(register, R.id.et_pwd, "12345");
        register.findViewById(R.id.tv_register_btn).performClick();
        assertEquals("密码长度必须在6到20位之间", ((EditText) register.findViewById(R.id.et_pwd)).getError().toString());

        // a wrong code: the gateway's message
        type(register, R.id.et_pwd, "secret1");
        // Picks any code other than the real one: 111111 when the real code is 000000, else
        // 000000.
        type(register, R.id.et_identify, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.tv_register_btn).performClick();
        settle(800);
        assertNotNull(dialogWith("验证失败\n[验证码错误]"));

        type(register, R.id.et_identify, code);
        register.findViewById(R.id.tv_register_btn).performClick();
        settle(800);
        assertNotNull(dialogWith("注册成功"));
        // the same phone again: the user centre refuses it
        assertEquals("用户已存在", register(phone, "secret1"));

        // Logs in through the login screen itself, not through TRSUserManager.
        logIn(phone, "secret1");
        assertTrue(TRSUserManager.haveLogin());
        assertEquals(phone, TRSUserManager.getUserName());
    }

    @Test
    public void logInShowsTheUserAndRestartRestoresIt() throws Exception {
        String phone = registered("secret1");
        Activity login = logIn(phone, "wrong-pwd");
        assertFalse(TRSUserManager.haveLogin());
        assertNotNull(dialogWith("用户名或密码错误"));
        // A failed login leaves the login screen open.
        assertFalse(login.isFinishing());

        // Built before the successful login, so its mine tab is already open when the login screen
        // finishes.
        ActivityController<MainActivity> main = mainController();
        login = logIn(phone, "secret1");
        assertTrue(login.isFinishing());
        // The main screen is paused and resumed, as when it comes back into view, before the
        // logged-in layout is looked up.
        main.pause().resume();
        settle(1500);
        // child also searches the child fragment managers of added fragments.
        Fragment mine = child(main.get(), HaveLoginLayoutFragment.class);
        assertNotNull(mine);
        assertEquals(phone, text(mine.getView(), R.id.tv_nick_name));
        // A newly registered user's counts all read zero.
        assertEquals("积分0", text(mine.getView(), R.id.tv_integrate));
        assertEquals("0", text(mine.getView(), R.id.iv_comment_num));
        assertEquals("0", text(mine.getView(), R.id.iv_collect_num));
        assertEquals("0", text(mine.getView(), R.id.iv_question_num));

        // a restart within the window: the stored login, no request
        String session = TRSUserManager.getSsoSessionId();
        // freshProcess clears only static state, so the stored login survives as it would across a
        // restart.
        freshProcess();
        TRSUserManager.autoLogin(app());
        assertTrue(TRSUserManager.haveLogin());
        assertEquals(session, TRSUserManager.getSsoSessionId());
        // after the window: logged in again with the stored phone and password, a new session
        freshProcess();
        // A last login time of 1 ms after the epoch lies outside any window, so the stored phone
        // and password are used for a new login request.
        SpUtil.putLong(app(), "key_last_login_time", 1);
        TRSUserManager.autoLogin(app());
        settle(800);
        assertTrue(TRSUserManager.haveLogin());
        assertFalse(session.equals(TRSUserManager.getSsoSessionId()));
    }

    @Test
    public void restartAfterTheWindowWithTheUserCentreDownStaysLoggedOut() throws Exception {
        String phone = registered("secret1");
        logIn(phone, "secret1");
        assertTrue(TRSUserManager.haveLogin());
        freshProcess();
        SpUtil.putLong(app(), "key_last_login_time", 1);
        StubServer.setOff("/ids/", true);
        // an error that reaches the main thread unhandled would end the app on a device
        Throwable[] crash = new Throwable[1];
        // The main thread's handler is swapped for one that records any uncaught error, and the
        // original is restored in finally.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            TRSUserManager.autoLogin(app());
            settle(800);
            // No error may reach the thread unhandled; the login must simply fail.
            assertNull(crash[0]);
            assertFalse(TRSUserManager.haveLogin());
        } finally {
            main.setUncaughtExceptionHandler(handler);
            StubServer.setOff("/ids/", false);
        }
    }

    @Test
    public void thirdPartyLoginAndNoProfileEditing() throws Exception {
        // These properties supply the third-party user's id, name, gender and icon to the login
        // flow.
        System.setProperty("stub.sharesdk.user.id", "openid-42");
        System.setProperty("stub.sharesdk.user.name", "小Q");
        System.setProperty("stub.sharesdk.user.gender", "f");
        System.setProperty("stub.sharesdk.user.icon", "http://news.example:81/res/img_1.png");
        try {
            ActivityController<MainActivity> main = mainController();
            Activity login = open(main.get(), R.id.rl_login, LoginFragment.class);
            login.findViewById(R.id.ib_qq).performClick();
            settle(1000);
            assertTrue(TRSUserManager.haveLogin());
            // The user name is built from a platform prefix and the third-party id.
            assertEquals("QQ-openid-42", TRSUserManager.getUserName());
            assertEquals("小Q", TRSUserManager.getNickName());
            // Gender f is stored as 2.
            assertEquals("2", TRSUserManager.getUserInfo().getUser().getGender());
            assertTrue(login.isFinishing());

            main.pause().resume();
            settle(1000);
            View mine = child(main.get(), HaveLoginLayoutFragment.class).getView();
            assertEquals("小Q", text(mine, R.id.tv_nick_name));
            // Drains every intent started so far, so the check below sees only what the two taps
            // start.
            while (shadowOf(app()).getNextStartedActivity() != null) {
                // screens started before (the main screen's own)
            }
            mine.findViewById(R.id.iv_user_head).performClick();
            mine.findViewById(R.id.tv_nick_name).performClick();
            // Neither tap may start any screen for a third-party user.
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            System.clearProperty("stub.sharesdk.user.id");
        }
    }

    @Test
    public void editNickGenderAndAvatarKeptAfterReload() throws Exception {
        String phone = registered("secret1");
        logIn(phone, "secret1");
        ActivityController<MainActivity> main = mainController();
        // Tapping the nick name on the mine tab opens the edit screen.
        Activity edit = open(main.get(), R.id.tv_nick_name, EditUserInfoFragment.class);
        View root = edit.getWindow().getDecorView();
        assertEquals(phone, text(root, R.id.tv_username));

        // nick: empty, over 20 and emoji refused, then saved
        for (String[] bad : new String[][]{{" ", "昵称不能为空"}, {"一二三四五六七八九十一二三四五六七八九十一", "昵称最多20个字符"},
                {"笑\uD83D\uDE00", "昵称不支持表情"}}) {
            // Each bad nick must give its own toast: a blank, 21 characters, and an emoji written
            // as a surrogate pair.
            assertEquals(bad[1], nick(edit, bad[0]));
        }
        // A valid nick gives no toast and shows up on the edit screen.
        nick(edit, "新闻迷");
        assertEquals("新闻迷", text(root, R.id.tv_nick_name));
        // gender
        edit.findViewById(R.id.rl_sex).performClick();
        // The gender choice appears as the latest dialog; woman is chosen and confirmed.
        MaterialDialog gender = (MaterialDialog) ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.rb_woman).performClick();
        gender.getActionButton(DialogAction.POSITIVE).performClick();
        settle(800);
        assertEquals("女", text(root, R.id.tv_sex));
        // avatar: the gallery hands back a file, it is uploaded, the head URL saved
        File photo = File.createTempFile("head", ".png");
        // Writes only the first four bytes of the PNG signature.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Read by the gallery step as the chosen photo's path.
        System.setProperty("galleryfinal.photo", photo.getPath());
        edit.findViewById(R.id.rl_user_head).performClick();
        // The picker popup is a private field of the fragment, reached by reflection.
        Field window = EditUserInfoFragment.class.getDeclaredField("mImageChooseWindow");
        window.setAccessible(true);
        PopupWindow pop = (PopupWindow) window.get(child((FragmentActivity) edit, EditUserInfoFragment.class));
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.layout_open_gallery).performClick();
        settle(1500);
        String head = TRSUserManager.getUserInfo().getUser().getHeadUrl();
        // Expected form: the upload folder, digits, _head, anything, then .png. The first argument
        // shows the actual URL on failure.
        assertTrue(head, head.matches("http://portal.example:81/IGI/upload/\\d+_head.*\\.png"));

        // a reload from the user centre (login again after the window) shows all three
        freshProcess();
        // Forces a real login, so the values come back from the user centre, not from local
        // storage.
        SpUtil.putLong(app(), "key_last_login_time", 1);
        TRSUserManager.autoLogin(app());
        settle(800);
        IDSUserInfo.UserBean user = TRSUserManager.getUserInfo().getUser();
        assertEquals("新闻迷", user.getNickName());
        assertEquals("2", user.getGender());
        assertEquals(head, user.getHeadUrl());
        // and a restart within the window, from what was stored
        freshProcess();
        // Within the window the stored user is restored at once, so no settling is needed.
        TRSUserManager.autoLogin(app());
        assertEquals("2", TRSUserManager.getUserInfo().getUser().getGender());
        // The edit screen, reopened from the same main screen, must show the restored values.
        root = open(main.get(), R.id.tv_nick_name, EditUserInfoFragment.class).getWindow().getDecorView();
        assertEquals("新闻迷", text(root, R.id.tv_nick_name));
        assertEquals("女", text(root, R.id.tv_sex));
    }

    @Test
    public void avatarUploadThatFailsSaysSo() throws Exception {
        String phone = registered("secret1");
        logIn(phone, "secret1");
        Activity edit = open(mainController().get(), R.id.tv_nick_name, EditUserInfoFragment.class);
        File photo = File.createTempFile("head", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        System.setProperty("galleryfinal.photo", photo.getPath());
        edit.findViewById(R.id.rl_user_head).performClick();
        Field window = EditUserInfoFragment.class.getDeclaredField("mImageChooseWindow");
        window.setAccessible(true);
        PopupWindow pop = (PopupWindow) window.get(child((FragmentActivity) edit, EditUserInfoFragment.class));
        // Only the upload route is switched off, and only for the pick and its settling; finally
        // turns it back on.
        StubServer.setOff("/IGI/file/", true);
        try {
            pop.getContentView().findViewById(R.id.layout_open_gallery).performClick();
            settle(1500);
        } finally {
            StubServer.setOff("/IGI/file/", false);
        }
        assertNotNull(dialogWith("上传失败"));
    }

    /** Types a nick in the nick dialog and confirms; returns the toast, or "" on success */
    private static String nick(Activity edit, String nick) throws Exception {
        // Reset first, so a toast from an earlier call cannot be mistaken for this one's.
        ShadowToast.reset();
        edit.findViewById(R.id.rl_nick_name).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(nick);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle(800);
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetPasswordBySmsCode() throws Exception {
        String phone = registered("secret1");
        // Goes from the mine tab to login and then to the forgotten-password screen.
        Activity reset = open(open(mineTab(), R.id.rl_login, LoginFragment.class), R.id.tv_forget_pwd, ResettingFragment.class);
        type(reset, R.id.et_phone, phone);
        reset.findViewById(R.id.tv_identify_get).performClick();
        settle(800);
        type(reset, R.id.et_identify, System.getProperty("stub.sms." + phone));
        type(reset, R.id.et_pwd, "newpass2");
        reset.findViewById(R.id.tv_submit).performClick();
        settle(1000);
        // A successful reset finishes its screen.
        assertTrue(reset.isFinishing());

        logIn(phone, "secret1");
        // The old password no longer works, and the new one does.
        assertFalse(TRSUserManager.haveLogin());
        logIn(phone, "newpass2");
        assertTrue(TRSUserManager.haveLogin());
    }

    /** A new phone number registered with the password through the user centre */
    private String registered(String pwd) throws Exception {
        String phone = newPhone();
        // Fails the test at once if the user centre does not answer with the success text.
        assertEquals("注册成功", register(phone, pwd));
        return phone;
    }

    /** The user centre's answer to a registration */
    private static String register(String phone, String pwd) throws Exception {
        // A one-element array lets the lambda write the answer; it stays null if none came within
        // the settling time.
        String[] desc = new String[1];
        TRSUserManager.registerUser(phone, pwd).subscribe(r -> desc[0] = r.getDesc());
        settle(500);
        return desc[0];
    }

    /** Logs in on the login screen; returns that screen */
    private Activity logIn(String phone, String pwd) throws Exception {
        // Opens the login fragment directly by intent, skipping the mine tab.
        Activity login = start(new Intent(app(), CommonFragmentActivity.class)
                .putExtra("key_fragment", LoginFragment.class.getName()));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        login.findViewById(R.id.tv_login).performClick();
        settle(1500);
        return login;
    }

    private static String newPhone() {
        // Adding 1000 keeps the suffix at four digits while sPhone stays under 9000; for example,
        // sPhone 100 gives 13900061100.
        return "1390006" + (1000 + sPhone++);
    }

    static ActivityController<MainActivity> mainController() throws Exception {
        // Storage permissions are granted before the main screen is set up.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup runs the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(controller);
        settle(500);
        ((ViewGroup) controller.get().findViewById(R.id.bottomId)).getChildAt(4).performClick();
        settle(500);
        return controller;
    }

    /** The main screen on the mine tab */
    static Activity mineTab() throws Exception {
        return mainController().get();
    }

    /** Taps a view and starts the screen it opens, checking its fragment */
    static Activity open(Activity from, int id, Class<? extends Fragment> fragment) throws Exception {
        from.findViewById(id).performClick();
        // Takes a recorded started intent off Robolectric's list; null means none is left.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull(next);
        // The fragment is identified by its class name in the key_fragment extra.
        assertEquals(fragment.getName(), next.getStringExtra("key_fragment"));
        return start(next);
    }

    static Activity start(Intent intent) throws Exception {
        ActivityController<CommonFragmentActivity> controller = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup();
        OPENED.add(controller);
        Activity a = controller.get();
        settle(300);
        return a;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown fragment of a type among the activity's fragments and their children */
    static <T extends Fragment> T child(FragmentActivity a, Class<T> type) {
        return shown(a.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Searches depth first: an added fragment of the type wins, else its children are searched.
     * Fragments that are not added are skipped along with their children.
     */
    private static <T extends Fragment> T shown(java.util.List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            T c = f.isAdded() ? shown(f.getChildFragmentManager().getFragments(), type) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts only while it is showing, and only if find returns a match for the
            // text in its view tree.
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field f = TRSUserManager.class.getDeclaredField(name);
        f.setAccessible(true);
        // A null target sets the static field.
        f.set(null, value);
    }
}
