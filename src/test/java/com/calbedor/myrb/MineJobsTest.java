/*
 * Drives the logged-in mine tab end to end under Robolectric against a stub HTTP server, which is
 * started once for the class. Each test begins with AccountJobsTest's per-test reset and ends with
 * its closeScreens, and it borrows that class's static helpers for the app, activities, child
 * fragments and texts. A test seeds state in one of two ways: through the interact library
 * (collections, comments and post-backs) or through LitePal rows. It then opens the list, points,
 * invitation and settings screens from MainActivity and checks badge counts, paging, row taps,
 * deletes, toasts and the intents that were started. Each step is followed by a settle of some
 * milliseconds so that delayed work and stub answers land before anything is read.
 */
package com.calbedor.myrb;

import static com.calbedor.myrb.AccountJobsTest.app;
import static com.calbedor.myrb.AccountJobsTest.child;
import static com.calbedor.myrb.AccountJobsTest.dialogWith;
import static com.calbedor.myrb.AccountJobsTest.mainController;
import static com.calbedor.myrb.AccountJobsTest.open;
import static com.calbedor.myrb.AccountJobsTest.start;
import static com.calbedor.myrb.AccountJobsTest.text;
import static com.calbedor.myrb.AccountJobsTest.type;
import static com.calbedor.myrb.AppStart.find;
import static com.calbedor.myrb.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.PostBackType;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.builder.ActionParamBuilder;
import com.calbedor.interact.param.builder.AddCommentParamBuilder;
import com.calbedor.interact.param.builder.PostBackParamBuilder;
import com.calbedor.interact.param.type.ActionType;
import com.calbedor.library.fragment.TRSListFragment;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.CustomShareActivity;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.fragment.mine.HaveLoginLayoutFragment;
import com.calbedor.myrb.fragment.mine.InvitationFragment;
import com.calbedor.myrb.fragment.mine.MyCollectFragment;
import com.calbedor.myrb.fragment.mine.MyCommentsFragment;
import com.calbedor.myrb.fragment.mine.MyReportFragment;
import com.calbedor.myrb.fragment.mine.NotLoginLayoutFragment;
import com.calbedor.myrb.fragment.mine.PointRecordFragment;
import com.calbedor.myrb.fragment.mine.ReadHistoryFragment;
import com.calbedor.myrb.fragment.mine.SettingFragment;
import com.calbedor.myrb.fragment.mine.SuggestFragment;
import com.calbedor.myrb.fragment.tab.MineTabFragment;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.CollectionEvent;
import com.calbedor.myrb.util.recorde.base.event.CommentEvent;
import com.calbedor.myrb.util.recorde.base.event.FeedBackEvent;
import com.calbedor.myrb.util.recorde.base.event.ReadNewsEvent;
import com.calbedor.myrb.util.recorde.base.event.RevelationEvent;
import com.calbedor.myrb.util.recorde.base.event.ShareEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

