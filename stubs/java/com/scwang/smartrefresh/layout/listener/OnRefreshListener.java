// Working replacement for SmartRefreshLayout 1.0.x (no registry serves it): the refresh callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshlayout);
}
