/* Working replacement for the DatePicker library's cn.aigestudio.datepicker.bizs.calendars.DPCManager (written from its callers). */
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 日期装饰的数据（全局单例）：带左上角装饰的日期，格式 "yyyy-M-d"（无前导零）
 */
public final class DPCManager {
    private static final DPCManager INSTANCE = new DPCManager();
    private final Set<String> mDecorTL = new HashSet<>();

    private DPCManager() {
    }

    public static DPCManager getInstance() {
        return INSTANCE;
    }

    /**
     * 用给定日期替换左上角装饰
     */
    public void setDecorTL(List<String> dates) {
        setDecorTL(dates, true);
    }

    /**
     * 设置左上角装饰
     *
     * @param clear true 先清除原有装饰，false 在原有装饰上追加
     */
    public synchronized void setDecorTL(List<String> dates, boolean clear) {
        if (clear) {
            mDecorTL.clear();
        }
        if (dates != null) {
            mDecorTL.addAll(dates);
        }
    }

    /**
     * 为某月追加左上角装饰（装饰按日期保存，每次绘制时取用，所以无需按月重建）
     *
     * @param month 1-12
     */
    public synchronized void updateDecorTL(List<String> dates, int year, int month) {
        setDecorTL(dates, false);
    }

    /**
     * 该日期是否有左上角装饰
     */
    public synchronized boolean isDecorTL(int year, int month, int day) {
        return mDecorTL.contains(year + "-" + month + "-" + day);
    }
}
