/*
 * Wraps a content view in a new FrameLayout together with inflated loading, retry and empty views,
 * and switches between the four through one private show method. The wrapper is built once in the
 * private constructor, reached through generate, and the caller must use mLoadingAndRetryLayout in
 * place of the bare content view. Visibility is set only by the show methods, so one of them
 * should be called after generate.
 */
package com.calbedor.trsreadpaper.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.trsreadpaper.R;

/**
 * 加载中 / 重试 / 空数据 / 内容 四种状态的切换。
 * 内容视图（没有父视图）被包进一个新的 FrameLayout，四层叠放，每次只显示一层。
 */
public class LoadingAndRetryManager {

    /**
     * 包含四层视图的根布局，作为页面的根视图使用
     */
    public FrameLayout mLoadingAndRetryLayout;

    private View mContentView;
    private View mLoadingView;
    private View mRetryView;
    private View mEmptyView;
    private TextView mEmptyTextView;
    private String mDefaultEmptyInfo;

    private LoadingAndRetryManager(View content, OnLoadingAndRetryListener listener) {
        Context context = content.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingAndRetryLayout = new FrameLayout(context);
        // Fills its parent, so the wrapper takes the space the content view would have had.
        mLoadingAndRetryLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView = content;
        // Inflated against the wrapper without attaching, so they get FrameLayout layout params
        // and are added below.
        mLoadingView = inflater.inflate(R.layout.base_loading, mLoadingAndRetryLayout, false);
        mRetryView = inflater.inflate(R.layout.base_retry, mLoadingAndRetryLayout, false);
        mEmptyView = inflater.inflate(R.layout.base_empty, mLoadingAndRetryLayout, false);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.id_tv_empty);
        // The layout's initial text is saved so showEmpty can restore it after a custom message.
        mDefaultEmptyInfo = mEmptyTextView.getText().toString();
        // Added first, so the content sits at the bottom of the stack and the other three draw
        // over it.
        mLoadingAndRetryLayout.addView(mContentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingAndRetryLayout.addView(mLoadingView);
        mLoadingAndRetryLayout.addView(mRetryView);
        mLoadingAndRetryLayout.addView(mEmptyView);
        // The retry view is handed to the listener once, right after it is created.
        if (listener != null) {
            listener.setRetryEvent(mRetryView);
        }
    }

    /**
     * 包装内容视图
     *
     * @param content  内容视图，不能已有父视图
     * @param listener 重试视图的回调，可为 null
     */
    public static LoadingAndRetryManager generate(View content, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(content, listener);
    }

    public void showContent() {
        show(mContentView);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showRetry() {
        show(mRetryView);
    }

    /**
     * 显示空数据
     *
     * @param emptyInfo     提示文字，null 时显示默认文字
     * @param clickListener 点击空数据视图的回调，可为 null
     */
    public void showEmpty(String emptyInfo, View.OnClickListener clickListener) {
        // TextUtils.isEmpty treats both null and an empty string as no message.
        mEmptyTextView.setText(TextUtils.isEmpty(emptyInfo) ? mDefaultEmptyInfo : emptyInfo);
        mEmptyView.setOnClickListener(clickListener);
        // Clickability follows the listener, so passing null also clears the clickable state left
        // by an earlier listener.
        mEmptyView.setClickable(clickListener != null);
        show(mEmptyView);
    }

    private void show(View shown) {
        // The content becomes INVISIBLE rather than GONE, so it keeps its size while hidden; the
        // other three use GONE.
        mContentView.setVisibility(shown == mContentView ? View.VISIBLE : View.INVISIBLE);
        mLoadingView.setVisibility(shown == mLoadingView ? View.VISIBLE : View.GONE);
        mRetryView.setVisibility(shown == mRetryView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? View.VISIBLE : View.GONE);
    }
}
