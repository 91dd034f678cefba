/*
 * Grid spacing for the section picker: every item gets right and bottom divider space, and only
 * first-row and first-column items add top and left, so inner gaps are not doubled.
 */
package com.calbedor.trsreadpaper.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * 版面选择的 divider
 */
public class PageSectionsPopDividerDecoration extends DividerGridItemDecoration {
    public PageSectionsPopDividerDecoration(Context context) {
        super(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);

        int left = 0, top = 0, right = 0, bottom = 0;
        right = mDivider.getIntrinsicWidth();
        bottom = mDivider.getIntrinsicHeight();
        if (itemPosition < spanCount) {
            top = mDivider.getIntrinsicHeight();
        }
        // With 4 spans, position 4 gets a left inset but no top, and position 5 gets only right
        // and bottom.
        if ( itemPosition % spanCount == 0) {
            left = mDivider.getIntrinsicWidth();
        }
        outRect.set(left, top, right, bottom);
    }
}
