/*
 * Exercises the report tab and report form in Robolectric activities against a stub server that is
 * started once for the class. The list tests check row kinds (image grid, video player, reply
 * line, fold toggle) and paging by a pull-up gesture. The form tests check the text counter, image
 * and video picks, submission, points and my reports. Tests share the stub's stored data, an
 * agreement flag set before each test, and `stub.picture.*` system properties that are set before
 * the add buttons are tapped and cleared after each test. `start`, `row` and `settle` drive
 * activities, find rows and wait for pending work.
 */
package com.calbedor.myrb;

import static com.calbedor.myrb.AppStartJobsTest.shownDialogWith;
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
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.fragment.mine.MyReportFragment;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.impl.jf.PointUtil;
import com.calbedor.myrb.util.recorde.impl.jf.bean.PointRecordItem;
import com.calbedor.myrb.view.ninegridlayout.NineGridTestLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The report tab: the public list (nine-grid, video rows, folding, replies, paging) and
 * the report form (text, phone, images or one video, submit, my reports), through the real screens
 * against the server stub.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportJobsTest {

    /**
     * Account logged in through `AppStartJobsTest.logIn` by every test that submits; the same
     * account keeps its reports and points across tests.
     */
    private static final String USER = "13900000007";

    @BeforeClass
    public static void startStub() {
        // Runs once for the class, so reports submitted by one test stay visible to later tests.
        StubServer.start();
    }

    @Before
    public void agreed() {
        // Stored before each test, since each test builds `MainActivity` afresh.
        SpUtil.putBoolean(app(), "key_agree_user_protocol", true);
    }

    @After
    public void noPicks() {
        // Clearing these stops a pick configured in one test from reaching the next; clearing an
        // unset property is harmless.
        System.clearProperty("stub.picture.image");
        System.clearProperty("stub.picture.video");
        System.clearProperty("stub.picture.video.duration");
    }

    @Test
    public void reportTabShowsImagesVideoRepliesAndFoldsLongText() throws Exception {
        RecyclerView list = reportTab();
        // The first page holds 15 rows of the stub's seed data.
        assertEquals(15, list.getAdapter().getItemCount());

        View images = row(list, "社区运动会");
        // An image row holds its five pictures in the nine-grid and has no player view.
        assertEquals(5, ((NineGridTestLayout) images.findViewById(R.id.layout_nine_grid)).getChildCount());
        assertNull(images.findViewById(R.id.video_player));

        View video = row(list, "暴雨过后");
        assertNotNull((StandardGSYVideoPlayer) video.findViewById(R.id.video_player));
        assertNull(video.findViewById(R.id.layout_nine_grid));
        assertEquals("市政管理处:排水车已到现场。", text(video, R.id.tv_replay));
        // A report without a reply hides the reply line.
        assertEquals(View.GONE, row(list, "公园新增").findViewById(R.id.tv_replay).getVisibility());

        // long text: four lines, then open and closed again by the toggle
        View longRow = row(list, "滨江路沿线");
        TextView toggle = longRow.findViewById(R.id.tv_toggle);
        View content = longRow.findViewById(R.id.tv_content);
        // Kept so the collapsed height can be compared after the second toggle.
        int folded = content.getLayoutParams().height;
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("展开", toggle.getText().toString());
        toggle.performClick();
        // Idling 700 ms outlasts the 500 ms fold animation; without it the height would still be
        // the old one.
        animate();
        assertEquals("收起", toggle.getText().toString());
        assertTrue(content.getLayoutParams().height > folded);
        toggle.performClick();
        animate();
        assertEquals("展开", toggle.getText().toString());
        assertEquals(folded, content.getLayoutParams().height);
        // short text has no toggle
        assertEquals(View.GONE, row(list, "公园新增").findViewById(R.id.tv_toggle).getVisibility());
    }

    @Test
    public void loadMorePagesThroughTheReports() throws Exception {
        RecyclerView list = reportTab();
        int first = list.getAdapter().getItemCount();
        assertEquals(15, first);
        // This row lies beyond the first page, so it must be absent before paging.
        assertNull(row(list, "菜市场周末"));
        pullUp(list);
        assertTrue(list.getAdapter().getItemCount() > first);
        assertNotNull(row(list, "菜市场周末"));
        // the last page reached: a further pull loads nothing
        int all = list.getAdapter().getItemCount();
        // A pull past the last page must leave the count unchanged.
        pullUp(list);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void writeReportWithImagesThenFindItInMyReports() throws Exception {
        login();
        Activity form = reportForm();
        // The `nanoTime` suffix makes the text unique, so a lookup finds only this run's report
        // even though the stub keeps earlier ones.
        String content = "东门菜场的排水沟堵了，气味很大，请尽快疏通。" + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_report_content)).setText(content);
        // The tip shows 500 minus the text length; a 35-character text, for example, gives 465.
        assertEquals("还可以输入" + (500 - content.length()) + "字", text(form.getWindow().getDecorView(), R.id.tv_report_tip));
        ((EditText) form.findViewById(R.id.et_report_phone)).setText("13912345678");

        // ten picked, nine kept, all shown; one removed brings the add cell back
        StringBuilder picks = new StringBuilder();
        // Ten comma-separated temp paths; the first has no leading comma.
        for (int i = 0; i < 10; i++) {
            picks.append(i == 0 ? "" : ",").append(image(i));
        }
        System.setProperty("stub.picture.image", picks.toString());
        form.findViewById(R.id.iv_report_add_pic).performClick();
        settle(300);
        RecyclerView grid = form.findViewById(R.id.recycler_report_layout);
        // Ten picked, but the grid holds nine items.
        assertEquals(9, grid.getAdapter().getItemCount());
        // A layout pass is needed before `findViewHolderForAdapterPosition` returns a holder.
        layout();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_grid_delete).performClick();
        layout();
        // After one delete the count stays nine: eight images plus the add cell, which sits at
        // position 8.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertNotNull(grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.tv_grid_add));

        // not public: in my reports only
        ((CheckBox) form.findViewById(R.id.sb_report_ispublic)).setChecked(false);
        // Taken before submitting; it is -1 when the user has no entry for this operation yet.
        int points = reportPoints();
        submit(form);
        // the report's points added for the user on the points server
        assertEquals(points + 10, reportPoints());
        // A report that is not public must be missing from the public list, so `row` returns null.
        assertNull(row(reportTab(), content));

        // my reports, from the mine tab
        FragmentActivity main = (FragmentActivity) start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.bottomId)).getChildAt(4).performClick();
        // Index 4 of the bottom bar is the mine tab.
        settle(500);
        // This entry starts the screen whose intent carries `MyReportFragment` in `key_fragment`.
        main.findViewById(R.id.ll_question).performClick();
        Intent intent = next();
        assertEquals(MyReportFragment.class.getName(), intent.getStringExtra("key_fragment"));
        Activity mine = start(CommonFragmentActivity.class, intent);
        // Idles the main looper past one second and then waits, so delayed posts and the network
        // answer are in before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle(1000);
        RecyclerView myList = mine.findViewById(R.id.recyclerView);
        View mineRow = row(myList, content);
        assertNotNull(mineRow);
        // Eight pictures, because one of the nine was deleted before submitting.
        assertEquals(8, ((NineGridTestLayout) mineRow.findViewById(R.id.layout_nine_grid)).getChildCount());
    }

    @Test
    public void videoOfTwoToTwentySecondsUnder50MBOnly() throws Exception {
        login();
        Activity form = reportForm();
        RecyclerView grid = form.findViewById(R.id.recycler_report_layout);
        File small = File.createTempFile("clip", ".mp4");
        // 2048 zero bytes, well under the size limit, so only the duration decides.
        Files.write(small.toPath(), new byte[2048]);
        System.setProperty("stub.picture.video", small.getPath());
        // Both 1 s and 21 s lie outside the 2–20 s range, so neither pick adds to the grid's
        // single item.
        for (String seconds : new String[]{"1000", "21000"}) {
            System.setProperty("stub.picture.video.duration", seconds);
            form.findViewById(R.id.iv_report_add_video).performClick();
            settle(500);
            assertEquals(1, grid.getAdapter().getItemCount());
        }
        // Ten seconds is inside the range, so the next pick is judged on size alone.
        System.setProperty("stub.picture.video.duration", "10000");
        File big = File.createTempFile("big", ".mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 50 × 1024 × 1024 + 1 = 52,428,801 bytes, one byte over the limit; `setLength` makes
            // the file that size without writing data.
            f.setLength(50L * 1024 * 1024 + 1);
        }
        System.setProperty("stub.picture.video", big.getPath());
        form.findViewById(R.id.iv_report_add_video).performClick();
        settle(1500);
        assertEquals("文件超过50M，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getItemCount());
        // Deleted once its pick has been refused.
        big.delete();

        System.setProperty("stub.picture.video", small.getPath());
        form.findViewById(R.id.iv_report_add_video).performClick();
        settle(1000);
        // The small clip at an accepted duration adds one item, giving two.
        assertEquals(2, grid.getAdapter().getItemCount());
        String content = "河堤上有人钓鱼，存在安全隐患。" + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_report_content)).setText(content);
        submit(form);
        // public list: the new report is a video row
        RecyclerView tab = reportTab();
        // The video submitted with the report makes its public row a video row.
        assertNotNull(row(tab, content).findViewById(R.id.video_player));
    }

    @Test
    public void aVideoOver50MBIsNotSentWithTheReport() throws Exception {
        login();
        Activity form = reportForm();
        // Same oversized file as above, but here the form is submitted after the refusal.
        File big = File.createTempFile("big", ".mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(50L * 1024 * 1024 + 1);
        }
        System.setProperty("stub.picture.video", big.getPath());
        form.findViewById(R.id.iv_report_add_video).performClick();
        settle(1500);
        assertEquals("文件超过50M，请重新选择", ShadowToast.getTextOfLatestToast());
        big.delete();
        // published without picking again: the report goes without the video
        String content = "桥下涵洞积水很深。" + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_report_content)).setText(content);
        submit(form);
        // The row exists, but without a player, because the refused video is not uploaded.
        assertNull(row(reportTab(), content).findViewById(R.id.video_player));
    }

    @Test
    public void emptyTextRefusedAndLoggedOutGoesToLogin() throws Exception {
        login();
        Activity form = reportForm();
        EditText content = form.findViewById(R.id.et_report_content);
        // `iv_right` is the submit action; with empty text it sets an error on the field, starts
        // nothing and keeps the form open.
        form.findViewById(R.id.iv_right).performClick();
        settle(300);
        assertNotNull(content.getError());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(form.isFinishing());

        // After logging out the same action opens the login screen with a toast, and the form
        // stays open.
        TRSUserManager.loginOut();
        content.setText("路口井盖松动");
        form.findViewById(R.id.iv_right).performClick();
        Intent login = next();
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("key_fragment"));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static void login() throws Exception {
        // Logs in the class account through the shared helper.
        AppStartJobsTest.logIn(USER);
    }

    /** Submits the form: uploaded and saved, success shown, the screen closes after 3 s */
    private static void submit(Activity form) throws Exception {
        form.findViewById(R.id.iv_right).performClick();
        // Two seconds let the upload and save finish before the success dialog is checked.
        settle(2000);
        assertNotNull(shownDialogWith("报料成功"));
        // Four seconds pass the three-second delay after which the form closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(form.isFinishing());
    }

    /** Today's report points of the logged-in user, as the points server records them */
    private static int reportPoints() {
        // Blocks on the first emission of the points request and returns the amount of the first
        // record whose description matches.
        for (PointRecordItem item : PointUtil.getPointRecord().toBlocking().first().getDatas().getPointRecordList()) {
            if ("报料".equals(item.getOperDescription())) {
                return item.getAmount();
            }
        }
        // -1 marks that no record for this operation was found.
        return -1;
    }

    /** The report tab of the main screen, loaded */
    private static RecyclerView reportTab() throws Exception {
        // Index 2 of the bottom bar is the report tab, whose fragment has the tag "2".
        FragmentActivity main = (FragmentActivity) start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.bottomId)).getChildAt(2).performClick();
        // the list refreshes itself one second after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle(1500);
        // The tab fragment is found by its tag, which matches the bar index.
        View tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        return tab.findViewById(R.id.recyclerView);
    }

    /** The form, opened from the report tab's "我要报料" */
    private static Activity reportForm() throws Exception {
        FragmentActivity main = (FragmentActivity) start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.bottomId)).getChildAt(2).performClick();
        settle(300);
        // The write button starts a `CommonFragmentActivity`, whose intent `next` reads back.
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.iv_write_report).performClick();
        // The form runs in its own activity, built from the captured intent.
        return start(CommonFragmentActivity.class, next());
    }

    /** The row whose content starts with the text, scrolled into view; null if none */
    private static View row(RecyclerView list, String start) throws Exception {
        // `RecyclerView` binds only rows near the viewport, so each position is scrolled to and
        // laid out before its holder is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && text(holder.itemView, R.id.tv_content).startsWith(start)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Drags the list up at its end, as a user does to load more */
    private static void pullUp(RecyclerView list) throws Exception {
        // Scrolling to the last row first makes the drag reach the list's end rather than scroll
        // it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout();
        // The gesture goes to the list's parent, which handles the pull.
        View ptr = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Every event has the same timestamp `t`; only the y coordinate changes, from 400 to 0.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // From 380 down to 0 in steps of 20 gives 20 move events.
        for (int y = 380; y >= 0; y -= 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        // Gives the next page time to arrive and be added.
        settle(1500);
    }

    /** Lets a layout pass run */
    private static void layout() throws InterruptedException {
        // A short idle of the looper, then a wait, so layout and posted work both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle(50);
    }

    /** Lets a fold animation (500 ms) run */
    private static void animate() {
        // 700 ms covers a 500 ms animation with margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** A picked image: a copy of a seed picture */
    private static String image(int i) throws Exception {
        File f = File.createTempFile("pick" + i, ".png");
        // `i % 6 + 1` cycles through seed pictures 1 to 6; i = 7, for example, uses `img_2`.
        Files.copy(Paths.get("stubs/server/data/news.example/res/img_" + (i % 6 + 1) + ".png"), f.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return f.getPath();
    }

    private static Application app() {
        // The application Robolectric creates for the test.
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as Android would and lets the network answers arrive */
    private static Activity start(Class<? extends Activity> type, Intent intent) throws Exception {
        // Storage permissions are granted before `create`, so the screen never asks for them.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // Runs the lifecycle through `visible`, so views are attached and can be laid out and
        // clicked.
        controller.start().postCreate(null).resume().visible();
        settle(1200);
        // the splash ad that the first screen of a run opens is not part of these jobs
        while (shadowOf(app()).getNextStartedActivity() != null) {
            settle(0);
        }
        return controller.get();
    }

    private static Intent next() throws InterruptedException {
        // Waits before reading, so a start posted by the click is already queued.
        settle(300);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        // An empty string stands in for a view that is absent from the root.
        return v == null ? "" : v.getText().toString();
    }
}
