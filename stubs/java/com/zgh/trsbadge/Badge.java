/* Working replacement for the trsbadge library: a badge drawn over its view through the view overlay. */
package com.zgh.trsbadge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

/**
 * 绑定在一个 View 上的角标，位于 View 的右上角，按类型各有一组边距（像素）。
 */
public class Badge {
    private final String mKey;
    private View mTarget;
    private final Map<BadgeType, int[]> mMargins = new EnumMap<>(BadgeType.class);
    private final BadgeDrawable mDrawable = new BadgeDrawable();
    private final View.OnLayoutChangeListener mLayoutListener = (v, l, t, r, b, ol, ot, or, ob) -> refresh();

    Badge(String key, View target) {
        mKey = key;
        mTarget = target;
        target.addOnLayoutChangeListener(mLayoutListener);
    }

    /**
     * 四边相同的边距
     */
    public void setBadgeMargin(BadgeType type, int margin) {
        setBadgeMargin(type, margin, margin, margin, margin);
    }

    /**
     * 该类型角标的边距；角标靠右上角，用到 top 和 right
     */
    public void setBadgeMargin(BadgeType type, int left, int top, int right, int bottom) {
        mMargins.put(type, new int[]{left, top, right, bottom});
        refresh();
    }

    /**
     * 标记已读，角标消失
     */
    public void read() {
        BadgeManager.clear(mKey);
        refresh();
    }

    /**
     * 从 View 上移除角标
     */
    public void unBindView() {
        if (mTarget != null) {
            mTarget.removeOnLayoutChangeListener(mLayoutListener);
            mTarget.getOverlay().remove(mDrawable);
            mTarget = null;
        }
    }

    /** 按当前未读数重画 */
    void refresh() {
        if (mTarget == null) {
            return;
        }
        int count = BadgeManager.getCount(mKey);
        mTarget.getOverlay().remove(mDrawable);
        if (count == 0) {
            return;
        }
        BadgeType type = count > 0 ? BadgeType.BADGE_TYPE_NUMBER : BadgeType.BADGE_TYPE_DOT;
        int[] margin = mMargins.containsKey(type) ? mMargins.get(type) : new int[4];
        float density = mTarget.getResources().getDisplayMetrics().density;
        int size = (int) ((count > 0 ? 16 : 8) * density);
        int width = mTarget.getWidth();
        mDrawable.mText = count > 0 ? (count > 99 ? "99+" : String.valueOf(count)) : null;
        mDrawable.setBounds(width - margin[2] - size, margin[1], width - margin[2], margin[1] + size);
        mTarget.getOverlay().add(mDrawable);
    }

    /**
     * 红色圆形，数字角标带白色文字
     */
    private static class BadgeDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String mText;

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            mPaint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, getBounds().height() / 2f, mPaint);
            if (mText != null) {
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(getBounds().height() * 0.7f);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mText, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
