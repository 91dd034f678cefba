/*
 * Wraps content children in a FrameLayout and switches between that content and one of three
 * status views: loading, empty or error. Each status view is inflated on first use and added as an
 * extra child. show() hides every content child while a status view is up, keeps each child's
 * earlier visibility in a map, and restores those values when content is shown again. Taps on the
 * empty view go to the retry listener. Taps on the error view go to the listener passed to the
 * latest showError call, or to the retry listener when that was null.
 */
package com.calbedor.library.widget.statusviewlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.library.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态布局：包住内容，按需显示内容、加载中、空数据或错误界面。
 * 空数据与错误界面点击后重试。
 */
public class StatusViewLayout extends FrameLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private TextView mErrorText;
    private OnRetryListener mOnRetryListener;
    private OnClickListener mErrorClickListener;
    /**
     * 显示状态界面前内容控件的可见性
     */
    private final Map<View, Integer> mContentVisibility = new HashMap<>();

    public StatusViewLayout(Context context) {
        super(context);
    }

    public StatusViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        // Created once and reused; later calls only change visibilities.
        if (mLoadingView == null) {
            mLoadingView = inflateStatusView(R.layout.layout_status_loading);
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = inflateStatusView(R.layout.layout_status_empty);
            // Attached only at creation, since the same view is reused on every later call.
            mEmptyView.setOnClickListener(v -> retry());
        }
        show(mEmptyView);
    }

    public void showError() {
        showError(null, null);
    }

    /**
     * 显示错误界面
     *
     * @param msg      提示文字，为空时使用默认提示
     * @param listener 点击处理，为null时交给OnRetryListener
     */
    public void showError(String msg, OnClickListener listener) {
        if (mErrorView == null) {
            mErrorView = inflateStatusView(R.layout.layout_status_error);
            mErrorText = mErrorView.findViewById(R.id.tv_status_error);
            // mErrorClickListener is read at click time, so the listener from the most recent
            // showError call wins.
            mErrorView.setOnClickListener(v -> {
                if (mErrorClickListener != null) {
                    mErrorClickListener.onClick(v);
                } else {
                    retry();
                }
            });
        }
        mErrorText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.status_error) : msg);
        // Assigned on every call, so passing null clears a listener given earlier and taps fall
        // back to retry.
        mErrorClickListener = listener;
        show(mErrorView);
    }

    private void retry() {
        if (mOnRetryListener != null) {
            mOnRetryListener.OnRetry();
        }
    }

    private View inflateStatusView(int layoutId) {
        // The parent is passed only to build layout params (attachToRoot is false), then the view
        // is added explicitly; being added last, it is drawn above the content.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    /**
     * 只显示指定的状态界面；为null时显示内容，内容控件恢复原来的可见性
     */
    private void show(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Status views are matched by identity; a status field that is still null never equals
            // a real child.
            if (child == mLoadingView || child == mEmptyView || child == mErrorView) {
                child.setVisibility(child == statusView ? VISIBLE : GONE);
            } else if (statusView == null) {
                Integer visibility = mContentVisibility.get(child);
                if (visibility != null) {
                    child.setVisibility(visibility);
                }
            } else {
                // Only the first hide records visibility, so going from loading to error while
                // content is already hidden keeps the original value rather than GONE.
                if (!mContentVisibility.containsKey(child)) {
                    mContentVisibility.put(child, child.getVisibility());
                }
                child.setVisibility(GONE);
            }
        }
        if (statusView == null) {
            // Cleared after restoring, so the next hide records current visibilities fresh,
            // including those of children added since.
            mContentVisibility.clear();
        }
    }

    /**
     * 重试监听
     */
    public interface OnRetryListener {
        void OnRetry();
    }
}
