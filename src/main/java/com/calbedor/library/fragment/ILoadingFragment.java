package com.calbedor.library.fragment;

import java.util.List;

/**
 * 单次加载的监听接口
 */
public interface ILoadingFragment {
    /**
     * 加载方法
     */
    void onLoad();

    /**
     * 加载成功
     */
    void onLoadSuccess(List result);

    /**
     * 加载出错
     */
    void onLoadError(Exception e);

    /**
     * 没有数据
     */
    void onLoadEmpty();
}
