// Working replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout; no registry
// serves it): a pull-to-refresh / pull-to-load-more layout with the members that the code calls,
// written from its callers.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包住一个可滚动的内容控件：内容在顶部时下拉刷新，在底部时上拉加载更多。
 * 拉过头部(底部)高度后松手触发，直到 finishRefresh / finishLoadmore 才收回。
 */
public class SmartRefreshLayout extends FrameLayout {

    /**
     * 拖动方向：0 无，1 下拉，-1 上拉
     */
    private int mDragMode;
    private float mDownY;
    /**
     * 内容的位移：大于0露出头部，小于0露出底部
     */
    private float mOffset;
    private final int mTouchSlop;
    private final int mTriggerHeight;
    private TextView mHeader;
    private TextView mFooter;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadmoreListener mOnLoadmoreListener;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This stub shows plain gray text labels as header and footer, where the library draws its
        // own indicator views, set in XML or code.
        mHeader = addIndicator(Gravity.TOP);
        mFooter = addIndicator(Gravity.BOTTOM);
    }

    private TextView addIndicator(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerHeight, gravity));
        return view;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mOnLoadmoreListener = listener;
        return this;
    }

    /**
     * 不经拖动直接进入刷新
     *
     * @return 是否开始了刷新
     */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        startRefresh();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            animateOffset(0);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        if (mLoading) {
            mLoading = false;
            animateOffset(0);
        }
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        animateOffset(mTriggerHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mLoading = true;
        animateOffset(-mTriggerHeight);
        if (mOnLoadmoreListener != null) {
            mOnLoadmoreListener.onLoadmore(this);
        }
    }

    /**
     * 内容控件：头部、底部以外的第一个子控件
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /**
     * 根据移动距离判断是否开始下拉或上拉
     */
    private boolean checkDrag(float y) {
        View content = getContent();
        if (content == null || mRefreshing || mLoading) {
            return false;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
            mDragMode = 1;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !content.canScrollVertically(1)) {
            mDragMode = -1;
        }
        return mDragMode != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragMode != 0 || checkDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode != 0 || checkDrag(ev.getY())) {
                    // 阻尼：内容只跟随一半的手指距离
                    float dy = (ev.getY() - mDownY) / 2;
                    setOffset(mDragMode > 0 ? Math.max(0, dy) : Math.min(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode > 0 && mOffset >= mTriggerHeight) {
                    startRefresh();
                } else if (mDragMode < 0 && -mOffset >= mTriggerHeight) {
                    startLoadmore();
                } else if (mDragMode != 0) {
                    animateOffset(0);
                }
                mDragMode = 0;
                return true;
            default:
                return true;
        }
    }

    private void animateOffset(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * 移动内容并更新头部、底部的提示
     */
    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader == null) {
            return;
        }
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        mHeader.setText(mRefreshing ? "正在刷新..." : offset >= mTriggerHeight ? "释放立即刷新" : "下拉刷新");
        mFooter.setText(mLoading ? "正在加载..." : -offset >= mTriggerHeight ? "释放立即加载" : "上拉加载更多");
    }
}
