/*
 * Draws group headers from information the DecorationCallback gives for each adapter position.
 * getItemOffsets reserves mHeaderHeight above each item that starts a group, and onDraw paints
 * that header's background and title into the reserved gap for each visible group start. A group
 * starts where the id is not -1 and differs from the previous position's id, so the callback must
 * give equal ids to consecutive items of one group. Subclasses reuse isGroupFirst and drawHeader.
 */
package com.calbedor.trsreadpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.calbedor.trsreadpaper.R;

/**
 * 分组标题：在每组第一项的上方留出标题栏并画出组名（随列表滚动）。
 * 组号由 DecorationCallback 提供，-1 表示没有标题。
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    protected DecorationCallback mCallback;
    protected int mHeaderHeight;
    protected Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mBackgroundPaint = new Paint();
    private int mTextPaddingLeft;

    public SectionDecoration(Context context, DecorationCallback callback) {
        mCallback = callback;
        // Sizes are converted from dp and sp through the display metrics, so they scale with
        // screen density: 32 dp is 64 px at density 2.
        mHeaderHeight = dp(context, 32);
        mTextPaddingLeft = dp(context, 12);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        mBackgroundPaint.setColor(context.getResources().getColor(R.color.normal_background_color));
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 该位置是否为一组的第一项
     */
    protected boolean isGroupFirst(int position) {
        // NO_POSITION (-1), given for example by a child being removed, is rejected here before
        // the callback sees it.
        if (position < 0) {
            return false;
        }
        long groupId = mCallback.getGroupId(position);
        // Example: ids 5, 5, 7, -1 at positions 0 to 3 give group starts at positions 0 and 2;
        // position 3 gets no header.
        return groupId != -1 && (position == 0 || groupId != mCallback.getGroupId(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top offset is set; the other sides keep the zeros that RecyclerView fills in
        // before calling.
        if (isGroupFirst(parent.getChildAdapterPosition(view))) {
            outRect.top = mHeaderHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupFirst(position)) {
                // The header fills the gap reserved above the child, so it scrolls together with
                // the child.
                drawHeader(c, parent, child.getTop() - mHeaderHeight, child.getTop(),
                        mCallback.getGroupFirstLine(position));
            }
        }
    }

    /**
     * 画一个标题栏
     */
    protected void drawHeader(Canvas c, RecyclerView parent, int top, int bottom, String text) {
        // A null title skips both the background and the text, which leaves the reserved gap
        // unpainted.
        if (text == null) {
            return;
        }
        // The background spans the list's width inside its left and right padding.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom,
                mBackgroundPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically: the header's middle minus half of (ascent + descent), where
        // ascent is negative. Example: with bottom 64, height 32, ascent -14 and descent 4, the
        // baseline is 64 - 16 + 5 = 53.
        float baseline = bottom - mHeaderHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(text, parent.getPaddingLeft() + mTextPaddingLeft, baseline, mTextPaint);
    }

    /**
     * 分组信息
     */
    public interface DecorationCallback {
        /**
         * 该位置所在组的组号，-1 为无组
         */
        long getGroupId(int position);

        /**
         * 该位置所在组的标题
         */
        String getGroupFirstLine(int position);
    }
}
