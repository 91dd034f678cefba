/*
 * Draws a dimmed circle with a red ring that grows clockwise from the top as a linear animator
 * moves progress from 0 to 1, with centred text on top. start cancels any earlier run, so only one
 * animator drives the view at a time. Each animator's listener remembers whether it was cancelled
 * and calls OnEndListener only after a natural finish.
 */
package com.calbedor.library.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆环倒计时(如启动页的"跳过")：start后圆环在duration内走完一圈，结束时回调OnEndListener；
 * stop后不再回调。
 */
public class CircleProgressBar extends View {

    /**
     * 所有绘制共用的画笔
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Read when start is called, so changing it during a run affects only the next start.
     */
    private int mDuration = 3000;
    /**
     * 进度 0~1
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnEndListener mOnEndListener;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 一圈的时长(毫秒)
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setOnEndListener(OnEndListener listener) {
        mOnEndListener = listener;
    }

    /**
     * 从头开始倒计时
     */
    public void start() {
        // Cancelling first means a restarted countdown never fires the previous run's end
        // callback.
        stop();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // A per-animator flag is needed because cancel() still triggers onAnimationEnd after
            // onAnimationCancel.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mOnEndListener != null) {
                    mOnEndListener.onEnd();
                }
            }
        });
        mAnimator.start();
    }

    /**
     * 停止倒计时，不回调结束
     */
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Clearing the reference lets a later stop or start skip the animator that was already
            // cancelled.
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side is used as the diameter, anchored at the top-left, so a non-square view
        // leaves empty space on the right or bottom.
        float size = Math.min(getWidth(), getHeight());
        // Example: a 96px view gives an 8px stroke, an arc rectangle from 8 to 88, and a
        // background circle of radius 40 centred at 48.
        float stroke = size / 12;
        mRect.set(stroke, stroke, size - stroke, size - stroke);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x88000000);
        canvas.drawCircle(size / 2, size / 2, size / 2 - stroke, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.RED);
        // -90 degrees starts the arc at twelve o'clock; progress 0.25 sweeps 90 degrees clockwise.
        canvas.drawArc(mRect, -90, 360 * mProgress, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(size / 4);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of ascent plus descent centres the text vertically on
        // size/2.
        canvas.drawText("跳过", size / 2, size / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }

    /**
     * 倒计时结束回调
     */
    public interface OnEndListener {
        void onEnd();
    }
}
