/*
 * Exercises the article screen and what hangs off it under Robolectric against the stub server:
 * opening from a list row or by intent, night and third-party pages, image browsing, comments and
 * replies, like, collect, sharing and font size. Each test builds intents the way the app's rows
 * do (article, comments, tapRow) and drives them through start, which records every controller in
 * STARTED. It then inspects the WebView shadow, dialogs, toasts or the next launched intent. After
 * each test, reset destroys those activities, turns night mode off and drops the login token. run
 * moves both the looper clock and real time, since network answers come from background threads.
 */
package com.calbedor.myrb;

import static com.calbedor.myrb.AppStart.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.CustomShareActivity;
import com.calbedor.myrb.activity.TRSImageBrowserActivity;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.fragment.mine.ReadHistoryFragment;
import com.calbedor.myrb.fragment.news.NewsHotCommentListFragment;
import com.calbedor.myrb.fragment.news.NewsListFragment;
import com.calbedor.myrb.util.SettingUtil;
import com.calbedor.myrb.util.WebJSObject;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.base.EventRecorder;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.RecordableEvent;
import com.calbedor.myrb.util.recorde.base.event.ReadNewsEvent;
import com.calbedor.myrb.util.web.show.ShowStrategyFactory;
import com.calbedor.myrb.util.web.show.impl.FullScreenShowStrategy;
import com.calbedor.myrb.util.web.show.impl.ThirdWebShowStrategy;
import com.calbedor.myrb.view.font.FontSize;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

