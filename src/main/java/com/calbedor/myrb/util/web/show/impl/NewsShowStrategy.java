/*
 * Drives an in-app news article page. init reads the article fields from the Bundle, marks the
 * stored NewsBean as read on an IO thread, and builds one MYCommentDataProvider that the comment
 * bar, top bar, like, share and destroy paths all share. setUpWebView keeps the WebView for later
 * JavaScript calls. onPageFinished injects the script read once from the raw news_init resource
 * and then pushes the current like state into the page. getMobileObject returns a bridge that page
 * script calls to like, share, open another article, read session details or open the login and
 * comment screens; init must run before several of these, since they use commentDataProvider or
 * context.
 */
package com.calbedor.myrb.util.web.show.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.smtt.sdk.WebView;
import com.calbedor.interact.bean.InteractInfo;
import com.calbedor.library.util.FileUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.fragment.news.NewsHotCommentListFragment;
import com.calbedor.myrb.provider.mine.MYCommentDataProvider;
import com.calbedor.myrb.util.NewsOpenHelper;
import com.calbedor.myrb.util.WebJSObject;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.ReadNewsEvent;
import com.calbedor.myrb.util.web.show.ShowStrategy;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.webcontent.WebCommentView;
import com.calbedor.myrb.view.webcontent.WebTopBar;
import com.zgh.trsbadge.TextUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsShowStrategy implements ShowStrategy {

    /**
     * Script text shared by every instance and read once when the class loads; it stays null if
     * reading the raw resource throws IOException.
     */
    private static String JS;

    protected Context context;
    protected MYCommentDataProvider commentDataProvider;
    protected String mNewsUrl;
    /**
     * The default "1" lasts only until init, which overwrites it with the Bundle's news_id or an
     * empty string.
     */
    protected String mNewsId = "1";
    protected String mNewsTitle;
    protected String mNewsShareImageUrl;

    protected WebView webView;

    static {
        // Runs during class initialisation, so MYApp.app() must already return the application the
        // first time this class is used.
        try {
            JS = FileUtil.readStreamString(FileUtil.getStream(MYApp.app(), "raw://news_init"), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context, Bundle bundle, FontSizePopupWindow.OnFontSizeChangeListener onFontSizeChangeListener) {
        // Missing keys become empty strings rather than null, so the provider and the comment-list
        // extras receive "" for them.
        mNewsUrl = bundle.getString("news_url", "");
        mNewsId = bundle.getString("news_id", "");
        mNewsTitle = bundle.getString("news_title", "");
        mNewsShareImageUrl = bundle.getString("news_share_image_url", "");

        this.context = context;

        // The single provider created here is reused by getBottomView, setUpTopBar, like, share,
        // setLikeState and onDestroy, so calling any of them before init fails on a null field.
        commentDataProvider = new MYCommentDataProvider(context, mNewsId, mNewsTitle, mNewsUrl, mNewsShareImageUrl, onFontSizeChangeListener);

        // The database lookup runs on an IO scheduler and failures are only logged, so init
        // neither waits for it nor fails because of it.
        Observable.just(mNewsId)
                .subscribeOn(Schedulers.io())
                .subscribe(id -> {
                    List<NewsBean> lb = DataSupport.where("docId = ?", id).find(NewsBean.class);
                    // Only the first row with a matching docId is updated; when nothing matches,
                    // the database is left untouched.
                    if (lb != null && lb.size() >= 1) {
                        NewsBean newsBean = lb.get(0);
                        newsBean.setReadTime(System.currentTimeMillis());
                        newsBean.setHaveRead(true);
                        newsBean.save();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Log.e(ShowStrategy.class.getName(), "保存阅读时间失败");
                });
        // Records a read event on every init, independently of whether the asynchronous database
        // update succeeds.
        RecordManager.recordEvent(new ReadNewsEvent());
    }

    @Override
    public View getBottomView(Context context) {
        WebCommentView webCommentView = new WebCommentView(context);
        webCommentView.setCommentDataProvider(commentDataProvider);

        // The count is fetched on IO and applied on the main thread because it updates a view; 0
        // shows as an empty label, while 12 shows as "12".
        commentDataProvider
                .getCommentCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> webCommentView.setCommentCount(count == 0 ? "" : (count + "")),
                        e -> e.printStackTrace());


        // Tapping the count opens the same hot-comment list that page script can open through
        // goToCommentList.
        webCommentView.getCommentCountView().setOnClickListener(v -> {
            goCommentList();
        });

        return webCommentView;
    }

    @Override
    public void setUpTopBar(WebTopBar webTopBar) {
        webTopBar.setCommentDataProvider(commentDataProvider);
    }

    private void goCommentList() {
        CommonFragmentActivity.showFragment(context, NewsHotCommentListFragment.class, "",
                CommonFragmentActivity.ShowType.FULL_CONTENT, "key_doc_id", mNewsId, "key_doc_title", mNewsTitle,
                "key_doc_url", mNewsUrl);
    }

    /**
     * Hook that onPageFinished calls half a second after injecting the script; it is empty here,
     * and ThirdWebShowStrategy overrides it to pass the page's share image to the provider.
     */
    public void updateShareImageUrl(WebJSObject webJSObject) {
    }

    @Override
    public void onDestroy() {
        commentDataProvider.onDestroy();
    }

    @Override
    public void setUpWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Subclasses override this so that onPageFinished injects their own script instead of the news
     * one.
     */
    public String getJS() {
        return JS;
    }

    @Override
    public Object getMobileObject() {
        // Each call builds a new anonymous bridge; only its @JavascriptInterface methods are
        // callable from page script, and they use this strategy's context, provider and ids.
        return new Object() {

            @JavascriptInterface
            public void like() {
                NewsShowStrategy.this.like();
            }

            @JavascriptInterface
            public void share(String type) {
                NewsShowStrategy.this.share(type);
            }

            @JavascriptInterface
            public void openNews(String news) {
                String newsId = null;
                try {
                    // Expects JSON such as {"id":"42"}; malformed JSON or a missing id leaves
                    // newsId null, so nothing opens.
                    newsId = new JSONObject(news).getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(newsId)) {
                    NewsOpenHelper.openNews(context, newsId);
                }
            }

            @JavascriptInterface
            public String getUserName() {
                return TRSUserManager.getUserName();
            }

            @JavascriptInterface
            public String getUserId() {
                String id = "";
                // A null anywhere along the user-info chain is caught, and the method returns an
                // empty id.
                try {
                    id = TRSUserManager.getUserInfo().getUser().getUserId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return id;
            }

            @JavascriptInterface
            public String getCoSessionId() {
                return TRSUserManager.getCoSessionId();
            }

            @JavascriptInterface
            public String getSsoSessionId() {
                return TRSUserManager.getSsoSessionId();
            }

            @JavascriptInterface
            public void goToLogin() {
                CommonFragmentActivity.showFragment(context, LoginFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            }

            @JavascriptInterface
            public void goToCommentList() {
                NewsShowStrategy.this.goCommentList();
            }

            // Reports true for this class and its subclasses, since neither subclass overrides it.
            @JavascriptInterface
            public boolean supportWebComment() {
                return true;
            }
        };
    }

    public void like() {
        // The one-element array lets the lambdas share the action label; flatMap writes it before
        // the like request is sent, so the success handler reads the matching label.
        final String[] actionTitle = new String[1];
        commentDataProvider
                .getInteractInfo(true)
                .flatMap((InteractInfo interactInfo) -> {
                    // Toggles the state: an article already praised sends an unlike request
                    // (doLike false), otherwise a like request.
                    boolean doLike = !interactInfo.isPraise();
                    actionTitle[0] = doLike ? "点赞" : "取消点赞";
                    return commentDataProvider.like(doLike);
                }).subscribe(success -> {
            if (success) {
                ToastUtil.getInstance().ok().showToast(actionTitle[0] + "成功");
                // After a successful change, re-reads the interaction info so the page's like
                // indicator shows the new state and count.
                setLikeState(webView);
            } else {
                ToastUtil.getInstance().showToast(actionTitle[0] + "失败");
            }
        }, e -> ToastUtil.getInstance().showToast(actionTitle[0] + "失败" + "[" + e.getMessage() + "]"));
    }

    public void share(String platform) {
        // A null or empty platform, like any unknown name in the final branch, shares with an
        // empty platform name.
        if (android.text.TextUtils.isEmpty(platform)) {
            commentDataProvider.doShare("");
            return;
        }
        // Maps the page's platform names to ShareSDK platform names, for example "WechatTimeline"
        // to WechatMoments.NAME; the match is case-sensitive.
        if (platform.equals("WechatSession")) {
            commentDataProvider.doShare(Wechat.NAME);
        } else if (platform.equals("WechatTimeline")) {
            commentDataProvider.doShare(WechatMoments.NAME);
        } else if (platform.equals("SinaWeibo")) {
            commentDataProvider.doShare(SinaWeibo.NAME);
        } else if (platform.equals("QQFriend")) {
            commentDataProvider.doShare(QQ.NAME);
        } else {
            commentDataProvider.doShare("");
        }
    }

    @Override
    public void onPageFinished(WebView webView, WebJSObject webJSObject) {
        // Waits 500 ms before injecting the script and like state, then another 500 ms before the
        // share-image hook, so the hook runs about 1 s after the page finishes.
        webView.postDelayed(() -> {
            webView.loadUrl("javascript:" + getJS());
            setLikeState(webView);
            webView.postDelayed(() -> {
                updateShareImageUrl(webJSObject);
            }, 500);
        }, 500);

    }

    private void setLikeState(WebView webView) {
        commentDataProvider.getInteractInfo(true)
                .subscribe(info -> {
                    // Builds a page call from the current info, for example like(true,15) for a
                    // praised article with 15 praises, and runs it through a javascript: URL.
                    String js = "like(" + (info.isPraise() ? "true" : "false") + "," + info.getPraiseCount() + ")";
                    webView.loadUrl("javascript:" + js);
                }, throwable -> throwable.printStackTrace());

    }

    @Override
    public Fragment getTopCommentFragment(int topSize) {
        // News pages supply no top comment fragment.
        return null;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_web_content;
    }

    @Override
    public void onReceivedTitle(String title) {

    }
}
