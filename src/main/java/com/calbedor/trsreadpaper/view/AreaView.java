/*
 * Shows a page image in an ImageView and overlays clickable polygon hot spots on it. Each Shape
 * keeps its image-pixel points plus a scaled copy in view pixels. The scaled copy is recomputed
 * when the shape is added, when TransFormImage sets a new image size, and when the view is
 * resized, so shapes and bitmap can be set in either order. ACTION_DOWN picks and highlights the
 * touched shape, and ACTION_UP fires its listener only if the finger lifts inside that same shape.
 */
package com.calbedor.trsreadpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 版面图：显示整版图片，图片上的文章热区（多边形）可点击。
 * 多边形坐标为图片像素，按 FIT_XY 换算到视图坐标（x × 视图宽/图宽，y × 视图高/图高）。
 */
public class AreaView extends ImageView {
    /**
     * 按下时热区的高亮颜色
     */
    private static final int HIGHLIGHT_COLOR = 0x33D32F2F;

    private final List<Shape> mShapes = new ArrayList<>();
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero until a bitmap is set; the scale helpers then fall back to 1, so the points are used as
     * view pixels unchanged.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * 当前按下的热区
     */
    private Shape mPressedShape;

    public AreaView(Context context) {
        this(context, null);
    }

    public AreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(HIGHLIGHT_COLOR);
    }

    /**
     * 清除所有热区
     */
    public void reset() {
        mShapes.clear();
        mPressedShape = null;
        invalidate();
    }

    /**
     * 添加一个热区
     *
     * @param points   多边形 {x0,y0,x1,y1,...}，图片像素坐标；少于三个点的热区不可点击
     * @param listener 点击热区的回调
     */
    public void addPoly(float[] points, OnShapeClickListener listener) {
        Shape shape = new Shape(points, listener);
        // If a bitmap is set but the view is not laid out yet, the width is 0, so the scale is 0.
        // The points then collapse to the origin until onSizeChanged maps them again.
        shape.map(widthScale(getWidth()), heightScale(getHeight()));
        mShapes.add(shape);
    }

    /**
     * 显示版面图片，并按图片尺寸换算热区
     */
    public void TransFormImage(Bitmap bitmap) {
        // A null bitmap resets both sizes to 0, which makes both scales 1.
        mBitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        mBitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        setImageBitmap(bitmap);
        mapShapes(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mapShapes(w, h);
    }

    private void mapShapes(int viewWidth, int viewHeight) {
        float sx = widthScale(viewWidth);
        float sy = heightScale(viewHeight);
        for (Shape shape : mShapes) {
            shape.map(sx, sy);
        }
    }

    private float widthScale(int viewWidth) {
        // Example: a 1000-pixel-wide image in a 500-pixel-wide view gives 0.5, so an image x of
        // 200 maps to a view x of 100.
        return mBitmapWidth > 0 ? viewWidth / (float) mBitmapWidth : 1f;
    }

    private float heightScale(int viewHeight) {
        return mBitmapHeight > 0 ? viewHeight / (float) mBitmapHeight : 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true when a shape is hit claims the gesture, so the following MOVE and
                // UP events reach this view. Otherwise ImageView's default handling decides.
                mPressedShape = findShape(event.getX(), event.getY());
                invalidate();
                return mPressedShape != null || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                Shape pressed = mPressedShape;
                mPressedShape = null;
                invalidate();
                // Lifting outside the pressed shape, or over a different shape, cancels the click,
                // and the event then goes to ImageView's default handling.
                if (pressed != null && pressed == findShape(event.getX(), event.getY())) {
                    if (pressed.mListener != null) {
                        pressed.mListener.onClick(pressed);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressedShape = null;
                invalidate();
                break;
            default:
                // While a shape is pressed, other events such as MOVE are consumed here instead of
                // being handed to ImageView.
                if (mPressedShape != null) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPressedShape != null) {
            // getPath builds a new Path on every draw from the current view coordinates.
            canvas.drawPath(mPressedShape.getPath(), mHighlightPaint);
        }
    }

    /**
     * 包含该点（视图坐标）的热区，后添加的优先
     */
    private Shape findShape(float x, float y) {
        for (int i = mShapes.size() - 1; i >= 0; i--) {
            if (mShapes.get(i).contains(x, y)) {
                return mShapes.get(i);
            }
        }
        return null;
    }

    /**
     * 点击热区的回调
     */
    public interface OnShapeClickListener {
        void onClick(Shape shape);
    }

    /**
     * 一个热区：图片坐标的多边形和换算后的视图坐标
     */
    public static class Shape {
        private final float[] mPoints;
        private final float[] mViewPoints;
        private final OnShapeClickListener mListener;

        Shape(float[] points, OnShapeClickListener listener) {
            // A null array becomes an empty shape that never matches a touch and draws nothing.
            mPoints = points == null ? new float[0] : points;
            // An odd length is rounded down to whole pairs: 7 floats give 6 view coordinates, and
            // the last lone x is ignored.
            mViewPoints = new float[mPoints.length / 2 * 2];
            mListener = listener;
        }

        void map(float sx, float sy) {
            // Each axis is scaled on its own, matching FIT_XY stretching.
            for (int i = 0; i + 1 < mViewPoints.length; i += 2) {
                mViewPoints[i] = mPoints[i] * sx;
                mViewPoints[i + 1] = mPoints[i + 1] * sy;
            }
        }

        /**
         * 射线法判断点是否在多边形内
         */
        boolean contains(float x, float y) {
            int n = mViewPoints.length / 2;
            // Fewer than three vertices enclose no area, so such a shape is never hit.
            if (n < 3) {
                return false;
            }
            boolean inside = false;
            // j trails i by one, so every edge from vertex j to vertex i is tested, including the
            // closing edge from the last vertex back to the first.
            for (int i = 0, j = n - 1; i < n; j = i++) {
                float xi = mViewPoints[2 * i], yi = mViewPoints[2 * i + 1];
                float xj = mViewPoints[2 * j], yj = mViewPoints[2 * j + 1];
                // Counts the crossings of a ray going right from (x, y). An edge counts only if it
                // straddles the horizontal line through y and meets it to the right of x, and an
                // odd count means inside. The straddle test guarantees yj differs from yi, so the
                // division cannot be by zero. Example: for the square (0,0),(10,0),(10,10),(0,10)
                // and the point (5,5), only the edges x=10 and x=0 straddle y=5. Only x=10 lies
                // right of 5, so there is one crossing and the point is inside.
                if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                    inside = !inside;
                }
            }
            return inside;
        }

        Path getPath() {
            Path path = new Path();
            for (int i = 0; i + 1 < mViewPoints.length; i += 2) {
                if (i == 0) {
                    path.moveTo(mViewPoints[i], mViewPoints[i + 1]);
                } else {
                    path.lineTo(mViewPoints[i], mViewPoints[i + 1]);
                }
            }
            // close() adds the edge back to the first point, so the highlight fill matches the
            // polygon tested by contains.
            path.close();
            return path;
        }
    }
}
