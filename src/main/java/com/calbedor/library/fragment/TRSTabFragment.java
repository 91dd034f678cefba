/*
 * Abstract tab screen that pairs a ViewPager with a TabLayout inside a status layout.
 * onViewCreated sets the pager adapter from getTabAdapter, links and styles the tabs, and starts
 * the first load through onLoad. The subclass reports back through onLoadSuccess, onLoadError or
 * onLoadEmpty, and retrying from the error view calls onLoad again. onLoadSuccess is final: it
 * picks the tab mode from the number of results and passes the list to notifyDataSetChanged.
 */
package com.calbedor.library.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.library.R;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;

import java.util.List;

/**
 * 详情界面，包括ViewPager+TabLayout
 */
public abstract class TRSTabFragment extends TRSFragment implements ILoadingFragment {

    private StatusViewLayout mStatusLayout;
    public TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * View id
     * */
    protected int getViewID(){
        return R.layout.fragment_tab;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getViewID(), container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The root of the layout from getViewID must itself be a StatusViewLayout, or this cast
        // throws ClassCastException.
        mStatusLayout = (StatusViewLayout) getView();
        mStatusLayout.setOnRetryListener(new StatusViewLayout.OnRetryListener() {
            @Override
            public void OnRetry() {
                loadData();
            }
        });
        mViewPager = getViewPager();
        mViewPager.setAdapter(getTabAdapter());
        mTabLayout = getTabLayout();
        // Runs after the pager has its adapter, so the tabs can be built from that adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        // Unselected tabs use title_color, and the selected tab uses the theme's colorPrimary,
        // which also colors the indicator.
        mTabLayout.setTabTextColors(getContext().getResources().getColor(R.color.title_color),
                AppUtil.fetchContextColor(getActivity(),R.attr.colorPrimary));

        mTabLayout.setSelectedTabIndicatorColor(AppUtil.fetchContextColor(getActivity(),R.attr.colorPrimary));
        // The indicator height is given in pixels.
        mTabLayout.setSelectedTabIndicatorHeight(4);
        // Fixed mode applies until onLoadSuccess chooses a mode from the result count.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //加载数据;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        onLoad();
    }

    /**
     * 获取viewpager,可以自定viewpager
     * @return ViewPager
     */
    protected ViewPager getViewPager() {
        return (ViewPager) $(R.id.viewPager);
    }

    /**
     * 获取tab,可以自定义tab
     * @return TabLayout
     */
    protected TabLayout getTabLayout() {
        return (TabLayout) $(R.id.tabs);
    }


    @Override
    public void onLoadError(Exception e) {
        mStatusLayout.showError();
    }

    @Override
    public void onLoadEmpty() {
        mStatusLayout.showEmpty();
    }

    @Override
    public final void onLoadSuccess(List result) {
        mStatusLayout.showContent();
        // A null or empty result replaces the content just shown with the empty view.
        if (result == null || result.size() <= 0) {
            onLoadEmpty();
        } else {
            // Five or fewer tabs share the width in fixed mode. Six or more switch to scrollable.
            if (result.size() <= 5) {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            notifyDataSetChanged(result);
        }

    }
    /**
     * 配置pagadapter
     */
    protected abstract PagerAdapter getTabAdapter();

    /**
     * 适配器改变后，通知更新
     */
    protected abstract void notifyDataSetChanged(List ts);
}
