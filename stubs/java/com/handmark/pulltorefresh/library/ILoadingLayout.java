/* Working replacement for PullToRefresh (called members only): the texts of the pull header/footer. */
package com.handmark.pulltorefresh.library;

/**
 * 下拉/上拉提示的文字
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
