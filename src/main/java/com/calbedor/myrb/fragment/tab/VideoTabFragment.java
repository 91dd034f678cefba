/*
 * Video tab that keeps NewsListFragment's list behaviour and changes only its layout and status
 * bar: view_holder is set as the title bar, with dark status-bar text unless night mode is on.
 */
package com.calbedor.myrb.fragment.tab;

import com.gyf.immersionbar.ImmersionBar;
import com.calbedor.myrb.R;
import com.calbedor.myrb.fragment.news.NewsListFragment;
import com.calbedor.myrb.util.SettingUtil;

public class VideoTabFragment extends NewsListFragment {
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.view_holder)
                .statusBarDarkFont(!SettingUtil.isNightMode(getActivity()))
                .init();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_tab_video;
    }
}
