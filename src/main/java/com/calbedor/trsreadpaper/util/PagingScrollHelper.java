/*
 * Attaches a PagerSnapHelper to a RecyclerView and tracks the current page. The scroll listener
 * reports a page only when a user drag ends in IDLE on a different snapped item, while
 * scrollToPosition jumps directly and always reports. setUpRecycleView must be called first; until
 * then scrollToPosition does nothing and getPageCount returns 0. mCurrentPage and mDragging are
 * shared between the listener and scrollToPosition.
 */
package com.calbedor.trsreadpaper.util;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 让 RecyclerView（LinearLayoutManager，每项占满一屏）按页滚动：
 * 用户滑动停止后对齐到一页并回调页号；scrollToPosition 每次调用都回调一次目标页号。
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    /**
     * 当前页
     */
    private int mCurrentPage = 0;
    /**
     * 本次滚动是否由用户拖动开始
     */
    private boolean mDragging = false;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // A drag followed by a fling passes through DRAGGING, SETTLING and IDLE. The flag
                // survives SETTLING, so the page is read only once the snap finishes.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mDragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && mDragging) {
                    mDragging = false;
                    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                    // Among the laid-out items, the snap helper picks the one closest to its snap
                    // point, which after settling is the item filling the screen.
                    View snapView = layoutManager == null ? null : mSnapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        int page = layoutManager.getPosition(snapView);
                        // Example: dragging from page 2 and letting it snap back onto page 2
                        // leaves mCurrentPage at 2 and sends no callback.
                        if (page != mCurrentPage) {
                            mCurrentPage = page;
                            notifyPageChange(page);
                        }
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 跳到指定页（列表未布局时在布局时生效），并回调一次该页号
     */
    public void scrollToPosition(int page) {
        if (mRecyclerView == null) {
            return;
        }
        // Stopping any running fling and clearing mDragging first keeps a later IDLE from
        // reporting a second, stale page after the jump.
        mRecyclerView.stopScroll();
        mDragging = false;
        mRecyclerView.scrollToPosition(page);
        // The page is reported even when it equals the current page, unlike in the scroll
        // listener.
        mCurrentPage = page;
        notifyPageChange(page);
    }

    /**
     * 总页数
     */
    public int getPageCount() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return 0;
        }
        // Each item fills one page, so the item count is the page count.
        return mRecyclerView.getAdapter().getItemCount();
    }

    private void notifyPageChange(int page) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(page);
        }
    }

    /**
     * 页号改变
     */
    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
