/*
 * Lays out adapter items as a horizontally paged grid that scrolls by a single pixel offset,
 * mOffsetX. Each page is as wide as the padded view. Each item gets an equal cell, sized by the
 * padded width over columns and the padded height over rows, and its adapter position fixes its
 * page, row and column. onLayoutChildren and scrollHorizontallyBy both clamp the offset and then
 * call fill, which rebuilds the attached children from scratch. The compute*Scroll methods report
 * the offset, one page as the extent and all pages as the range, so callers can read page size and
 * position from RecyclerView's scroll queries.
 */
package com.calbedor.myrb.view.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页的网格布局:每页 rows 行 columns 列,一页宽度等于列表的可用宽度,页与页横向排列
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private int mRows;
    private int mColumns;
    /**
     * 当前横向滚动的距离(px)
     */
    private int mOffsetX = 0;

    /**
     * @param rows    每页行数
     * @param columns 每页列数
     */
    public HorizontalPageLayoutManager(int rows, int columns) {
        // Clamped to at least 1 so the divisions in getItemWidth, getItemHeight and getPages never
        // divide by zero.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getItemWidth() {
        // Integer division, so leftover pixels stay empty. With 1000 px usable and 3 columns, each
        // cell is 333 px and 1 px at the right of the page is unused.
        return getPageWidth() / mColumns;
    }

    private int getItemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
    }

    /**
     * 页数
     */
    private int getPages() {
        int perPage = mRows * mColumns;
        // Ceiling division. For example, 10 items at 2×4 = 8 per page give (10+7)/8 = 2 pages, and
        // 0 items give 0 pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    /**
     * 最大滚动距离
     */
    private int getMaxOffset() {
        // This is the offset of the last page's left edge. It is 0 for zero or one page, so such a
        // list cannot scroll; 2 pages of 1000 px give 1000.
        return Math.max(0, (getPages() - 1) * getPageWidth());
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // An EXACTLY height is used unchanged; otherwise the height is worked out from one row of
        // items.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
            // 高度不固定时按第一项的高度计算
            int itemHeight = 0;
            if (state.getItemCount() > 0) {
                // Item 0 is measured at its column width with unlimited height, and every row is
                // assumed to need that same height.
                View view = recycler.getViewForPosition(0);
                int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                recycler.recycleView(view);
            }
            int wanted = itemHeight * mRows + getPaddingTop() + getPaddingBottom();
            // AT_MOST caps the wanted height at the spec size, and UNSPECIFIED takes it as is.
            // Example: a 100 px item, 2 rows and 10 px padding on each side want 220 px, which
            // AT_MOST 200 caps to 200.
            height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views are dropped and the offset resets, so the next non-empty list
        // starts at page 0.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffsetX = 0;
            return;
        }
        // The pre-layout pass is skipped; only the real layout places children.
        if (state.isPreLayout()) {
            return;
        }
        // Keeps the offset valid after items are removed. For example, offset 2000 with only 2
        // pages of 1000 px left is clamped to 1000.
        mOffsetX = Math.min(mOffsetX, getMaxOffset());
        fill(recycler);
    }

    /**
     * 回收所有项后,只摆放可见范围内的项
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every attached child goes to scrap first. The loop below re-attaches only the cells it
        // places, and whatever is left in scrap is recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int itemWidth = getItemWidth();
        int itemHeight = getItemHeight();
        // Before the view has a size, nothing is placed.
        if (pageWidth <= 0 || itemWidth <= 0) {
            return;
        }
        int perPage = mRows * mColumns;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage;
            int index = i % perPage;
            // Example for a 2×3 grid: item 7 is on page 1 at index 1, which is row 0, column 1.
            // With 1000 px pages and 333 px cells, left = paddingLeft + 1000 + 333 − mOffsetX.
            int left = getPaddingLeft() + page * pageWidth + (index % mColumns) * itemWidth - mOffsetX;
            int top = getPaddingTop() + (index / mColumns) * itemHeight;
            // Cells lying wholly left of 0 or at or past the view's width get no view, so only
            // cells that overlap the view are bound.
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Margins are taken out of the cell, so the child plus its margins fills exactly
            // itemWidth × itemHeight.
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
        }
        // 没有重新用到的项回收掉
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            // Recycling a scrapped view takes it out of the scrap list, which is why the loop
            // walks a copy of that list.
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The new offset is clamped to [0, max], and consumed is the distance actually moved,
        // which is 0 at an edge. Example: offset 900, max 1000 and dx 300 give a new offset of
        // 1000 and consumed 100.
        int newOffset = Math.max(0, Math.min(mOffsetX + dx, getMaxOffset()));
        int consumed = newOffset - mOffsetX;
        mOffsetX = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        // One page is reported as the visible extent, which PagingScrollHelper uses as its page
        // size.
        return getPageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // For example, 3 pages of 1000 px give a range of 3000.
        return getPages() * getPageWidth();
    }
}
