/*
 * Shows a bottom bar for an article page with collect, share and comment actions, backed by a
 * CommentDataProvider that does the actual work. Setting the provider wires the buttons once and
 * starts loading the article's state, switching between loading, content and error layouts.
 * Collect, comment and state requests return RxJava observables whose subscriptions go into one
 * CompositeSubscription, which is cleared when the view leaves the window. A state load cut short
 * that way restarts on reattach if the loading layout is still showing. Comments are typed into a
 * bottom dialog created on first use.
 */
package com.calbedor.myrb.view.webcontent;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.view.font.FontSize;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.font.ScaleSelectorPopupWindow;
import com.calbedor.trsreadpaper.util.NoDoubleClickListener;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WebCommentView extends FrameLayout implements FontSizePopupWindow.OnFontSizeChangeListener {

    /**
     * Every listener reads this at click time, so replacing it later redirects the buttons without
     * rewiring them.
     */
    CommentDataProvider commentDataProvider;
    ScaleSelectorPopupWindow fontSizeWindow;

    View tvCollected;
    View ivShare;
    /**
     * Set from the loaded news state, and flipped only after a collect request reports success.
     */
    boolean collected = false;
    /**
     * Guards initView so the views are looked up, listeners attached and the state load started
     * only for the first provider.
     */
    boolean initView = false;
    private View layout_content;
    private View layout_loading;
    private View layout_error;
    private EditText mEditTextComment;//输入弹层中的编辑框
    private TextView submit; //评论提交按钮
    private Dialog dialog;  //评论框
    private TextView tv_comment_count;
    private ImageView iv_comment_count;

    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Subscription newsStateSubscription;

    /**
     * 是否支持评论
     */
    private boolean supportComment = true;

    public WebCommentView(@NonNull Context context) {
        this(context, null);
    }

    public WebCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_web_comment, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public CommentDataProvider getCommentDataProvider() {
        return commentDataProvider;
    }

    public void setCommentDataProvider(CommentDataProvider commentDataProvider) {
        // The field is assigned before the null check, so a null argument leaves it null and then
        // throws.
        this.commentDataProvider = commentDataProvider;
        if (commentDataProvider == null)
            throw new RuntimeException("commentDataProvider must be not null");
        initView();
    }

    private void initView() {
        if (!initView) {
            initView = true;
            layout_content = findViewById(R.id.layout_content);
            layout_loading = findViewById(R.id.layout_loading);
            layout_error = findViewById(R.id.layout_error);
            tvCollected = findViewById(R.id.iv_collected);

            tvCollected.setOnClickListener(v -> {
                checkProviderIsValid();
                // The action and target state are fixed at click time, so each reply is matched to
                // the request that was sent even if collected changes meanwhile.
                Action action = !collected ? Action.COLLECT : Action.CANCEL_COLLECT;
                boolean collect = !collected;
                // No schedulers are applied here, so the callbacks run on whatever thread the
                // provider's observable emits on.
                Subscription subscription = commentDataProvider.doCollected(collect)
                        .subscribe(success -> {
                            showToast(success, null, action);
                            if (success) {
                                collected = collect;
                                updateTvCollectedState();
                            }
                        }, throwable -> {
                            showToast(false, throwable.getMessage(), action);
                            throwable.printStackTrace();
                        });
                compositeSubscription.add(subscription);
            });
            // Shows the not-collected state until the news state arrives.
            updateTvCollectedState();

            ivShare = findViewById(R.id.iv_share);

            ivShare.setOnClickListener(v -> {
                if (commentDataProvider != null)
                    commentDataProvider.doShare("");
            });

            findViewById(R.id.tv_comment).setOnClickListener(v -> showCommentEditBox());
            iv_comment_count = (ImageView) findViewById(R.id.iv_comment_count);
            tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
            loadNewsState();
        }
    }

    public void setCommentCount(String commentCount) {
        if (!TextUtils.isEmpty(commentCount)) {
            tv_comment_count.setVisibility(VISIBLE);
            // Counts above 99 are capped, e.g. "120" shows "99+" while "5" stays "5". The text
            // must be an integer or parseInt throws NumberFormatException, and this must run after
            // the provider is set, because the text view is found in initView.
            commentCount = Integer.parseInt(commentCount) > 99 ? "99+" : commentCount;
            tv_comment_count.setText(commentCount);
        } else {
            tv_comment_count.setVisibility(GONE);
        }
    }

    /**
     * 获取评论按钮
     */
    public View getCommentCountView() {
        return iv_comment_count;
    }

    public void onShare() {

    }

    /**
     * 展示评论框
     */
    private void showCommentEditBox() {
        // The dialog is built once and reused, so its text and listeners persist between openings.
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
    }

    /**
     * 创建评论框
     */
    private void createDialog() {
        dialog = new Dialog(getContext(), R.style.dialog_comment);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_comment, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        dialogWindow.setAttributes(lp);
        mEditTextComment = (EditText) contentView.findViewById(R.id.edit_comment);
        submit = (TextView) contentView.findViewById(R.id.btn_commit);
        submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Input is trimmed before checking, so whitespace alone counts as empty and the
                // 500-character limit applies to the trimmed text; 501 characters after trimming
                // are rejected.
                String content = mEditTextComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.getInstance().showToast("评论不能为空");
                    return;
                } else if (content.length() > 500) {
                    ToastUtil.getInstance().showToast("评论最多500字");
                    return;
                }
                if (commentDataProvider != null) {
                    compositeSubscription.add(commentDataProvider.doComment(content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(success -> {
                                if (success) {
                                    // The text is cleared only on success, so a failed comment
                                    // stays in the box for another try.
                                    mEditTextComment.setText("");
                                    dialog.dismiss();
                                }
                                showToast(success, null, Action.COMMENT);
                            }, throwable -> {
                                showToast(false, throwable.getMessage(), Action.COMMENT);
                            }));
                }
            }
        });

        contentView.findViewById(R.id.btn_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideInput();
                dialog.dismiss();
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only reached from the dialog's close button, after createDialog has set the edit box.
        inputManager.hideSoftInputFromWindow(mEditTextComment.getWindowToken(), 0);
    }

    private void showToast(boolean success, String message, Action action) {
        ToastUtil toastUtil = ToastUtil.getInstance();
        if (success) {
            toastUtil.ok();
        }

        // Only the two collect actions pick a different toast style; comment keeps the default
        // one.
        switch (action) {
            case COLLECT:
                toastUtil = toastUtil.collect();
                break;
            case CANCEL_COLLECT:
                toastUtil = toastUtil.cancelCollect();
                break;
            default:
                break;
        }

        // The text is the action name, then success or failure, then the message in brackets on a
        // new line when one is given; e.g. a successful collect gives "收藏成功".
        StringBuffer buffer = new StringBuffer();
        buffer.append(action.getName())
                .append(success ? "成功" : "失败")
                .append(TextUtils.isEmpty(message) ? "" : "\n[" + message + "]");
        toastUtil.showToast(buffer.toString());
    }

    private void loadNewsState() {
        showLoading();
        // Kept separately so onAttachedToWindow can tell whether this load was cancelled.
        newsStateSubscription = commentDataProvider.getNewsState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsState -> {
                    collected = newsState.haveCollected;
                    updateTvCollectedState();
                    showContent();
                }, throwable -> {
                    throwable.printStackTrace();
                    // The error layout becomes the retry button and starts the same load again.
                    showError(v -> loadNewsState());
                });
        compositeSubscription.add(newsStateSubscription);
    }

    private void showLoading() {
        hideAllLayout();
        layout_loading.setVisibility(VISIBLE);
    }

    private void showContent() {
        hideAllLayout();
        layout_content.setVisibility(VISIBLE);
    }

    private void showError(OnClickListener onClickListener) {
        hideAllLayout();
        layout_error.setVisibility(VISIBLE);
        layout_error.setOnClickListener(onClickListener);
    }

    /**
     * Every show method hides all three layouts first, so exactly one is visible afterwards.
     */
    private void hideAllLayout() {
        layout_error.setVisibility(GONE);
        layout_loading.setVisibility(GONE);
        layout_content.setVisibility(GONE);
    }


    @Override
    public void onFontSizeChange(FontSize fontSize) {
        // Forwards a new font size to the provider, and drops it when none is set.
        if (commentDataProvider != null)
            commentDataProvider.doChangeFontSize(fontSize);
    }

    private void updateTvCollectedState() {
        if (collected) {
            tvCollected.setSelected(true);
        } else {
            tvCollected.setSelected(false);
        }
    }

    public void checkProviderIsValid() {
        if (commentDataProvider == null) {
            throw new RuntimeException("This class need a CommentDataProvider to work .");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the composite on detach unsubscribes this load. If the loading layout is still
        // up, no result arrived, so the load restarts; a finished load has already switched to
        // content or error and is left alone.
        if (initView && newsStateSubscription != null && newsStateSubscription.isUnsubscribed()
                && layout_loading.getVisibility() == VISIBLE) {
            loadNewsState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending requests. The composite stays usable, so requests added after
        // reattaching still run.
        compositeSubscription.clear();
        // Dismissing keeps the dialog from outliving the view's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 是否支持评论
     *
     * @param supportComment 默认支持 true
     */
    public void setSupportComment(boolean supportComment) {
        this.supportComment = supportComment;
    }

    /**
     * Supplies the data and actions the bar uses. Observables from doComment and getNewsState are
     * subscribed on the IO scheduler and observed on the main thread, while doCollected's
     * observable is subscribed as returned.
     */
    public interface CommentDataProvider {
        Observable<Boolean> doComment(String content);

        void doChangeFontSize(FontSize fontSize);

        Observable<Boolean> doCollected(boolean collect);

        void doShare(String platformName);

        Observable<NewsState> getNewsState();
    }

    /**
     * Article state loaded by getNewsState; only the collected flag is read.
     */
    public static class NewsState {
        private boolean haveCollected;

        public boolean isHaveCollected() {
            return haveCollected;
        }

        public void setHaveCollected(boolean haveCollected) {
            this.haveCollected = haveCollected;
        }
    }

    /**
     * Each constant carries the label that starts its toast text.
     */
    enum Action {
        COLLECT("收藏"), CANCEL_COLLECT("取消收藏"),
        START("点赞"), CANCEL_START("取消点赞"),
        COMMENT("评论");
        String name;

        Action(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
