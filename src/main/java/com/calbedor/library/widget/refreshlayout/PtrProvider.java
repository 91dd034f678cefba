package com.calbedor.library.widget.refreshlayout;

/**
 * 下拉刷新容器的统一操作
 */
public interface PtrProvider {
    /**
     * 自动刷新
     */
    void onAutoRefresh();

    /**
     * 结束刷新
     */
    void onFinishRefresh();

    /**
     * 结束加载更多
     */
    void onFinishLoadMore();
}
