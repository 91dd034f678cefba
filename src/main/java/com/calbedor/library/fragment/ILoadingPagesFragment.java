package com.calbedor.library.fragment;

import java.util.List;

/**
 * 加载监听接口
 */
public interface ILoadingPagesFragment {
    /**
     * 加载方法
     *
     * @param pageIndex 请求的页码
     */
    void onLoad(int pageIndex);

    /**
     * 加载成功
     *
     * @param requestPageIndex 请求的页码
     * @param result           数据集
     */
    void onLoadSuccess(int requestPageIndex, List result);

    /**
     * 加载出错
     *
     * @param requestPageIndex 请求的页码
     */
    void onLoadError(int requestPageIndex, Exception e);

    /**
     * 没有数据
     */
    void onLoadEmpty();

    /**
     * 加载中
     */
    void onLoading();

    /**
     * 刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();
}
