/*
 * Extends SectionDecoration by drawing, in onDrawOver and so above the items, the header of the
 * first visible child's group at the list's top padding. This pinned header covers the scrolling
 * headers that the parent's onDraw still paints. When the next group's first item comes within one
 * header height of the pinned header's bottom, the pinned header moves up by that overlap, so the
 * incoming header pushes it off.
 */
package com.calbedor.trsreadpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 吸顶的分组标题：在 SectionDecoration 的基础上，把当前组的标题固定在列表顶部，
 * 下一组的标题到达时将其推上去。
 */
public class PinnedSectionDecoration extends SectionDecoration {

    public PinnedSectionDecoration(Context context, DecorationCallback callback) {
        super(context, callback);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        // No header is pinned while the top visible item belongs to no group.
        if (position == RecyclerView.NO_POSITION || mCallback.getGroupId(position) == -1) {
            return;
        }
        int top = parent.getPaddingTop();
        int bottom = top + mHeaderHeight;
        // 下一组的标题把当前标题推上去
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isGroupFirst(parent.getChildAdapterPosition(child))) {
                int nextHeaderTop = child.getTop() - mHeaderHeight;
                // Example: with a header height of 32, a top padding of 0 and the next group's
                // first item at top 20, nextHeaderTop is -12. The pinned header is then drawn from
                // -44 to -12, mostly off screen.
                if (nextHeaderTop < bottom) {
                    bottom = nextHeaderTop;
                }
                // Only the first group start below the top child can push the pinned header.
                break;
            }
        }
        drawHeader(c, parent, bottom - mHeaderHeight, bottom, mCallback.getGroupFirstLine(position));
    }
}
