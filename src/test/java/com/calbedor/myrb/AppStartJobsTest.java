/*
 * Drives the app's start-up screens under Robolectric against a local stub server: each test seeds
 * preferences or a copied data folder, starts the real activities through start, and reads the
 * intents they launch through next. State is shared across tests. The stub is started once per
 * class. useData sets the stub.data property to a fresh copy of the seed data, and it is cleared
 * after every test. The saved agreement flag decides whether main first shows the agreement
 * dialog. settle advances time so network answers and posted work land before assertions, and
 * logIn, copyOfData and shownDialogWith are reused by ArticleJobsTest.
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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.GuideActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.activity.SplashActivity;
import com.calbedor.myrb.fragment.tab.MineTabFragment;
import com.calbedor.myrb.fragment.tab.NewsTabFragment;
import com.calbedor.myrb.fragment.tab.ReportTabFragment;
import com.calbedor.myrb.fragment.tab.VideoTabFragment;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.trsreadpaper.fragment.NXPaperReadFragment;

import org.junit.After;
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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * The app starts: splash, guide, user agreement, bottom tabs, skin, upgrade and push, each
 * through the real activities against the server stub.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    /**
     * Relative path to the seed data, resolved against the directory the tests run in; copyOfData
     * copies the whole tree from here.
     */
    private static final String DATA = "stubs/server/data";

    /**
     * Runs once for the class, so every test here talks to the same stub instance.
     */
    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @After
    public void defaultData() {
        // Cleared after every test so a test that never calls useData does not read the copy left
        // by the previous one.
        System.clearProperty("stub.data");
    }

    /**
     * With no guide flag saved, splash finishes inside onCreate and opens the guide; entering from
     * the guide's last page saves the flag and opens main.
     */
    @Test
    public void firstRunGoesThroughGuideToMain() throws Exception {
        Activity splash = start(SplashActivity.class, null);
        assertTrue(splash.isFinishing());
        Intent guide = next();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity activity = start(GuideActivity.class, guide);
        ViewPager pager = activity.findViewById(R.id.guide_pager);
        // Jumps straight to the last page without animation, since getCount() - 1 is the last
        // index (3 pages give index 2); settle then lets the pager lay out before the enter button
        // is clicked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle(200);
        activity.findViewById(R.id.btn_guide_enter).performClick();
        assertTrue(SpUtil.getBoolean(activity, SplashActivity.KEY_HAVE_GUIDE));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * With the guide flag saved, splash waits for a countdown that starts in onResume, or goes on
     * at once when its progress ring is tapped.
     */
    @Test
    public void laterRunCountsDownOrSkipsToMain() throws Exception {
        SpUtil.putBoolean(app(), SplashActivity.KEY_HAVE_GUIDE, true);
        // Driven only to start, so nothing has been launched yet and the ring must already be
        // showing.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.pb_splash).getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // the countdown runs from onResume
        controller.postCreate(null).resume().visible();
        // Four seconds of main-looper time is enough for the countdown to reach the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // a tap on the ring goes on before any countdown
        Robolectric.buildActivity(SplashActivity.class).create().start().get().findViewById(R.id.pb_splash).performClick();
        // The second splash was only created and started, so its countdown never began; the click
        // alone must have launched main.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Without the agreement flag, main shows the agreement dialog; its text holds exactly two
     * clickable spans, licence first, then privacy, each opening the web-content screen while main
     * stays open.
     */
    @Test
    public void agreementLinksOpenLicenceAndPrivacy() throws Exception {
        Activity main = start(MainActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_protocol_content);
        // Collects every ClickableSpan across the whole text, from 0 to its length.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertWebPage(next(), "http://news.example:81/app/license/");
        links[1].onClick(content);
        assertWebPage(next(), "http://news.example:81/app/privacy/");
        assertFalse(main.isFinishing());
    }

    @Test
    public void agreeingRunsPushAndUpgradeChecks() throws Exception {
        // A plain skin and an upgrade version of 2.0.0; the doc id extras below make main want a
        // push dialog, but the test expects it and the upgrade dialog to wait for the agreement.
        useData("{\"isBlackWhiteEnable\":0}", "2.0.0");
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra(MainActivity.KEY_DOC_ID, "1002").putExtra(MainActivity.KEY_DOC_TITLE, "春季农业生产有序推进");
        start(MainActivity.class, intent);
        Dialog agreement = ShadowDialog.getLatestDialog();
        // At this point only the agreement dialog has been shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        find(agreement.getWindow().getDecorView(), "同意").performClick();
        // Two seconds lets the push and upgrade requests answer before the dialogs are looked up.
        settle(2000);
        assertFalse(agreement.isShowing());
        // the push dialog and the upgrade dialog come up only now
        assertNotNull(shownDialogWith("您有一条推送"));
        Dialog upgrade = shownDialogWith("新版本 2.0.0");
        assertNotNull(upgrade);
        // Size, date and notes come from the stub's upgrade file; only the version was rewritten
        // by useData.
        assertEquals("大小 : 12.6MB", text(upgrade, R.id.tv_apk_count));
        assertEquals("发布时间 : 2025-05-01", text(upgrade, R.id.tv_ptime));
        assertEquals("首个版本", text(upgrade, R.id.tv_version_content));
    }

    /**
     * The served 1.0.0 brings no upgrade dialog while 1.0.1 does, so an equal version is not
     * offered.
     */
    @Test
    public void upgradeDialogOnlyForANewerVersion() throws Exception {
        // Saves the agreement so main opens without its dialog and goes on to the upgrade check.
        agreed();
        useData("{\"isBlackWhiteEnable\":0}", "1.0.0");
        start(MainActivity.class, null);
        settle(1500);
        assertNull(shownDialogWith("最新版本 : v 1.0.0"));
        useData("{\"isBlackWhiteEnable\":0}", "1.0.1");
        start(MainActivity.class, null);
        settle(1500);
        assertNotNull(shownDialogWith("最新版本 : v 1.0.1"));
    }

    @Test
    public void upgradeDialogOverATwoDigitMinorVersion() throws Exception {
        agreed();
        // Installed version becomes 1.10.0: against a served 2.0.0 the dialog must still appear
        // when the minor part has two digits.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.10.0";
        useData("{\"isBlackWhiteEnable\":0}", "2.0.0");
        start(MainActivity.class, null);
        settle(1500);
        assertNotNull(shownDialogWith("最新版本 : v 2.0.0"));
    }

    /**
     * With the agreement saved, main without extras shows no push dialog; with a doc id, OK looks
     * the article up on the stub and opens it as a web page with its title, while an unknown id
     * only toasts.
     */
    @Test
    public void pushConfirmOpensTheArticleById() throws Exception {
        agreed();
        start(MainActivity.class, null);
        assertNull(shownDialogWith("您有一条推送"));

        start(MainActivity.class, new Intent(app(), MainActivity.class)
                .putExtra(MainActivity.KEY_DOC_ID, "1002").putExtra(MainActivity.KEY_DOC_TITLE, "春季农业生产有序推进"));
        Dialog push = shownDialogWith("您有一条推送");
        assertNotNull(push);
        find(push.getWindow().getDecorView(), "OK").performClick();
        settle(1500);
        Intent article = next();
        assertWebPage(article, "http://news.example:81/doc/1002.html");
        assertEquals("春季农业生产有序推进", article.getStringExtra("news_title"));

        // an id that the server does not know: a toast, no page
        start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra(MainActivity.KEY_DOC_ID, "424242"));
        find(shownDialogWith("您有一条推送").getWindow().getDecorView(), "OK").performClick();
        settle(1500);
        // next returns null when nothing was launched.
        assertNull(next());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打开新闻失败"));
    }

    /**
     * Clicks the five tabs from last to first, so each click moves the selection away from the tab
     * before it; the final check proves tab 4 lost its selection once tab 0 was chosen.
     */
    @Test
    public void fiveTabsFromTheMenuEachShowItsFragment() throws Exception {
        agreed();
        FragmentActivity main = (FragmentActivity) start(MainActivity.class, null);
        ViewGroup tabs = main.findViewById(R.id.bottomId);
        String[] titles = {"新闻", "读报", "报料", "视频", "我的"};
        Class<?>[] types = {NewsTabFragment.class, NXPaperReadFragment.class, ReportTabFragment.class,
                VideoTabFragment.class, MineTabFragment.class};
        assertEquals(5, tabs.getChildCount());
        for (int i = 4; i >= 0; i--) {
            View tab = tabs.getChildAt(i);
            assertEquals(titles[i], text(tab, R.id.trs_btn_tab_text));
            tab.performClick();
            settle(300);
            // The fragment tag is the tab index as a string, e.g. "3" for the video tab.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertTrue(types[i].isInstance(shown));
            assertTrue(shown.isVisible());
            assertTrue(tab.isSelected());
        }
        assertFalse(tabs.getChildAt(4).isSelected());
    }

    /**
     * After recreation the second tab is still selected, and switching to the third hides fragment
     * "1" and shows fragment "2", so a restored fragment is not left visible beside the new one.
     */
    @Test
    public void recreatedMainKeepsItsTabAndSwitchesCleanly() throws Exception {
        agreed();
        // setup runs create, start, postCreate, resume and visible in one call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(800);
        ((ViewGroup) controller.get().findViewById(R.id.bottomId)).getChildAt(1).performClick();
        settle(300);
        controller.recreate();
        settle(800);
        MainActivity main = controller.get();
        ViewGroup tabs = main.findViewById(R.id.bottomId);
        assertTrue(tabs.getChildAt(1).isSelected());
        tabs.getChildAt(2).performClick();
        settle(300);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("1").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isVisible());
    }

    /**
     * Three skin answers from the stub: gray mode puts a colour filter on the tab text paint, both
     * background URLs set give white tab text, and an empty tab background falls back to the
     * normal colours.
     */
    @Test
    public void skinGrayRedOrDefault() throws Exception {
        agreed();
        // With the guide flag saved, splash goes to main instead of the guide when its ring is
        // tapped in skinnedMain.
        SpUtil.putBoolean(app(), SplashActivity.KEY_HAVE_GUIDE, true);
        // gray: every text and icon of the screens goes through the colour filter
        useData("{\"topBgUrl\":\"\",\"tabBgUrl\":\"\",\"isBlackWhiteEnable\":1}", "1.0.0");
        TextView tab = firstTab(skinnedMain());
        assertNotNull(tab.getPaint().getColorFilter());

        // red: both background URLs set, tab icons from the red theme's set, white texts
        useData("{\"topBgUrl\":\"http://news.example:81/res/img_2.png\",\"tabBgUrl\":\"http://news.example:81/res/img_2.png\","
                + "\"isBlackWhiteEnable\":0}", "1.0.0");
        tab = firstTab(skinnedMain());
        assertNull(tab.getPaint().getColorFilter());
        assertEquals(app().getResources().getColorStateList(R.color.color_tv_read_white).getDefaultColor(),
                tab.getTextColors().getDefaultColor());

        // neither: the menu's own selectors and the normal text colours
        useData("{\"topBgUrl\":\"http://news.example:81/res/img_2.png\",\"tabBgUrl\":\"\",\"isBlackWhiteEnable\":0}", "1.0.0");
        tab = firstTab(skinnedMain());
        assertNull(tab.getPaint().getColorFilter());
        assertEquals(app().getResources().getColorStateList(R.color.color_tv_read).getDefaultColor(),
                tab.getTextColors().getDefaultColor());
    }

    /** Splash (which loads the skin) and then the main screen it opens */
    private Activity skinnedMain() throws Exception {
        // The ring tap skips the countdown; the intent splash launched is the one used to start
        // main.
        start(SplashActivity.class, null).findViewById(R.id.pb_splash).performClick();
        return start(MainActivity.class, next());
    }

    private static TextView firstTab(Activity main) {
        // Text view of the leftmost bottom tab.
        return ((ViewGroup) main.findViewById(R.id.bottomId)).getChildAt(0).findViewById(R.id.trs_btn_tab_text);
    }

    private static void assertWebPage(Intent intent, String url) {
        // Every web page the app opens is expected as CommonFragmentActivity hosting
        // WebContentFragment, with the address in the news_url extra.
        assertEquals(CommonFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WebContentFragment.class.getName(), intent.getStringExtra("key_fragment"));
        assertEquals(url, intent.getStringExtra("news_url"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void agreed() {
        // The preference key main checks for the agreement; once it is set, main opens without the
        // agreement dialog.
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
    }

    /** Starts an activity as Android would and lets the network answers arrive */
    private static Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
        // Storage permissions are granted before each start, so the activity finds them granted
        // instead of requesting them.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // An activity that finishes inside onCreate, as splash does on a first run, is not driven
        // further through its lifecycle.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // 800 ms of settling lets stub answers and posted work arrive before the caller inspects
        // the screen.
        settle(800);
        return controller.get();
    }

    private static Intent next() throws InterruptedException {
        // Settles briefly so a delayed launch lands, then pops the oldest launched intent, or null
        // when there is none.
        settle(300);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** A copy of the seed data with the given skin JSON and upgrade version */
    private static void useData(String skin, String version) throws IOException {
        // Every call makes a fresh copy, so edits from an earlier call never carry over; the skin
        // file is then replaced whole.
        Path dir = copyOfData();
        Files.write(dir.resolve("skin.example/skin/index.json"), skin.getBytes(StandardCharsets.UTF_8));
        Path upgrade = dir.resolve("news.example/app/upgrade/index.json");
        // Every occurrence of 1.0.0 in the upgrade file becomes the given version, e.g. 2.0.0,
        // which is what the dialog's version text shows.
        String info = new String(Files.readAllBytes(upgrade), StandardCharsets.UTF_8).replace("1.0.0", version);
        Files.write(upgrade, info.getBytes(StandardCharsets.UTF_8));
        // Points stub.data at the copy until defaultData clears it after the test.
        System.setProperty("stub.data", dir.toString());
        new File(dir.toString()).deleteOnExit();
    }

    /** Logs a user in through the stub's user centre, as the QQ button of the login screen does */
    static void logIn(String openId) throws Exception {
        // Both success and failure of the login observable are ignored; only the haveLogin check
        // after settling detects a failed login.
        TRSUserManager.oauthLoginFromApp(false, "QQ", openId, openId, "m", "").subscribe(ok -> { }, e -> { });
        settle(1000);
        assertTrue(TRSUserManager.haveLogin());
    }

    /** A copy of the seed data in a new folder */
    static Path copyOfData() throws IOException {
        // Files.walk visits a directory before its entries, so each directory is created before
        // the files inside it are copied.
        Path dir = Files.createTempDirectory("stubdata");
        Path src = Paths.get(DATA);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // relativize gives the path below the seed root, e.g.
                // news.example/app/upgrade/index.json, which is rebuilt under the temp folder.
                Path to = dir.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dir;
    }

    static Dialog shownDialogWith(String text) {
        // Returns the first dialog that is still showing and contains the text in its view tree,
        // or null; dialogs shown earlier and since dismissed fail the isShowing check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    private static String text(Object root, int id) {
        // Takes either a dialog or a view as the search root, since tests read text from both.
        View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
