/* Working replacement for the DatePicker library's cn.aigestudio.datepicker.bizs.themes.DPTManager (written from its callers). */
package cn.aigestudio.datepicker.bizs.themes;

/**
 * 当前配色（全局单例）
 */
public final class DPTManager {
    private static final DPTManager INSTANCE = new DPTManager();
    private DPTheme mTheme = new DPCNTheme();

    private DPTManager() {
    }

    public static DPTManager getInstance() {
        return INSTANCE;
    }

    /**
     * 设置配色
     */
    public void initCalendar(DPTheme theme) {
        mTheme = theme;
    }

    /**
     * 当前配色
     */
    public DPTheme getTheme() {
        return mTheme;
    }
}
