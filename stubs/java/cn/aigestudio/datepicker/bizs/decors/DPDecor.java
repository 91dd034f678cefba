/* Working replacement for the DatePicker library's cn.aigestudio.datepicker.bizs.decors.DPDecor (written from its callers). */
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日期装饰：DatePicker 为装饰集合中的每一天调用，rect 为该天的格子
 */
public class DPDecor {

    /**
     * 画在格子左上角的装饰
     */
    public void drawDecorTL(Canvas canvas, Rect rect, Paint paint) {
    }
}
