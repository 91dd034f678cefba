/*
 * Draws dividers between RecyclerView items: below each item in vertical lists, and to the right
 * of each item otherwise. getItemOffsets and onDraw share one rule, needDivider. It skips items
 * with no position, optionally the last item, and any position the optional controller rejects.
 * getItemOffsets reserves the thickness from getSize in the same direction onDraw paints it, so
 * dividers sit in reserved space rather than over items. The setters take effect on the next
 * layout or draw pass.
 */
package com.calbedor.myrb.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线,可设置两端留白、分割线图片、最后一项是否绘制,以及按位置控制是否绘制
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 分割线图片,默认取主题的 android:listDivider
     */
    private Drawable mDivider;
    /**
     * 方向,{@link LinearLayoutManager#VERTICAL} 时画在每项下方,否则画在右侧
     */
    private int mOrientation;
    /**
     * 分割线两端的留白(px)
     */
    private int mPadding;
    /**
     * 最后一项下方是否绘制
     */
    private boolean mDrawLast = true;
    private DecorationController mDecorationController;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // obtainStyledAttributes reads the theme's listDivider, and the TypedArray must be
        // recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        if (mDivider == null) {
            // If the theme has no divider, a translucent black ColorDrawable is used. It has no
            // intrinsic size, so getSize makes it 1px thick.
            mDivider = new ColorDrawable(0x1F000000);
        }
    }

    /**
     * 设置分割线两端的留白
     *
     * @param padding 像素
     */
    public void setPadding(int padding) {
        mPadding = padding;
    }

    public void setDrawable(Drawable drawable) {
        // A null drawable is ignored and the current divider is kept.
        if (drawable != null) {
            mDivider = drawable;
        }
    }

    public void setDrawLast(boolean drawLast) {
        mDrawLast = drawLast;
    }

    public void setDecorationController(DecorationController decorationController) {
        mDecorationController = decorationController;
    }

    /**
     * 分割线的粗细,图片没有固有尺寸时为1px
     */
    private int getSize() {
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // ColorDrawable and other drawables without a size report -1, so any value of 0 or less
        // becomes 1px.
        return size > 0 ? size : 1;
    }

    /**
     * 该位置的项后面是否需要分割线
     */
    private boolean needDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        // The adapter position can be NO_POSITION, for example while an item is being removed. In
        // that case the layout position is tried instead.
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(child);
        }
        // If the position is still negative, the view has no position at all and gets no divider.
        if (position < 0) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Example: with 5 items and setDrawLast(false), position 4 gets no divider. Without an
        // adapter this rule is skipped.
        if (!mDrawLast && adapter != null && position == adapter.getItemCount() - 1) {
            return false;
        }
        // With no controller, every remaining position gets a divider.
        return mDecorationController == null || mDecorationController.needDecoration(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!needDivider(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, getSize());
        } else {
            outRect.set(0, 0, getSize(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = getSize();
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Dividers span the list's content width, inset by mPadding at both ends.
            int left = parent.getPaddingLeft() + mPadding;
            int right = parent.getWidth() - parent.getPaddingRight() - mPadding;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!needDivider(parent, child)) {
                    continue;
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // bottomMargin places the divider below the item's margin, inside the space
                // getItemOffsets reserved. Adding translationY makes it follow an item that is
                // moving during an animation.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + size);
                mDivider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop() + mPadding;
            int bottom = parent.getHeight() - parent.getPaddingBottom() - mPadding;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!needDivider(parent, child)) {
                    continue;
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same as the vertical case, but turned sideways: the divider starts past the
                // right margin and follows translationX.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, top, left + size, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * 按位置决定是否绘制分割线
     */
    public interface DecorationController {
        /**
         * @param position 项在适配器中的位置
         * @return false 表示该项后面不画分割线
         */
        boolean needDecoration(int position);
    }
}
