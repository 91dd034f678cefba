/*
 * Working replacement for PullToRefresh (called members only). A vertical layout of a header text,
 * the refreshable view and a footer text. Dragging down while the refreshable view is at its top,
 * or up while it is at its end, by more than 48dp and letting go calls the listener's
 * onPullDownToRefresh / onPullUpToRefresh (both directions, as ptrMode "both"); the text shows the
 * pull, release and refreshing labels. onRefreshComplete() hides it again; setRefreshing() starts a
 * pull-down refresh from code. Children declared in XML go into the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载的控件
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 只有下拉刷新 */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 下拉刷新和上拉加载 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final Labels mLabels = new Labels();
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;
    private float mDownY;
    /** 拉动方向：1 下拉，-1 上拉，0 没有 */
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setVisibility(GONE);
        return label;
    }

    /** 建立可刷新的控件 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的控件是否已在顶部 */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** 可刷新的控件是否已在底部 */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // XML 中的子控件放进可刷新的控件
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLabels;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** 从代码开始一次下拉刷新 */
    public final void setRefreshing() {
        if (!mRefreshing) {
            startRefresh(1);
        }
    }

    /** 刷新结束，收起提示 */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPull = 0;
        // The labels hide at once here, while the library scrolls the header back out with an
        // animation.
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            if (dy > touchSlop() && isReadyForPullStart()) {
                mPull = 1;
            } else if (dy < -touchSlop() && isReadyForPullEnd() && mListener2 != null) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPull == 0) {
                    mPull = dy > 0 && isReadyForPullStart() ? 1 : dy < 0 && isReadyForPullEnd() && mListener2 != null ? -1 : 0;
                }
                if (mPull != 0) {
                    TextView label = mPull > 0 ? mHeader : mFooter;
                    // Only the label text shows here, while the library's header slides in with
                    // the drag and shows an indicator image.
                    label.setVisibility(VISIBLE);
                    label.setText(Math.abs(dy) > threshold() ? mLabels.mRelease : mLabels.mPull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                boolean far = pull != 0 && Math.abs(ev.getY() - mDownY) > threshold()
                        && ev.getAction() == MotionEvent.ACTION_UP;
                if (far) {
                    startRefresh(pull);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startRefresh(int pull) {
        mRefreshing = true;
        TextView label = pull > 0 ? mHeader : mFooter;
        label.setVisibility(VISIBLE);
        label.setText(mLabels.mRefreshing);
        if (pull > 0 && mListener2 != null) {
            mListener2.onPullDownToRefresh(this);
        } else if (pull < 0 && mListener2 != null) {
            mListener2.onPullUpToRefresh(this);
        } else if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private float touchSlop() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float threshold() {
        // The release distance is a fixed 48dp here, while the library uses the height of its
        // header.
        return 48 * getResources().getDisplayMetrics().density;
    }

    /** 提示文字 */
    private class Labels implements ILoadingLayout {
        CharSequence mPull = "下拉刷新";
        CharSequence mRelease = "释放开始刷新";
        CharSequence mRefreshing = "正在刷新";

        /**
         * The last-updated text is dropped in this stub, while the library shows it under the main
         * label.
         */
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mRelease = releaseLabel;
        }
    }
}
