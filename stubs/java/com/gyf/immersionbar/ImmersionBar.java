/*
 * Working replacement for the ImmersionBar library: a transparent status bar drawn over the
 * content, with a title view padded (titleBar) or a holder view sized (statusBarView) to the
 * status bar height, and light or dark status-bar icons.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 沉浸式状态栏
 */
public class ImmersionBar {
    /** 已经按状态栏高度调整过的 View，init() 重复调用时不再调整 */
    private static final Map<View, Boolean> sAdjusted = Collections.synchronizedMap(new WeakHashMap<>());

    private final Activity mActivity;
    private final View mRoot;
    private View mTitleBar;
    private View mStatusBarView;
    private boolean mDarkFont;

    private ImmersionBar(Activity activity, View root) {
        mActivity = activity;
        mRoot = root;
    }

    /**
     * 作用于 Fragment 所在的窗口，View 在 Fragment 的布局中查找
     */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment.getView());
    }

    /**
     * 标题栏：顶部加上状态栏高度的 padding（固定高度时高度也加上）
     */
    public ImmersionBar titleBar(int viewId) {
        mTitleBar = findView(viewId);
        return this;
    }

    /**
     * 占位 View：高度设为状态栏高度
     */
    public ImmersionBar statusBarView(int viewId) {
        mStatusBarView = findView(viewId);
        return this;
    }

    /**
     * true：状态栏深色图标和文字（浅色背景用）
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    /**
     * 应用设置
     */
    public void init() {
        if (mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Dark icons come only from the standard light-status-bar flag here, while the library
        // also makes vendor-specific calls on some systems.
        if (mDarkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);

        int height = getStatusBarHeight();
        if (mTitleBar != null && sAdjusted.put(mTitleBar, true) == null) {
            ViewGroup.LayoutParams lp = mTitleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += height;
                mTitleBar.setLayoutParams(lp);
            }
            mTitleBar.setPadding(mTitleBar.getPaddingLeft(), mTitleBar.getPaddingTop() + height,
                    mTitleBar.getPaddingRight(), mTitleBar.getPaddingBottom());
        }
        if (mStatusBarView != null) {
            ViewGroup.LayoutParams lp = mStatusBarView.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                mStatusBarView.setLayoutParams(lp);
            }
        }
    }

    private View findView(int viewId) {
        if (mRoot != null) {
            return mRoot.findViewById(viewId);
        }
        return mActivity == null ? null : mActivity.findViewById(viewId);
    }

    private int getStatusBarHeight() {
        int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
    }
}
