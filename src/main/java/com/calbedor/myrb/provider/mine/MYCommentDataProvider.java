/*
 * Backs an article's comment bar: sharing, collecting, liking, commenting, font size, and reading
 * the article's interaction info. Each remote action wraps an InteractManager callback in an Rx
 * Observable that emits true on success or an error carrying the server message. Successful
 * shares, collects and comments also record a statistics event through RecordManager. Interaction
 * info from a successful fetch is cached and reused by getCommentCount and getNewsState, and
 * like() updates that cache in place and broadcasts it on the RxBus. onDestroy releases the share
 * helper.
 */
package com.calbedor.myrb.provider.mine;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.InteractInfo;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.ActionParam;
import com.calbedor.interact.param.AddCommentParam;
import com.calbedor.interact.param.GetInteractInfoParam;
import com.calbedor.interact.param.builder.ActionParamBuilder;
import com.calbedor.interact.param.builder.AddCommentParamBuilder;
import com.calbedor.interact.param.builder.GetInteractInfoParamBuilder;
import com.calbedor.interact.param.type.ActionType;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.event.InteractInfoChangeEvent;
import com.calbedor.myrb.fragment.mine.LoginFragment;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.CollectionEvent;
import com.calbedor.myrb.util.recorde.base.event.CommentEvent;
import com.calbedor.myrb.util.recorde.base.event.ShareEvent;
import com.calbedor.myrb.util.web.ShareHelper;
import com.calbedor.myrb.view.font.FontSize;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.webcontent.WebCommentView;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MYCommentDataProvider implements WebCommentView.CommentDataProvider {


    private static final String KEY_FONT_SIZE = "key_font_size";
    private final Context context;

    private final String docId;

    private String docTitle;

    private String docUrl;

    private ShareHelper shareHelper;

    private String shareImageUrl;
    //缓存交互信息，避免每次给予可缓存的交互操作都需要重新获取一次
    private InteractInfo mCachedInteractInfo = null;
    /**
     * Only a completed share is recorded as a ShareEvent; errors and cancels do nothing.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            RecordManager.recordEvent(new ShareEvent());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };
    private FontSizePopupWindow.OnFontSizeChangeListener onFontSizeChangeListener;


    public MYCommentDataProvider(Context context,
                                 String mNewsId,
                                 String mNewsTitle,
                                 String mNewsUrl,
                                 String mNewsShareImageUrl,
                                 FontSizePopupWindow.OnFontSizeChangeListener onFontSizeChangeListener) {
        this.docId = mNewsId;
        this.context = context;
        this.docTitle = mNewsTitle;
        this.docUrl = mNewsUrl;
        // The share helper is built once here from the news title, URL and share image URL,
        // together with the listener above.
        this.shareHelper = new ShareHelper(context,mNewsTitle,mNewsUrl,mNewsTitle,mNewsShareImageUrl,platformActionListener);
        this.onFontSizeChangeListener = onFontSizeChangeListener;
    }


    public void setDocTitle(String docTitle) {
        shareHelper.setTitle(docTitle);
    }


    public void setShareImageUrl(String shareImageUrl) {
        shareHelper.setImageUrl(shareImageUrl);
    }

    @Override
    public void doShare(String platformName) {
        shareHelper.showShare(platformName);
    }

    @Override
    public Observable<Boolean> doCollected(boolean collected) {
        // Observable.create defers the request until subscription, so each subscribe sends a new
        // collect or uncollect action using the current docId, title and URL.
        Observable<Boolean> observable = Observable.create(subscriber -> {

            ActionParam param = new ActionParamBuilder()
                    .setActionType(ActionType.COLLECTION)
                    .setAdd(collected)
                    .setWcmId(docId)
                    .setDocTitle(docTitle)
                    .setDocUrl(docUrl)
                    .createActionParam();
            InteractManager.doAction(context, param, new InteractCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Emits one true and never calls onCompleted, so callers should react in
                    // onNext. The CollectionEvent is recorded only after a success.
                    subscriber.onNext(Boolean.TRUE);
                    RecordManager.recordEvent(new CollectionEvent());
                }

                @Override
                public void onRemoteError(int state, String message) {
                    subscriber.onError(new RuntimeException(message));
                }

                @Override
                public void onInsideError(Throwable throwable) {
                    subscriber.onError(throwable);
                }
            });

        });

        // The request runs on the IO scheduler and results arrive on the main thread. The other
        // Observables in this class are returned without these scheduler changes.
        observable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    @Override
    public void doChangeFontSize(FontSize fontSize) {
        // The font size is saved to preferences before the optional listener is told, so it is
        // already persisted when the listener runs.
        FontSize.saveToSP(context, fontSize);
        if (onFontSizeChangeListener != null)
            onFontSizeChangeListener.onFontSizeChange(fontSize);
    }

    public Observable<Integer> getCommentCount() {
        // Reads from the cache when it holds a value, so the count can be the one from the first
        // successful fetch rather than a fresh server value.
        return getInteractInfo(true).map(info -> info.getCommentCount());

    }


    /**
     * 获取交互的基础信息，例如评论数、点赞数、收藏状态
     */
    public Observable<InteractInfo> getInteractInfo(boolean useCache){
        // With useCache true and a cached value, it emits that value at once with no request.
        // Otherwise each subscription queries the server for this docId and refreshes the cache.
        return useCache && mCachedInteractInfo != null ? Observable.just(mCachedInteractInfo):
            Observable.create(subscriber -> {

                GetInteractInfoParam param = new GetInteractInfoParamBuilder()
                        .addWcmId(docId)
                        .createGetInteractInfoParam();
                InteractManager.getInteractInfo(context, param, new InteractCallback<List<InteractInfo>>() {
                    @Override
                    public void onSuccess(List<InteractInfo> data) {
                        // Only the first entry is used, since a single id was requested. A null or
                        // empty list is reported as an error.
                        if (data != null && data.size()>0) {
                            mCachedInteractInfo = data.get(0);
                            subscriber.onNext(data.get(0));
                        } else {
                            subscriber.onError(new Throwable("获取服务器数据失败"));
                        }
                    }

                    @Override
                    public void onInsideError(Throwable throwable) {
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onRemoteError(int state, String message) {
                        subscriber.onError(new Throwable(message));
                    }
                });
            });
    }

    @Override
    public Observable<Boolean> doComment(String content) {
        return Observable.create(subscriber -> {

            AddCommentParam commentParam = new AddCommentParamBuilder()
                    .setCommentContent(content)
                    .setDocId(docId)
                    .setParentCommentId("0")
                    .setDocumentTitle(docTitle)
                    .setDocumentUrl(docUrl)
                    .createCommentParam();
            InteractManager.addComment(context, commentParam, new InteractCallback() {
                @Override
                public void onSuccess(Object data) {

                    subscriber.onNext(Boolean.TRUE);
                    RecordManager.recordEvent(new CommentEvent());
                }

                @Override
                public void onInsideError(Throwable throwable) {
                    subscriber.onError(throwable);
                }

                @Override
                public void onRemoteError(int state, String message) {
                    subscriber.onError(new Throwable(message));
                }

                @Override
                public void needLogin() {
                    subscriber.onError(new Throwable("请登录"));
                    CommonFragmentActivity.showFragment(MYCommentDataProvider.this.context, LoginFragment.class,"",CommonFragmentActivity.ShowType.FULL_CONTENT);
                }
            });
        });
    }

    @Override
    public Observable<WebCommentView.NewsState> getNewsState() {
        // The only field mapped is the collect flag, and any non-zero value counts as collected: 1
        // gives true and 0 gives false. The cached info is used when present.
        return getInteractInfo(true)
                .map(interactInfo -> {
                    WebCommentView.NewsState state = new WebCommentView.NewsState();
                    int isCollect = interactInfo.getIsCollect();
                    state.setHaveCollected(isCollect != 0);
                    return state;
                });
    }

    /**
     * Call when the host screen is destroyed, so the share helper is released.
     */
    public void onDestroy(){
        shareHelper.onDestroy();
    }

    public Observable<Boolean> like(boolean like) {
        return Observable.create(s -> {
            ActionParam param = new ActionParamBuilder()
                    .setAdd(like)
                    .setActionType(ActionType.LIKE)
                    .setWcmId(docId)
                    .setDocTitle(docTitle)
                    .setDocUrl(docUrl)
                    .createActionParam();
            InteractManager.doAction(context, param, new InteractCallback() {
                @Override
                public void onSuccess(Object data) {

                    //点赞成功之后更新缓存中的点赞数与点赞状态
                    if(mCachedInteractInfo != null){
                        mCachedInteractInfo.setIsPraise(like ? 1 : 0);
                        int count = mCachedInteractInfo.getPraiseCount();
                        // For example, a praise count of 10 becomes 11 when liking and 9 when
                        // unliking.
                        count += like ? 1 : -1;
                        mCachedInteractInfo.setPraiseCount(count);
                        InteractInfoChangeEvent event = new InteractInfoChangeEvent(mCachedInteractInfo, docId);
                        // Subscribers get the same mutated cached object plus the docId to match
                        // it against their own article.
                        RxBus.getDefault().post(event);
                    }
                    // True is emitted whether or not a cached value existed to update.
                    s.onNext(true);
                }

                @Override
                public void onRemoteError(int state, String message) {
                    s.onError(new RuntimeException(message));
                }

                @Override
                public void onInsideError(Throwable throwable) {
                    s.onError(throwable);
                }
            });
        });
    }
}
