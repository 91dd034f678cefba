/* Working replacement for the DatePicker library's cn.aigestudio.datepicker.views.DatePicker (written from its callers). */
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.bizs.themes.DPTheme;
import cn.aigestudio.datepicker.cons.DPMode;

/**
 * 月历：标题栏（年月，两侧箭头切换月份）、星期栏和 6 行日期格。
 * 左右滑动或点箭头切换月份，开启竖向滑动时上下滑动切换年份；点日期即选中并回调 "yyyy-M-d"。
 * 装饰集合（DPCManager）中的日期由 DPDecor 画左上角装饰，颜色取自 DPTManager 的配色。
 * 本替代品没有节假日数据，节日 / 假日 / 补休的显示开关只被记录。
 */
public class DatePicker extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    private int mYear;
    /**
     * 显示的月份，1-12
     */
    private int mMonth;
    /**
     * 选中的日期 "yyyy-M-d"
     */
    private String mSelectedDate;
    /**
     * The festival, holiday and deferred flags below are stored but never read when drawing; only
     * the today flag changes the picture. In the library these switches show or hide the festival
     * and holiday marks.
     */
    private boolean mFestivalDisplay = true;
    private boolean mTodayDisplay = true;
    private boolean mHolidayDisplay = true;
    private boolean mDeferredDisplay = true;
    private boolean mScrollVerticalEnable = true;
    private DPMode mMode = DPMode.SINGLE;
    private DPDecor mDecor;
    private OnDatePickedListener mOnDatePickedListener;
    private OnDateChangeListener mOnDateChangeListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDecorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
    }

    public void setFestivalDisplay(boolean display) {
        mFestivalDisplay = display;
    }

    /**
     * 是否用 colorToday 标出今天
     */
    public void setTodayDisplay(boolean display) {
        mTodayDisplay = display;
        invalidate();
    }

    public void setHolidayDisplay(boolean display) {
        mHolidayDisplay = display;
    }

    public void setDeferredDisplay(boolean display) {
        mDeferredDisplay = display;
    }

    /**
     * 显示某月（不回调 OnDateChangeListener）
     *
     * @param month 1-12
     */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        invalidate();
    }

    /**
     * 选中的日期 "yyyy-M-d"
     */
    public void setSelectedDate(String date) {
        mSelectedDate = date;
        invalidate();
    }

    /**
     * 是否允许上下滑动切换年份
     */
    public void setScrollVerticalEnalbe(boolean enable) {
        mScrollVerticalEnable = enable;
    }

    public void setMode(DPMode mode) {
        mMode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mOnDatePickedListener = listener;
    }

    public void setDPDecor(DPDecor decor) {
        mDecor = decor;
        invalidate();
    }

    public void setOnDateChaneListener(OnDateChangeListener listener) {
        mOnDateChangeListener = listener;
    }

    private int cellHeight() {
        return (getHeight() - mTitleHeight) * 2 / (ROWS * 2 + 1);
    }

    private int weekHeight() {
        return cellHeight() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / 7 * 4 / 5;
        int wanted = mTitleHeight + cell / 2 + cell * ROWS;
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DPTheme theme = DPTManager.getInstance().getTheme();
        int width = getWidth();
        float cellWidth = width / 7f;
        int cellHeight = cellHeight();
        canvas.drawColor(theme.colorBG());

        // 标题栏
        mPaint.setColor(theme.colorTitleBG());
        canvas.drawRect(0, 0, width, mTitleHeight, mPaint);
        mPaint.setColor(theme.colorTitle());
        mPaint.setTextSize(mTitleHeight * 0.4f);
        float titleBaseline = baseline(0, mTitleHeight);
        canvas.drawText(mYear + "年" + mMonth + "月", width / 2f, titleBaseline, mPaint);
        canvas.drawText("<", width / 8f, titleBaseline, mPaint);
        canvas.drawText(">", width * 7 / 8f, titleBaseline, mPaint);

        // 星期栏
        int weekTop = mTitleHeight;
        mPaint.setTextSize(weekHeight() * 0.6f);
        for (int i = 0; i < 7; i++) {
            mPaint.setColor(i == 0 || i == 6 ? theme.colorWeekend() : theme.colorG());
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), baseline(weekTop, weekTop + weekHeight()), mPaint);
        }

        // 日期格
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) + 1 == mMonth;
        int offset = firstDayOffset();
        int days = daysInMonth();
        mPaint.setTextSize(cellHeight * 0.35f);
        for (int day = 1; day <= days; day++) {
            Rect rect = cellRect(offset + day - 1, cellWidth, cellHeight);
            if ((mYear + "-" + mMonth + "-" + day).equals(mSelectedDate)) {
                mPaint.setColor(theme.colorBGCircle());
                canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(),
                        Math.min(rect.width(), rect.height()) * 0.4f, mPaint);
            }
            int column = (offset + day - 1) % 7;
            if (mTodayDisplay && thisMonth && today.get(Calendar.DAY_OF_MONTH) == day) {
                mPaint.setColor(theme.colorToday());
            } else if (column == 0 || column == 6) {
                mPaint.setColor(theme.colorWeekend());
            } else {
                mPaint.setColor(theme.colorG());
            }
            canvas.drawText(String.valueOf(day), rect.exactCenterX(), baseline(rect.top, rect.bottom), mPaint);
            if (mDecor != null && DPCManager.getInstance().isDecorTL(mYear, mMonth, day)) {
                mDecor.drawDecorTL(canvas, rect, mDecorPaint);
            }
        }
    }

    /**
     * 第 index 格（从 0 起，按行排列）的位置
     */
    private Rect cellRect(int index, float cellWidth, int cellHeight) {
        int row = index / 7;
        int column = index % 7;
        int top = mTitleHeight + weekHeight() + row * cellHeight;
        return new Rect((int) (column * cellWidth), top, (int) ((column + 1) * cellWidth), top + cellHeight);
    }

    private float baseline(int top, int bottom) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
    }

    /**
     * 本月 1 日是星期几（0 = 星期日）
     */
    private int firstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) >= Math.abs(dy)) {
                    changeMonth(dx < 0 ? 1 : -1);
                } else if (Math.abs(dy) > mTouchSlop) {
                    if (mScrollVerticalEnable) {
                        changeMonth(dy < 0 ? 12 : -12);
                    }
                } else {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        if (y < mTitleHeight) {
            if (x < getWidth() / 4f) {
                changeMonth(-1);
            } else if (x > getWidth() * 3 / 4f) {
                changeMonth(1);
            }
            return;
        }
        int gridTop = mTitleHeight + weekHeight();
        int cellHeight = cellHeight();
        if (y < gridTop || cellHeight <= 0) {
            return;
        }
        int index = (int) ((y - gridTop) / cellHeight) * 7 + (int) (x / (getWidth() / 7f));
        int day = index - firstDayOffset() + 1;
        if (day >= 1 && day <= daysInMonth() && mMode == DPMode.SINGLE) {
            mSelectedDate = mYear + "-" + mMonth + "-" + day;
            invalidate();
            if (mOnDatePickedListener != null) {
                mOnDatePickedListener.onDatePicked(mSelectedDate);
            }
        }
    }

    /**
     * 前后移动若干个月，并回调 OnDateChangeListener
     */
    private void changeMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        calendar.add(Calendar.MONTH, months);
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        if (mOnDateChangeListener != null) {
            mOnDateChangeListener.onDateChange(mYear, mMonth);
        }
    }

    /**
     * 选中日期，date 为 "yyyy-M-d"
     */
    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    /**
     * 显示的月份改变，month 为 1-12
     */
    public interface OnDateChangeListener {
        void onDateChange(int year, int month);
    }
}
