/*
 * Adapts a SmartRefreshLayout to the PtrProvider calls. The constructor routes the layout's
 * pull-to-refresh and load-more gestures to the fragment's onRefresh and onLoadMore, and the
 * overrides start an automatic refresh or end the refresh or load-more state.
 */
package com.calbedor.library.widget.refreshlayout;

import com.calbedor.library.fragment.ILoadingPagesFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 基于SmartRefreshLayout的下拉刷新、上拉加载，回调到列表界面
 */
public class PtrProviderSmart implements PtrProvider {

    private final SmartRefreshLayout mLayout;

    public PtrProviderSmart(ILoadingPagesFragment fragment, SmartRefreshLayout layout) {
        mLayout = layout;
        mLayout.setOnRefreshListener(refreshLayout -> fragment.onRefresh());
        mLayout.setOnLoadmoreListener(refreshLayout -> fragment.onLoadMore());
    }

    @Override
    public void onAutoRefresh() {
        mLayout.autoRefresh();
    }

    @Override
    public void onFinishRefresh() {
        mLayout.finishRefresh();
    }

    @Override
    public void onFinishLoadMore() {
        mLayout.finishLoadmore();
    }
}
