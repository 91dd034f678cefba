/*
 * Draws a solid rectangle over its bounds, and the color darkens when the view is pressed or
 * selected. onStateChange picks the base color or a darkened copy and stores it in the paint. draw
 * reads that color back and applies the drawable's own alpha for that draw only. setAlpha and
 * setColorFilter change what the next draw uses.
 */
package com.calbedor.myrb.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 纯色背景,按下或选中时显示更深的颜色
 */
public class DarkColorDrawable extends Drawable {
    /**
     * 正常状态的颜色
     */
    private int mColor;
    /**
     * 按下时颜色的亮度系数(0-1,越小越深)
     */
    private float mPressedFactor;
    /**
     * 选中时颜色的亮度系数(0-1,越小越深)
     */
    private float mSelectedFactor;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAlpha = 255;

    /**
     * @param color          正常状态的颜色
     * @param pressedFactor  按下时的亮度系数,例如0.4f
     * @param selectedFactor 选中时的亮度系数,例如0.8f
     */
    public DarkColorDrawable(int color, float pressedFactor, float selectedFactor) {
        mColor = color;
        mPressedFactor = pressedFactor;
        mSelectedFactor = selectedFactor;
        mPaint.setColor(color);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        boolean selected = false;
        // Pressed takes priority over selected: when both states are present, the pressed factor
        // is used.
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                pressed = true;
            } else if (s == android.R.attr.state_selected) {
                selected = true;
            }
        }
        int color = pressed ? darken(mColor, mPressedFactor) : selected ? darken(mColor, mSelectedFactor) : mColor;
        // Returns true only when the color actually changes, which tells the framework a redraw is
        // needed. If the color is the same, nothing is invalidated.
        if (color != mPaint.getColor()) {
            mPaint.setColor(color);
            invalidateSelf();
            return true;
        }
        return false;
    }

    /**
     * 按系数降低颜色的RGB值,透明度不变
     */
    private static int darken(int color, float factor) {
        // Each RGB channel is multiplied by the factor and truncated. Example: 0xFF8040C0 with
        // factor 0.5 gives red 64, green 32 and blue 96, with alpha kept at 0xFF.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor),
                (int) (Color.blue(color) * factor));
    }

    @Override
    public void draw(Canvas canvas) {
        int color = mPaint.getColor();
        // The color's own alpha is scaled by mAlpha. Example: color alpha 200 with mAlpha 128
        // draws at 200*128/255 = 100.
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
        canvas.drawRect(getBounds(), mPaint);
        // setAlpha changed the alpha of the paint color, so the stored color is restored for the
        // next state comparison and draw.
        mPaint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the color or the alpha may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
