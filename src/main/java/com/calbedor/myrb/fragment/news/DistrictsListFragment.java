/*
 * A district news list whose URL is set from outside: updateUrl replaces the URL and reloads from
 * the first page, and getSmartLayout hands the inherited refresh layout to the caller.
 */
package com.calbedor.myrb.fragment.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Description：区县新闻列表
 */
public class DistrictsListFragment extends NewsListFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public SmartRefreshLayout getSmartLayout() {
        return mSmartLayout;
    }


    public void updateUrl(String url) {
        setUrl(url);
        onLoad(getInitPageIndex());
    }
}
