/*
 * Snaps a RecyclerView to whole pages by pairing a fling listener with a scroll-state listener and
 * reading the view's computed scroll offset, extent and range along the axis its layout manager
 * scrolls. The page size is the extent, and the page count is the range divided by it, rounded up.
 * A drag records its starting page and a fling moves one page from there. On idle, a position
 * between two pages is smooth-scrolled to the nearest page, and the idle event that follows
 * reports it. mCurrentPage keeps a page from being reported twice in a row. setUpRecycleView must
 * run first; until then scrollToPosition does nothing.
 */
package com.calbedor.myrb.view.page;

import android.support.v7.widget.RecyclerView;

/**
 * 让RecyclerView按整页滚动:拖动松手后停在最近的一页,快速滑动时翻到相邻一页,并回调页码。
 * 页的大小为列表可见区域的宽(横向)或高(纵向)。
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    /**
     * 最近一次回调的页码
     */
    private int mCurrentPage = 0;
    /**
     * 开始拖动时所在的页
     */
    private int mStartPage = 0;

    private final RecyclerView.OnFlingListener mFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int pageSize = getPageSize();
            if (pageSize <= 0) {
                return false;
            }
            int velocity = isHorizontal() ? velocityX : velocityY;
            // Only the direction counts: a positive velocity goes to the next page and any other
            // value to the previous one. For example, start page 2 with velocityX −500 targets
            // page 1. Returning true tells RecyclerView the fling was handled.
            int target = mStartPage + (velocity > 0 ? 1 : -1);
            smoothScrollToPage(target);
            return true;
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int pageSize = getPageSize();
            if (pageSize <= 0) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Rounding picks the nearest page, so offset 1400 with 1000 px pages records page
                // 1.
                mStartPage = Math.round(getOffset() / (float) pageSize);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int offset = getOffset();
                int page = Math.round(offset / (float) pageSize);
                // A 1 px tolerance counts near-aligned offsets as resting on a page. For example,
                // 1999 with 1000 px pages rounds to page 2 and is off by only 1.
                if (Math.abs(offset - page * pageSize) > 1) {
                    // 停在两页之间,吸附到最近的一页
                    smoothScrollToPage(page);
                } else if (page != mCurrentPage) {
                    mCurrentPage = page;
                    notifyPageChange(page);
                }
            }
        }
    };

    /**
     * 绑定列表,一个helper只绑定一个列表
     */
    public void setUpRecycleView(RecyclerView recyclerView) {
        // Listeners are removed from a previously bound list before the new list is bound.
        if (mRecyclerView != null) {
            mRecyclerView.setOnFlingListener(null);
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        mRecyclerView.setOnFlingListener(mFlingListener);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 直接跳到某一页,每次调用都回调一次 onPageChange(page)。列表还没有尺寸时等布局后再跳。
     */
    public void scrollToPosition(int page) {
        if (mRecyclerView == null) {
            return;
        }
        if (getPageSize() <= 0) {
            // Posted to the view's queue so the jump runs later, after layout may have given the
            // list a size. Even if the size is still 0 then, scrollToPage records and reports the
            // page.
            mRecyclerView.post(() -> scrollToPage(page));
        } else {
            scrollToPage(page);
        }
    }

    private void scrollToPage(int page) {
        int pageSize = getPageSize();
        if (pageSize > 0) {
            // The distance is relative to the current offset, and the page is not clamped here.
            // Page 3 with 1000 px pages at offset 1200 scrolls by 1800.
            int distance = page * pageSize - getOffset();
            if (isHorizontal()) {
                mRecyclerView.scrollBy(distance, 0);
            } else {
                mRecyclerView.scrollBy(0, distance);
            }
        }
        // Both page fields are set so the next drag or idle event starts from this page.
        mCurrentPage = page;
        mStartPage = page;
        notifyPageChange(page);
    }

    /**
     * @return 总页数,列表没有尺寸时为0
     */
    public int getPageCount() {
        int pageSize = getPageSize();
        if (mRecyclerView == null || pageSize <= 0) {
            return 0;
        }
        // Range over page size, rounded up. With HorizontalPageLayoutManager the range is pages ×
        // page width, so 3000/1000 gives 3 pages.
        int range = isHorizontal() ? mRecyclerView.computeHorizontalScrollRange() : mRecyclerView.computeVerticalScrollRange();
        return (range + pageSize - 1) / pageSize;
    }

    private void smoothScrollToPage(int page) {
        int pageSize = getPageSize();
        int max = Math.max(0, getPageCount() - 1);
        // Clamped to [0, pageCount−1], so a fling past the first or last page lands back on that
        // page.
        page = Math.max(0, Math.min(page, max));
        int distance = page * pageSize - getOffset();
        // When already aligned, no scroll and no idle event follow, so any page change is reported
        // here instead.
        if (distance == 0) {
            if (page != mCurrentPage) {
                mCurrentPage = page;
                notifyPageChange(page);
            }
            return;
        }
        if (isHorizontal()) {
            mRecyclerView.smoothScrollBy(distance, 0);
        } else {
            mRecyclerView.smoothScrollBy(0, distance);
        }
    }

    private boolean isHorizontal() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        // Treated as vertical unless the layout manager scrolls horizontally, including when no
        // layout manager is set.
        return manager != null && manager.canScrollHorizontally();
    }

    private int getPageSize() {
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return 0;
        }
        return isHorizontal() ? mRecyclerView.computeHorizontalScrollExtent() : mRecyclerView.computeVerticalScrollExtent();
    }

    private int getOffset() {
        return isHorizontal() ? mRecyclerView.computeHorizontalScrollOffset() : mRecyclerView.computeVerticalScrollOffset();
    }

    private void notifyPageChange(int page) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(page);
        }
    }

    /**
     * 翻页回调
     */
    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
