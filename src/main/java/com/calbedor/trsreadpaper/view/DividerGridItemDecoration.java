/*
 * Draws grid dividers with the theme's listDivider drawable. getItemOffsets reserves the divider's
 * width to the right of each item and its height below, except for items in the last column or the
 * last row. onDraw paints a horizontal bar under every visible child and a vertical bar to its
 * right. The column count comes from the layout manager, and every method uses mDivider without a
 * null check.
 */
package com.calbedor.trsreadpaper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格分割线：每项的右边和下边留出分割线（最后一列不留右边，最后一行不留下边）。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    protected Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // Reads android:listDivider from the context's theme, and recycles the TypedArray once the
        // drawable has been taken.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 列数
     */
    protected int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager counts as a single column, so every item is treated as the last
        // in its row and gets no right offset.
        return 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * 每项下方的横线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The bar is extended by the divider width, so it also covers the corner where it
            // meets the vertical bar to the right.
            int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 每项右侧的竖线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The vertical bar starts just past the child's right margin, inside the space that
            // getItemOffsets reserved.
            int left = child.getRight() + params.rightMargin;
            int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // The adapter must already be set when offsets are computed.
        int childCount = parent.getAdapter().getItemCount();
        // Example with 3 columns: positions 2, 5 and 8 give (p + 1) % 3 == 0, so they are last in
        // their row. This assumes each item spans exactly one column.
        boolean lastColumn = (itemPosition + 1) % spanCount == 0;
        // The last row holds count % spanCount items, or a full spanCount when that remainder is
        // 0. Example with 3 columns: 10 items leave a remainder of 1, so only position 9 is in the
        // last row; with 9 items, positions 6 to 8 are.
        boolean lastRow = itemPosition >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
        int right = lastColumn ? 0 : mDivider.getIntrinsicWidth();
        int bottom = lastRow ? 0 : mDivider.getIntrinsicHeight();
        outRect.set(0, 0, right, bottom);
    }
}