/**
 * The article screen: opening (list row, night page, third-party, by id), atlas and
 * in-page images, comments and replies, like, collect, share and font size, each through the app's
 * own screens against the server stub.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * Stub JSON that NewsListFragment loads; tapRow picks its rows by title.
     */
    private static final String LIST = "http://news.example:81/article/index.json";
    /**
     * Day page of article 5001; also the URL expected in share records and on the clipboard.
     */
    private static final String PAGE_5001 = "http://news.example:81/article/5001.html";

    @BeforeClass
    public static void startStub() {
        // Once per class; logIn from AppStartJobsTest and the hand-made form posts both go to this
        // stub.
        StubServer.start();
    }

    /** the activities a test started, ended after it (as Android would end them) */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    @After
    public void reset() {
        for (ActivityController<? extends Activity> c : STARTED) {
            // Each activity started through start is paused, stopped and destroyed, so none stays
            // alive into the next test.
            c.pause().stop().destroy();
        }
        STARTED.clear();
        SettingUtil.switchNightMode(app(), false);
        // Drops the token, logging out any user a test signed in through logIn.
        TRSUserManager.onTokenTimeOut();
    }

    /**
     * The row opens WebContentFragment with id 5001; the started page loads the day URL, marks the
     * local row read, fires a ReadNewsEvent and shows up in reading history.
     */
    @Test
    public void ownArticleFromListRowIsLoadedMarkedReadAndCounted() throws Exception {
        // Registered before the tap, so the read event sent when the article opens is captured.
        List<Object> events = recordedEvents();
        Intent intent = tapRow("滨江湿地迎来候鸟");
        assertEquals(WebContentFragment.class.getName(), intent.getStringExtra("key_fragment"));
        assertEquals("5001", intent.getStringExtra("news_id"));
        Activity article = start(intent);
        assertEquals(PAGE_5001, web(article).getLastLoadedUrl());
        // The read flag lives in the local LitePal table, looked up here by docId.
        assertTrue(DataSupport.where("docId = ?", "5001").findFirst(NewsBean.class).isHaveRead());
        assertTrue(events.stream().anyMatch(e -> e instanceof ReadNewsEvent));
        // the page has loaded: the like state went into it
        assertEquals("like(false,0)", web(article).getLastEvaluatedJavascript());

        Activity history = start(CommonFragmentActivity.class, ReadHistoryFragment.class);
        assertNotNull(find(history.getWindow().getDecorView(), "滨江湿地迎来候鸟"));
    }

    /**
     * With night mode on, the _night variant of the page is loaded when the stub has it.
     */
    @Test
    public void nightModeLoadsNightPageElseFallsBack() throws Exception {
        SettingUtil.switchNightMode(app(), true);
        assertEquals("http://news.example:81/article/5001_night.html", web(start(article("5001", PAGE_5001))).getLastLoadedUrl());
        // 5002 has no night page: the stub answers 404 and the day page is loaded
        assertEquals("http://news.example:81/article/5002.html",
                web(start(article("5002", "http://news.example:81/article/5002.html"))).getLastLoadedUrl());
    }

    /**
     * A third-party row carries key_third_url "true" and gets ThirdWebShowStrategy, with no
     * comment bar but a share button; adding NEWS_FULL_SCREEN "true" to the same extras makes the
     * factory pick the full-screen strategy instead.
     */
    @Test
    public void thirdPartyRowAndFullScreenGetTheirStrategies() throws Exception {
        Intent intent = tapRow("合作网站：旅游指南");
        assertEquals("true", intent.getStringExtra("key_third_url"));
        Activity page = start(intent);
        assertEquals("http://web.example:81/page/index.html", web(page).getLastLoadedUrl());
        assertTrue(ShowStrategyFactory.getShowStrategy(intent.getExtras()) instanceof ThirdWebShowStrategy);
        assertEquals(View.GONE, page.findViewById(R.id.comment_view_holder).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());

        intent.putExtra(WebContentFragment.NEWS_FULL_SCREEN, "true");
        assertTrue(ShowStrategyFactory.getShowStrategy(intent.getExtras()) instanceof FullScreenShowStrategy);
    }

    /**
     * The page's mobile interface takes a JSON id: the known 5002 opens its page with its title,
     * while the unknown 424242 launches nothing and toasts the reason.
     */
    @Test
    public void jsOpenNewsFindsTheArticleByIdOrSaysWhy() throws Exception {
        Activity article = start(article("5001", PAGE_5001));
        Object mobile = web(article).getJavascriptInterface("mobile");
        call(mobile, "openNews", "{\"id\":\"5002\"}");
        Intent next = next();
        assertEquals("http://news.example:81/article/5002.html", next.getStringExtra("news_url"));
        assertEquals("夜间集市开市", next.getStringExtra("news_title"));

        call(mobile, "openNews", "{\"id\":\"424242\"}");
        assertNull(next());
        assertEquals("打开新闻失败[没有找到该新闻]", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The atlas row opens the image browser with three pictures whose page counter is one-based,
     * so item 0 reads 1/3 and item 1 reads 2/3; in an article, images handed over by the page
     * script open the browser at the tapped picture.
     */
    @Test
    public void atlasRowAndInPageImageOpenTheBrowser() throws Exception {
        Intent intent = tapRow("图集：春日花海");
        assertEquals(TRSImageBrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity atlas = start(intent);
        ViewPager pager = atlas.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("花海入口", text(atlas, R.id.del_tv_img_title));
        assertEquals("1/3", text(atlas, R.id.tv_page_index));
        pager.setCurrentItem(1, false);
        // a picture without a title shows the atlas title
        assertEquals("图集：春日花海", text(atlas, R.id.del_tv_img_title));
        assertEquals("游人在花田间拍照", text(atlas, R.id.del_tv_img_description));
        assertEquals("2/3", text(atlas, R.id.tv_page_index));

        // in the article, the page's script hands over its title and images; a tap opens the second
        Activity article = start(article("5001", PAGE_5001));
        // WebJSObject collects the title and image URLs; opening the second URL added gives
        // position 1 of 2, shown as 2/2.
        WebJSObject js = (WebJSObject) web(article).getJavascriptInterface("JSObject");
        js.addTitle("滨江湿地迎来候鸟");
        js.addImage("http://news.example:81/res/img_3.png");
        js.addImage("http://news.example:81/res/img_1.png");
        js.openImageInWeb("http://news.example:81/res/img_1.png");
        Activity browser = start(next());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("2/2", text(browser, R.id.tv_page_index));
        assertEquals("滨江湿地迎来候鸟", text(browser, R.id.del_tv_img_title));
    }

    /**
     * Logged out, the comment list shows a login prompt; once logged in, an empty or 501-character
     * comment is refused, a valid one is saved and listed under 最新评论, and replying to it nests the
     * reply and makes the comment hot.
     */
    @Test
    public void commentsNeedLoginThenAddAndReplyShowInTheList() throws Exception {
        Activity list = start(comments("5001"));
        StatusViewLayout status = list.findViewById(R.id.status_layout);
        View prompt = find(status, "请登录\n点击进入登录页面");
        assertNotNull(prompt);
        // The prompt's text view has no listener of its own; clickUp climbs to the clickable
        // parent.
        clickUp(prompt);
        assertEquals(LoginFragment.class.getName(), next().getStringExtra("key_fragment"));

        AppStartJobsTest.logIn("reader01");
        // from the article's comment box: empty and over 500 refused, then one saved
        Activity article = start(article("5001", PAGE_5001));
        article.findViewById(R.id.tv_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        EditText edit = box.findViewById(R.id.edit_comment);
        box.findViewById(R.id.btn_commit).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // 501 copies of one character are one over the 500-character limit.
        edit.setText(String.join("", Collections.nCopies(501, "长")));
        Thread.sleep(1100); // the button takes one tap a second
        box.findViewById(R.id.btn_commit).performClick();
        assertEquals("评论最多500字", ShadowToast.getTextOfLatestToast());
        edit.setText("候鸟真多");
        Thread.sleep(1100);
        box.findViewById(R.id.btn_commit).performClick();
        // run keeps real time moving so the save request's background thread can finish.
        run(1000);

        // the list shows it under 最新评论; a tap replies to it
        list = start(comments("5001"));
        View row = find(list.getWindow().getDecorView(), "候鸟真多");
        assertNotNull(find(list.getWindow().getDecorView(), "最新评论"));
        clickUp(row);
        box = ShadowDialog.getLatestDialog();
        // A tap on the row aims the box at that comment, shown in the hint as a reply to the
        // commenter's name.
        assertEquals("回复QQ-reader01:", ((EditText) box.findViewById(R.id.edit_comment)).getHint().toString());
        ((EditText) box.findViewById(R.id.edit_comment)).setText("同感");
        box.findViewById(R.id.btn_commit).performClick();
        run(1000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // reopened: the replied comment is hot, and the reply is nested under it
        list = start(comments("5001"));
        View root = list.getWindow().getDecorView();
        assertNotNull(find(root, "热门评论"));
        assertNotNull(find(root, "同感"));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The adapter count covers section headers and rows together.
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    /**
     * A comment saved straight to the stub, a reply box opened on it and closed unsent, then a
     * comment from the bar: it must be posted top-level, so the list has no hot section and three
     * items.
     */
    @Test
    public void aReplyClosedUnsentLeavesTheNextCommentTopLevel() throws Exception {
        AppStartJobsTest.logIn("reader04");
        // Posts directly as the logged-in user with superParentId 0 on recId 3021, using the name
        // and session held by TRSUserManager.
        String form = "recId=3021&commentContent=%E5%85%88%E5%8F%91&superParentId=0&userName=" + TRSUserManager.getUserName()
                + "&coSessionId=" + TRSUserManager.getCoSessionId();
        HttpURLConnection c = (HttpURLConnection) new URL("http://portal.example:81/IGI/myComment/save").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // A 200 answer means the stub took the save before the list is opened.
        assertEquals(200, c.getResponseCode());
        // a tap on 先发 aims the box at it; closed, then opened from the bar for a comment of its own
        Activity list = start(comments("3021"));
        clickUp(find(list.getWindow().getDecorView(), "先发"));
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.btn_close).performClick();
        // The test keeps writing into box, the dialog from the row tap, after the bar reopens the
        // comment box.
        list.findViewById(R.id.tv_comment).performClick();
        ((EditText) box.findViewById(R.id.edit_comment)).setText("另说一件事");
        box.findViewById(R.id.btn_commit).performClick();
        run(1000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // reopened: two comments under 最新评论, no reply
        list = start(comments("3021"));
        assertNull(find(list.getWindow().getDecorView(), "热门评论"));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Eleven comments saved through the stub: the first page shows ten, and onLoadMore brings the
     * eleventh.
     */
    @Test
    public void commentListPagesTenAtATime() throws Exception {
        AppStartJobsTest.logIn("reader03");
        for (int i = 1; i <= 11; i++) {
            // Each comment's text ends with its number i, so 第11 is the newest and 第1 the oldest.
            String form = "recId=3005&commentContent=%E7%AC%AC" + i + "&superParentId=0&userName=" + TRSUserManager.getUserName()
                    + "&coSessionId=" + TRSUserManager.getCoSessionId();
            HttpURLConnection c = (HttpURLConnection) new URL("http://portal.example:81/IGI/myComment/save").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
        }
        FragmentActivity list = (FragmentActivity) start(comments("3005"));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // 最新评论 and the ten newest
        assertEquals(11, rv.getAdapter().getItemCount());
        assertNotNull(find(rv, "第11"));
        ((NewsHotCommentListFragment) list.getSupportFragmentManager().getFragments().get(0)).onLoadMore();
        run(1500);
        // One more item: the oldest comment appended after the first ten.
        assertEquals(12, rv.getAdapter().getItemCount());
        // Scrolling to the last index makes that row bind, so find can see it in the view tree.
        rv.scrollToPosition(11);
        run(300);
        assertNotNull(find(rv, "第1"));
    }

    /**
     * With no login, the page receives like(state,count) through evaluateJavascript: a like gives
     * like(true,1), a fresh page reads the same state back from the stub, and a second like undoes
     * it.
     */
    @Test
    public void likeChangesCountOnStubAndPageAndASecondUndoes() throws Exception {
        Activity article = start(article("5002", "http://news.example:81/article/5002.html"));
        Object mobile = web(article).getJavascriptInterface("mobile");
        assertEquals("like(false,0)", web(article).getLastEvaluatedJavascript());
        call(mobile, "like");
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("like(true,1)", web(article).getLastEvaluatedJavascript());
        // a new page asks the stub
        assertEquals("like(true,1)", web(start(article("5002", "http://news.example:81/article/5002.html"))).getLastEvaluatedJavascript());

        call(mobile, "like");
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("like(false,0)", web(article).getLastEvaluatedJavascript());
        assertEquals("like(false,0)", web(start(article("5002", "http://news.example:81/article/5002.html"))).getLastEvaluatedJavascript());
    }

    /**
     * The collect star's selected state follows the stub: a click selects it, a newly opened page
     * shows it selected, and a second click clears it for later pages too.
     */
    @Test
    public void collectStarFollowsTheStub() throws Exception {
        AppStartJobsTest.logIn("reader02");
        View star = start(article("5002", "http://news.example:81/article/5002.html")).findViewById(R.id.iv_collected);
        assertFalse(star.isSelected());
        star.performClick();
        run(1000);
        assertTrue(star.isSelected());
        View again = start(article("5002", "http://news.example:81/article/5002.html")).findViewById(R.id.iv_collected);
        assertTrue(again.isSelected());
        again.performClick();
        run(1000);
        assertFalse(again.isSelected());
        assertFalse(start(article("5002", "http://news.example:81/article/5002.html")).findViewById(R.id.iv_collected).isSelected());
    }

    /**
     * The sheet shows ten items; a platform tap records share params with the article's title,
     * share image and day URL, and 复制链接 puts that URL on the clipboard.
     */
    @Test
    public void shareSheetPlatformsGoToShareSdkAndCopyLinkToClipboard() throws Exception {
        // the page it was opened from stays open under it, and does not share
        start(article("5002", "http://news.example:81/article/5002.html"));
        Activity article = start(article("5001", PAGE_5001));
        article.findViewById(R.id.comment_view_holder).findViewById(R.id.iv_share).performClick();
        Intent sheet = next();
        assertEquals(CustomShareActivity.class.getName(), sheet.getComponent().getClassName());
        Activity share = start(sheet);
        RecyclerView grid = share.findViewById(R.id.recycleView);
        assertEquals(10, grid.getAdapter().getItemCount());

        // Compared with the count taken before the tap, so only this tap's record is checked.
        int before = shares().size();
        clickUp(find(grid, "微信"));
        run(500);
        List<Platform.ShareParams> done = shares();
        assertEquals(before + 1, done.size());
        Platform.ShareParams p = done.get(done.size() - 1);
        assertEquals("Wechat", p.get("platform"));
        assertEquals("滨江湿地迎来候鸟", p.get("title"));
        assertEquals("滨江湿地迎来候鸟", p.get("text"));
        assertEquals("http://news.example:81/res/img_3.png", p.get("imageUrl"));
        assertEquals(PAGE_5001, p.get("url"));

        // A fresh sheet is started for the copy action, since the first one closes after sharing.
        clickUp(find(start(sheet).findViewById(R.id.recycleView), "复制链接"));
        run(300);
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE_5001, cm.getText().toString());
    }

    /**
     * Two taps before the sheet finishes closing must still produce a single share record.
     */
    @Test
    public void aSecondTapWhileTheSheetClosesSharesNoMore() throws Exception {
        Activity article = start(article("5001", PAGE_5001));
        article.findViewById(R.id.comment_view_holder).findViewById(R.id.iv_share).performClick();
        RecyclerView grid = start(next()).findViewById(R.id.recycleView);
        int before = shares().size();
        clickUp(find(grid, "微信"));
        clickUp(find(grid, "微信"));
        run(500);
        assertEquals(before + 1, shares().size());
    }

    /**
     * 大号 saves FONT_SIZE_LARGE, sets the open page's text size to LARGER, is applied to the next
     * article and shows as selected in its popup.
     */
    @Test
    public void fontSizeChoiceIsSavedAppliedAndTheNextDefault() throws Exception {
        Activity article = start(article("5001", PAGE_5001));
        article.findViewById(R.id.iv_font_size).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        find(popup.getContentView(), "大号").performClick();
        assertEquals(FontSize.FONT_SIZE_LARGE, FontSize.getFontSizeFromSP(app()));
        assertEquals(android.webkit.WebSettings.TextSize.LARGER, webView(article).getSettings().getTextSize());

        Activity next = start(article("5002", "http://news.example:81/article/5002.html"));
        assertEquals(android.webkit.WebSettings.TextSize.LARGER, webView(next).getSettings().getTextSize());
        next.findViewById(R.id.iv_font_size).performClick();
        assertTrue(find(shadowOf(app()).getLatestPopupWindow().getContentView(), "大号").isSelected());
    }

    // ---- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The row of the stub's article list with this title, tapped; the screen it opens */
    private static Intent tapRow(String title) throws Exception {
        // NewsListFragment hosted in CommonFragmentActivity and fed from the stub's list URL.
        Intent list = new Intent(app(), CommonFragmentActivity.class)
                .putExtra("key_fragment", NewsListFragment.class.getName()).putExtra("url", LIST);
        // The list loads asynchronously, so waitFor polls until the row's text appears before it
        // is clicked.
        clickUp(waitFor(start(list).getWindow().getDecorView(), title));
        return next();
    }

    /** The article screen as a list row opens it */
    private static Intent article(String id, String url) {
        // The title follows the id: 5001 gets its own title and any other id gets the 5002 title;
        // every article carries the same share image.
        return new Intent(app(), CommonFragmentActivity.class)
                .putExtra("key_fragment", WebContentFragment.class.getName())
                .putExtra("news_url", url).putExtra("news_id", id).putExtra("news_title", id.equals("5001") ? "滨江湿地迎来候鸟" : "夜间集市开市")
                .putExtra("key_third_url", "false").putExtra("news_share_image_url", "http://news.example:81/res/img_3.png");
    }

    private static Intent comments(String id) {
        return new Intent(app(), CommonFragmentActivity.class)
                .putExtra("key_fragment", NewsHotCommentListFragment.class.getName())
                .putExtra("key_doc_id", id).putExtra("key_doc_title", "滨江湿地迎来候鸟").putExtra("key_doc_url", PAGE_5001);
    }

    private static Activity start(Class<? extends Activity> type, Class<?> fragment) throws Exception {
        return start(new Intent(app(), type).putExtra("key_fragment", fragment.getName()));
    }

    /** Starts an activity as Android would and lets the page and the network answers arrive */
    private static Activity start(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so one start serves every screen.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        // Recorded before create, so reset still destroys it if a later lifecycle step throws.
        STARTED.add(c);
        c.create().start().postCreate(null).resume().visible();
        run(1500);
        // back in the foreground, ADManager may start its splash ad: not this job's
        shadowOf(app()).clearNextStartedActivities();
        return c.get();
    }

    /** Runs the main looper with its clock for about ms, letting background threads finish */
    private static void run(long ms) throws InterruptedException {
        // Steps in 50 ms slices: idleFor moves the looper clock and runs due tasks, and sleep
        // gives background threads real time. For example, 1500 ms is 30 slices and 120 ms rounds
        // up to 3. The closing idle runs whatever they posted.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing this text, once it shows (at most 10 s) */
    private static View waitFor(View root, String text) throws InterruptedException {
        // At most 100 rounds of 100 ms; returns null if the text never appears.
        for (int i = 0; i < 100 && find(root, text) == null; i++) {
            run(100);
        }
        return find(root, text);
    }

    private static Intent next() throws InterruptedException {
        run(800);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The system WebView inside the article's X5 view */
    private static android.webkit.WebView webView(Activity article) {
        // The cast requires the first child of the web_view container to be a platform WebView.
        return (android.webkit.WebView) ((ViewGroup) article.findViewById(R.id.web_view)).getChildAt(0);
    }

    private static ShadowWebView web(Activity article) {
        return shadowOf(webView(article));
    }

    /** Calls a JS object's method as the page would */
    private static void call(Object js, String name, String... args) throws Exception {
        // Every parameter is a String, as the page passes them; with no arguments the no-argument
        // method is found, as for like.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = js.getClass().getMethod(name, types);
        // Lets the call through even if the interface class itself is not public.
        m.setAccessible(true);
        m.invoke(js, (Object[]) args);
        run(1500);
    }

    /** Clicks the nearest clickable view around v */
    private static void clickUp(View v) {
        // Walks up the parents until one has a click listener; v must have such an ancestor.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<Platform.ShareParams> shares() {
        // The share records kept by OnekeyShare, read before and after a tap.
        return OnekeyShare.getShareRecords();
    }

    /** Events that reach the app's event recorders from now on */
    @SuppressWarnings("unchecked")
    private static List<Object> recordedEvents() throws Exception {
        // A synchronized list, so the recorder's adds and the test's reads do not interleave.
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        // The recorder list is a private static field of RecordManager, reached through reflection
        // to add one more recorder.
        Field f = RecordManager.class.getDeclaredField("recorderList");
        f.setAccessible(true);
        ((List<EventRecorder>) f.get(null)).add(new EventRecorder<RecordableEvent>() {
            @Override
            protected boolean handleSingleClass() {
                return false;
            }

            @Override
            protected Set<Class> getClassSet() {
                // The class set limits this recorder to ReadNewsEvent.
                return Collections.singleton(ReadNewsEvent.class);
            }

            @Override
            protected void recordEvent(RecordableEvent event) {
                events.add(event);
            }
        });
        return events;
    }
}