/**
 * The mine tab once logged in: my lists, read history, points, invitation, settings and the
 * pages it opens, through the real screens against the stub.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Makes each logIn register a phone number not yet used in this run; the first call gives
     * "1390007" + (1000 + 100) = 13900071100. It is static, so the numbers keep rising across the
     * tests of the class.
     */
    private static int sPhone = 100;

    /**
     * Only one stub serves every test in the class; nothing here stops it.
     */
    @BeforeClass
    public static void startStub() {
        StubServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        // A throwaway AccountJobsTest instance exists only to call its instance method, so both
        // test classes start from the same reset state.
        new AccountJobsTest().freshProcess();
    }

    @After
    public void closeScreens() {
        // The same instance-method reuse, for tearing screens down after each test.
        new AccountJobsTest().closeScreens();
    }

    @Test
    public void myListsFromTheStubWithPaging() throws Exception {
        // The badges and lists below count only this fresh user's data.
        logIn();
        // 16 collections (the last one a seeded article), a comment and a report, saved on the stub
        for (int id = 3001; id <= 3015; id++) {
            // Ids 3001 to 3015 make 15 collections. Each goes through interact, which waits before
            // the next one, so the stub stores them in a known order.
            interact(new ActionParamBuilder().setActionType(ActionType.COLLECTION).setAdd(true).setWcmId("" + id)
                    .setDocTitle("文章" + id).setDocUrl("http://news.example:81/doc/" + id + ".html").createActionParam());
        }
        // Doc 1001 is collected last, which makes it the newest; it is the row expected at
        // position 0 and the one whose article URL is checked.
        interact(new ActionParamBuilder().setActionType(ActionType.COLLECTION).setAdd(true).setWcmId("1001")
                .setDocTitle("文章1001").setDocUrl("http://news.example:81/doc/1001.html").createActionParam());
        // The comment and the two post-backs are sent without a settle each; the single
        // settle(1500) below covers all three answers.
        InteractManager.addComment(app(), new AddCommentParamBuilder().setCommentContent("说得好").setDocId("1002")
                .setDocumentTitle("文章1002").setDocumentUrl("http://news.example:81/doc/1002.html")
                .setSuperParentId("0").setParentCommentId("0").createCommentParam(), new InteractCallback());
        // This post-back uses the REPROT type, the one counted by the question badge and listed
        // under my reports.
        InteractManager.postBack(app(), new PostBackParamBuilder().setContent("路灯坏了").setHtmlContent("路灯坏了")
                .setTitle("路灯坏了").setArePublic("1").createPostBackParam(), PostBackType.REPROT, new InteractCallback());
        // a feedback is no report
        InteractManager.postBack(app(), new PostBackParamBuilder().setContent("字太小").setHtmlContent("字太小")
                .setTitle("字太小").createPostBackParam(), PostBackType.FEED_BACK, new InteractCallback());
        settle(1500);

        Activity main = mainController().get();
        View mine = child((FragmentActivity) main, HaveLoginLayoutFragment.class).getView();
        // The badges read 1 comment, 16 collections (15 + 1) and 1 report; the FEED_BACK post-back
        // is left out of the report count.
        assertEquals("1", text(mine, R.id.iv_comment_num));
        assertEquals("16", text(mine, R.id.iv_collect_num));
        assertEquals("1", text(mine, R.id.iv_question_num));

        // collections: 15 then the 16th, newest first; the newest opens its article
        Activity collects = openList(main, R.id.ll_collect, MyCollectFragment.class);
        // The same RecyclerView object is asserted on after load-more and delete, because the
        // adapter is updated in place.
        RecyclerView list = list(collects);
        // The first page shows 15 of the 16 collections, so the 16th can only arrive through
        // load-more.
        assertEquals(15, list.getAdapter().getItemCount());
        // Position 0 holds the newest item (1001), so its click must start that article.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(1000);
        // getNextStartedActivity removes the intent from the shadow's queue, so each later check
        // sees only the screens started after it.
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://news.example:81/doc/1001.html", article.getStringExtra("news_url"));
        // Load-more is called on the fragment directly instead of by scrolling the list.
        listFragment(collects).onLoadMore();
        settle(1000);
        assertEquals(16, list.getAdapter().getItemCount());
        // edit, select all, delete: gone on the stub
        collects.findViewById(R.id.tv_edit).performClick();
        collects.findViewById(R.id.tv_selete_all).performClick();
        collects.findViewById(R.id.tv_delete).performClick();
        settle(1500);
        assertEquals(0, list.getAdapter().getItemCount());
        // A refresh after the delete reloads from the stub, which shows the delete reached the
        // server and not only the adapter.
        listFragment(collects).onRefresh();
        settle(1000);
        assertEquals(0, list.getAdapter().getItemCount());

        // The comment list has just the one comment, shown by its text.
        Activity comments = openList(main, R.id.ll_comment, MyCommentsFragment.class);
        list = list(comments);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(find(list, "说得好"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the comment opens the article it was written on, doc 1002.
        assertEquals("http://news.example:81/doc/1002.html", shadowOf(app()).getNextStartedActivity().getStringExtra("news_url"));

        // Only the REPROT post-back is listed; the feedback sent above does not appear.
        Activity reports = openList(main, R.id.ll_question, MyReportFragment.class);
        assertEquals(1, list(reports).getAdapter().getItemCount());
        assertNotNull(find(list(reports), "路灯坏了"));
    }

    @Test
    public void collectionsStayWhenTheirDeleteFails() throws Exception {
        logIn();
        interact(new ActionParamBuilder().setActionType(ActionType.COLLECTION).setAdd(true).setWcmId("3101")
                .setDocTitle("文章3101").setDocUrl("http://news.example:81/doc/3101.html").createActionParam());
        Activity collects = openList(mainController().get(), R.id.ll_collect, MyCollectFragment.class);
        RecyclerView list = list(collects);
        assertEquals(1, list.getAdapter().getItemCount());
        collects.findViewById(R.id.tv_edit).performClick();
        collects.findViewById(R.id.tv_selete_all).performClick();
        // Switching the praise path off makes the delete request fail at the stub.
        StubServer.setOff("/IGI/praise.do", true);
        // The finally turns the path back on even if the click or the settle throws, so later
        // tests find it working.
        try {
            collects.findViewById(R.id.tv_delete).performClick();
            settle(1500);
        } finally {
            StubServer.setOff("/IGI/praise.do", false);
        }
        // The failure shows a dialog, and the collection row is still in the adapter.
        assertNotNull(dialogWith("删除失败"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * No login is needed: read history comes from local LitePal rows, not from the stub.
     */
    @Test
    public void readHistoryNewestFirstPagedAndDeleted() throws Exception {
        // Seventeen read rows are saved with readTime i * 1000, so doc 4017 (17000) is the newest
        // and doc 4001 (1000) the oldest.
        for (int i = 1; i <= 17; i++) {
            NewsBean news = new NewsBean();
            news.setDocId(4000 + i);
            news.setDocTitle("旧闻" + i);
            news.setHaveRead(true);
            news.setReadTime(i * 1000L);
            news.save();
        }
        Activity main = mainController().get();
        Activity history = open(main, R.id.rl_read_history, ReadHistoryFragment.class);
        settle(800);
        RecyclerView list = list(history);
        // The first page holds 15 rows with the newest, 旧闻17, at the top.
        assertEquals(15, list.getAdapter().getItemCount());
        assertNotNull(find(list.findViewHolderForAdapterPosition(0).itemView, "旧闻17"));
        listFragment(history).onLoadMore();
        settle(800);
        // The second page adds the last two rows, giving 17.
        assertEquals(17, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns only attached holders, so the list is scrolled
        // to make position 16 exist.
        list.scrollToPosition(16);
        settle(300);
        // The oldest read, 旧闻1, sits last.
        assertNotNull(find(list.findViewHolderForAdapterPosition(16).itemView, "旧闻1"));
        // A third load-more finds nothing further, and the count stays 17.
        listFragment(history).onLoadMore();
        settle(800);
        assertEquals(17, list.getAdapter().getItemCount());

        history.findViewById(R.id.tv_edit).performClick();
        history.findViewById(R.id.tv_selete_all).performClick();
        history.findViewById(R.id.tv_delete).performClick();
        settle(800);
        assertEquals(0, list.getAdapter().getItemCount());
        // After the delete, no row in the database is still marked as read.
        assertEquals(0, DataSupport.where("haveRead = ?", "1").count(NewsBean.class));
    }

    @Test
    public void pointsForEventsWithinTheDailyLimit() throws Exception {
        logIn();
        // Seven reads are recorded, but only five are expected to earn points, because the daily
        // read cap is reached at 10.
        for (int i = 0; i < 7; i++) {
            RecordManager.recordEvent(new ReadNewsEvent());
            settle(300);
        }
        for (Object e : new Object[]{new CommentEvent(), new ShareEvent(), new CollectionEvent(), new RevelationEvent(), new FeedBackEvent()}) {
            // The cast is needed because the array is typed Object[].
            RecordManager.recordEvent((com.calbedor.myrb.util.recorde.base.RecordableEvent) e);
            settle(300);
        }
        // A longer wait after the last event lets the point totals reach the mine tab.
        settle(800);
        // read news 5 x 2 (limit 10), comment 5, share 5, collect 2, report 10, feedback 2
        Activity main = mainController().get();
        View mine = child((FragmentActivity) main, HaveLoginLayoutFragment.class).getView();
        // The total is 10 + 5 + 5 + 2 + 10 + 2 = 34, following the per-event points in the comment
        // above.
        assertEquals("积分34", text(mine, R.id.tv_integrate));
        Activity points = open(main, R.id.tv_integrate, PointRecordFragment.class);
        settle(800);
        // The points page shows the same 34 as both the overall total and today's gain.
        assertEquals("34", text(points.getWindow().getDecorView(), R.id.tv_point_total_number));
        assertEquals("+34", text(points.getWindow().getDecorView(), R.id.tv_today_point_total_number));
        RecyclerView records = points.findViewById(R.id.recycleView);
        assertNotNull(find(records, "阅读新闻"));
        // "10/10" shows that the read-news row reached its daily limit.
        assertNotNull(find(records, "10/10"));
        points.findViewById(R.id.tv_point_rule).performClick();
        Intent rule = shadowOf(app()).getNextStartedActivity();
        // The rule page opens as a WebContentFragment inside the common activity.
        assertEquals(WebContentFragment.class.getName(), rule.getStringExtra("key_fragment"));
        assertEquals("http://portal.example/point-rule.html", rule.getStringExtra("news_url"));
    }

    @Test
    public void invitationCodeSharedAndRedeemedOnce() throws Exception {
        logIn();
        Activity main = mainController().get();
        Activity invite = open(main, R.id.rl_invite, InvitationFragment.class);
        settle(800);
        // The invitation code is drawn one character per child view, so it is rebuilt by joining
        // the children's texts.
        ViewGroup boxes = invite.findViewById(R.id.layout_code);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            code.append(((android.widget.TextView) boxes.getChildAt(i)).getText());
        }
        // A code has five characters.
        assertEquals(5, code.length());
        invite.findViewById(R.id.tv_invitation).performClick();
        Intent sheet = shadowOf(app()).getNextStartedActivity();
        // The share button does not share directly; it starts the custom share sheet.
        assertEquals(CustomShareActivity.class.getName(), sheet.getComponent().getClassName());
        // one tap on 微信 shares the invitation once; once the page is closed, nothing
        int before = OnekeyShare.getShareRecords().size();
        // tapOnSheet builds a fresh sheet activity from the intent each time.
        tapOnSheet(sheet, "微信");
        assertEquals(before + 1, OnekeyShare.getShareRecords().size());
        // After closeScreens, a second tap on the same platform must not add another share record.
        closeScreens();
        tapOnSheet(sheet, "微信");
        assertEquals(before + 1, OnekeyShare.getShareRecords().size());

        // another user redeems it once; a third user cannot reuse it; a bad code is refused
        logIn();
        // A second user gets the success toast with 100 points, and then a refusal on a second
        // try.
        assertEquals("使用邀请码成功 积分+100", redeem(code.toString()));
        assertEquals("您已使用过邀请码", redeem(code.toString()));
        // A third user cannot use a code someone else has already redeemed.
        logIn();
        assertEquals("邀请码已被使用", redeem(code.toString()));
        // A code the server does not know is refused with its own message.
        assertEquals("邀请码无效", redeem("ZZZZ1"));
    }

    @Test
    public void settingsSwitchesPagesFeedbackAndLogout() throws Exception {
        logIn();
        ActivityController<MainActivity> main = mainController();
        // The Wi-Fi-only image row sits on the mine tab of the main activity.
        View tab = main.get().findViewById(R.id.rl_flow);
        // only-Wi-Fi images: kept across starts
        tab.performClick();
        // The tap is stored in SettingUtil's preference.
        assertTrue(com.calbedor.library.util.SettingUtil.getOnlyWifiLoadImg(app()));
        // A newly built MainActivity reads the stored value, so the switch shows checked after a
        // restart.
        assertTrue(((CheckBox) mainController().get().findViewById(R.id.sb_flow)).isChecked());
        // cache size shown, cleared
        main.get().findViewById(R.id.rl_clear_cache).performClick();
        // Clearing the cache finishes asynchronously before the toast and the size label update.
        settle(500);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After the clear, the size label reads 0B.
        assertEquals("0B", text(main.get().getWindow().getDecorView(), R.id.tv_clear_cache));

        Activity settings = open(main.get(), R.id.iv_setting, SettingFragment.class);
        View root = settings.getWindow().getDecorView();
        // The settings page shows the app's version name.
        assertEquals("1.0.0", text(root, R.id.tv_version_name));
        // The receive-messages row stops push, and a settings page opened again shows its switch
        // unchecked.
        settings.findViewById(R.id.rl_receive_msg).performClick();
        assertTrue(JPushInterface.isPushStopped(app()));
        assertFalse(((CheckBox) open(main.get(), R.id.iv_setting, SettingFragment.class).findViewById(R.id.sb_receive_msg)).isChecked());
        // A second tap starts push again.
        settings.findViewById(R.id.rl_receive_msg).performClick();
        assertFalse(JPushInterface.isPushStopped(app()));
        settings.findViewById(R.id.rl_copyright_state).performClick();
        assertEquals("http://news.example:81/mygc/jtym/license/index.html", shadowOf(app()).getNextStartedActivity().getStringExtra("news_url"));
        settings.findViewById(R.id.rl_about_us).performClick();
        assertEquals("http://news.example:81/mygc/jtym/about/index.html", shadowOf(app()).getNextStartedActivity().getStringExtra("news_url"));

        // feedback, saved on the stub as a feedback (not in my reports)
        Activity suggest = open(settings, R.id.rl_suggestion_back, SuggestFragment.class);
        // The feedback text is typed, then sent with the title bar's right button.
        type(suggest, R.id.et_suggestion, "希望增加更多本地新闻");
        suggest.findViewById(R.id.iv_right).performClick();
        settle(1000);
        assertNotNull(dialogWith("反馈成功"));

        // log out: the logged-out layout
        settings.findViewById(R.id.tv_login_out).performClick();
        // Logging out is checked on TRSUserManager first; the mine tab is only checked after it
        // resumes.
        settle(300);
        assertFalse(TRSUserManager.haveLogin());
        // Pausing and resuming the main activity is what makes the mine tab swap to the logged-out
        // layout.
        main.pause().resume();
        settle(500);
        assertNotNull(child(main.get(), NotLoginLayoutFragment.class));
        // screens that read the user afterwards
        open(main.get(), R.id.rl_invite, InvitationFragment.class);
        // Once logged out, opening the invitation page gives a please-log-in toast.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        // night mode: the activity is recreated on tab 4 in night colours
        int day = main.get().getResources().getColor(R.color.normal_background_color);
        // The night row saves the flag and recreates the activity.
        main.get().findViewById(R.id.rl_night).performClick();
        settle(800);
        assertTrue(SpUtil.getBoolean(app(), "key_night_mode"));
        // The next checks expect this instance to run in the night configuration, with other
        // background colours and tab 4 selected.
        MainActivity night = main.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertNotEquals(day, night.getResources().getColor(R.color.normal_background_color));
        assertTrue(((ViewGroup) night.findViewById(R.id.bottomId)).getChildAt(4).isSelected());

        // started again (the switch's static state is gone): one tap on the row turns night mode off
        java.lang.reflect.Field status = MineTabFragment.class.getDeclaredField("status_night");
        // MineTabFragment keeps the switch state in a static field that would outlive a restart
        // here, so reflection clears it the way a new process would.
        status.setAccessible(true);
        status.set(null, false);
        // A new controller stands for the next start; its switch is checked from the saved
        // night-mode flag alone.
        main = mainController();
        assertTrue(((CheckBox) main.get().findViewById(R.id.sb_night)).isChecked());
        main.get().findViewById(R.id.rl_night).performClick();
        settle(800);
        // One tap on the row is then enough to turn night mode off.
        assertFalse(SpUtil.getBoolean(app(), "key_night_mode"));
    }

    @Test
    public void signInLicenceAndPrivacyPagesOpen() throws Exception {
        // The licence and privacy rows are tested on the logged-out layout.
        Activity main = mainController().get();
        main.findViewById(R.id.rl_user_licence).performClick();
        assertEquals("http://portal.example:81/app/license/", shadowOf(app()).getNextStartedActivity().getStringExtra("news_url"));
        main.findViewById(R.id.rl_privacy_policy).performClick();
        assertEquals("http://portal.example:81/app/privacy/", shadowOf(app()).getNextStartedActivity().getStringExtra("news_url"));
        // Sign-in is only reachable once logged in, on a freshly built main activity.
        logIn();
        main = mainController().get();
        main.findViewById(R.id.ll_sign).performClick();
        Intent sign = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://portal.example:81/sign/index.html", sign.getStringExtra("news_url"));
        // The sign page is opened full screen; the extra is the string "true", not a boolean.
        assertEquals("true", sign.getStringExtra("key_news_full_screen"));
    }

    /** Registers a new user and logs in through the user centre */
    private static void logIn() throws Exception {
        // sPhone is incremented after use, so consecutive calls register different users.
        String phone = "1390007" + (1000 + sPhone++);
        // subscribe() has no observer; the settle that follows gives the registration time to
        // finish before the login.
        TRSUserManager.registerUser(phone, "secret1").subscribe();
        settle(500);
        TRSUserManager.login(false, phone, "secret1").subscribe();
        settle(500);
        // The helper fails at once if the login did not take.
        assertTrue(TRSUserManager.haveLogin());
    }

    /** Taps a platform on the share sheet that this intent opens */
    private static void tapOnSheet(Intent sheet, String platform) throws InterruptedException {
        // The sheet is built and set up from the intent, then the platform's label is found in its
        // list.
        View item = find(Robolectric.buildActivity(CustomShareActivity.class, sheet).setup().get().findViewById(R.id.recycleView), platform);
        // The label itself may have no click listener, so the loop climbs to the first ancestor
        // that has one, which is the tappable item.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        settle(500);
    }

    /** One interact action, answered before the next (the order of collections counts) */
    private static void interact(com.calbedor.interact.param.ActionParam param) throws InterruptedException {
        // The settle after each action keeps actions apart, so the stub receives them in call
        // order; collection order depends on this.
        InteractManager.doAction(app(), param, new InteractCallback());
        settle(150);
    }

    /** Types a code in the redeem dialog of the mine tab and returns the toast */
    private static String redeem(String code) throws Exception {
        Activity main = mainController().get();
        // The earn-points button opens the redeem dialog as a child dialog fragment.
        main.findViewById(R.id.tv_earn_integral).performClick();
        settle(300);
        Fragment dialog = child((FragmentActivity) main, com.calbedor.myrb.fragment.mine.MakePointDialogFragment.class);
        // The dialog's views live in its own window, not in the activity's view tree.
        View root = ((android.support.v4.app.DialogFragment) dialog).getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_code)).setText(code);
        // The confirm button is found by its text.
        find(root, "确定").performClick();
        settle(800);
        // The result is read from the latest toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A list screen, once its auto-refresh (1 s after resume) has loaded */
    private static Activity openList(Activity from, int id, Class<? extends Fragment> fragment) throws Exception {
        // open starts the screen hosting the given fragment from the given row.
        Activity a = open(from, id, fragment);
        // The list refreshes itself one second after resume, so the looper is advanced by one
        // second before waiting for the answer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle(1000);
        return a;
    }

    private static RecyclerView list(Activity a) {
        // The RecyclerView is looked up inside the list fragment's own view.
        return listFragment(a).getView().findViewById(R.id.recyclerView);
    }

    private static TRSListFragment listFragment(Activity a) {
        // The list screens host their list as a TRSListFragment child, which is also what
        // load-more and refresh are called on.
        return child((FragmentActivity) a, TRSListFragment.class);
    }
}
