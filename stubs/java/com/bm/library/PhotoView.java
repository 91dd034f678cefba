/*
 * Working replacement for the PhotoView library: an ImageView that, once enabled, zooms with two
 * fingers or a double tap and pans the zoomed image; a single tap is a click.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private boolean mEnabled;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    /** 用户的缩放和平移 */
    private final Matrix mUserMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        // Only pinch scaling is tracked; the library's PhotoView also rotates with two fingers and
        // animates its zoom, while here each scale step and the double-tap zoom apply at once.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mUserMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getUserScale() > 1.01f ? 1f / getUserScale() : DOUBLE_TAP_SCALE;
                zoom(scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * 开启手势缩放
     */
    public void enable() {
        mEnabled = true;
        super.setScaleType(ScaleType.MATRIX);
        applyMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        if (mEnabled) {
            applyMatrix();
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mUserMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private float getUserScale() {
        float[] values = new float[9];
        mUserMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** 以 (x, y) 为中心缩放，总倍数限制在 1 到 MAX_SCALE */
    private void zoom(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_SCALE, getUserScale() * factor));
        factor = target / getUserScale();
        mUserMatrix.postScale(factor, factor, x, y);
        applyMatrix();
    }

    /** 基础矩阵（按 scaleType 适配）乘上用户矩阵，未放大时不许移出边界 */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (!mEnabled || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        Matrix matrix = new Matrix();
        Matrix.ScaleToFit fit = mScaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                : mScaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                : mScaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
        matrix.setRectToRect(src, dst, fit);
        matrix.postConcat(mUserMatrix);
        RectF shown = new RectF(src);
        matrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        if (shown.width() <= dst.width()) {
            dx = dst.centerX() - shown.centerX();
        } else if (shown.left > 0) {
            dx = -shown.left;
        } else if (shown.right < dst.right) {
            dx = dst.right - shown.right;
        }
        if (shown.height() <= dst.height()) {
            dy = dst.centerY() - shown.centerY();
        } else if (shown.top > 0) {
            dy = -shown.top;
        } else if (shown.bottom < dst.bottom) {
            dy = dst.bottom - shown.bottom;
        }
        mUserMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
