/* Working replacement for the DatePicker library's cn.aigestudio.datepicker.bizs.themes.DPTheme (written from its callers). */
package cn.aigestudio.datepicker.bizs.themes;

/**
 * 日历的配色
 */
public abstract class DPTheme {
    /**
     * 标题栏背景
     */
    public abstract int colorTitleBG();

    /**
     * 日历背景
     */
    public abstract int colorBG();

    /**
     * 标题文字
     */
    public abstract int colorTitle();

    /**
     * 选中日期的圆形背景
     */
    public abstract int colorBGCircle();

    /**
     * 今天
     */
    public abstract int colorToday();

    /**
     * 公历日期文字
     */
    public abstract int colorG();

    /**
     * 节日文字
     */
    public abstract int colorF();

    /**
     * 周末日期文字
     */
    public abstract int colorWeekend();

    /**
     * 假日文字
     */
    public abstract int colorHoliday();
}
