/*
 * Bus event asking for the next page to be read; its flag, true by default, says whether a toast
 * should show.
 */
package com.calbedor.trsreadpaper.event;

/**
 * 阅读下一版 事件
 */
public class ReadNextPaperEvent {
    private boolean showToast;

    public ReadNextPaperEvent() {
        this(true);
    }

    public ReadNextPaperEvent(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }
}
