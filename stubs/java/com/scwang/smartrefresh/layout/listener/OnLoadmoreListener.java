// Working replacement for SmartRefreshLayout 1.0.x (no registry serves it): the load-more callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 上拉加载回调
 */
public interface OnLoadmoreListener {
    void onLoadmore(SmartRefreshLayout refreshlayout);
}
