/*
 * Builds a tab page by reflection from its class name and, for TRSFragment pages, stores the data
 * address on it.
 */
package com.calbedor.library.application;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calbedor.library.fragment.TRSFragment;

/**
 * 底部栏各页面的创建工厂
 * type 为 Fragment 的完整类名，url 为该页面的数据地址（经 setUrl 保存在 arguments 中）
 */
public class TRSViewFactory {

    /**
     * 创建底部栏对应的Fragment，不会返回null
     */
    public static Fragment createFragment(Context context, String type, String url) {
        // Fragment.instantiate throws a runtime InstantiationException if the class is missing or
        // lacks a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(context, type, new Bundle());
        // Fragments that do not extend TRSFragment receive no url.
        if (fragment instanceof TRSFragment) {
            ((TRSFragment) fragment).setUrl(url);
        }
        return fragment;
    }
}
