/*
 * Paged list of reports with a button that opens ReportFragment full screen. Pages are fetched
 * through InteractManager.getReportList, 15 items each, starting at page 1. A flattening adapter
 * then routes each ReportItem to the image or video item provider by its content type.
 */
package com.calbedor.myrb.fragment.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.PageDatasBean;
import com.calbedor.interact.bean.ReportItem;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.GetReportListParam;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.bean.report.ReportImageBean;
import com.calbedor.myrb.bean.report.ReportVideoBean;
import com.calbedor.myrb.fragment.news.NewsListFragment;
import com.calbedor.myrb.fragment.report.ReportFragment;
import com.calbedor.myrb.provider.report.ReportImageItemProvider;
import com.calbedor.myrb.provider.report.ReportVideoItemProvider;
import com.calbedor.myrb.util.SettingUtil;

import java.util.List;

import me.drakeet.multitype.FlatTypeAdapter;
import me.drakeet.multitype.MultiTypeAdapter;

public class ReportTabFragment extends NewsListFragment {
    /**
     * Inflates fragment_tab_report, the same layout getLayoutID returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_report, container, false);

        return view;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.view_holder)
                .statusBarDarkFont(!SettingUtil.isNightMode(getActivity()))
                .init();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $(R.id.iv_write_report).setOnClickListener(v -> {
            CommonFragmentActivity.showFragment(getContext(), ReportFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
        });
    }

    @Override
    protected List getPreLoadData() {
        return null;
    }

    @Override
    protected void registerTypes(MultiTypeAdapter adapter) {
        adapter.register(ReportImageBean.class, new ReportImageItemProvider());
        adapter.register(ReportVideoBean.class, new ReportVideoItemProvider(getVideoTAG()));

        // onFlattenClass picks the provider: a ReportItem of type IMAGE maps to ReportImageBean
        // and VIDEO to ReportVideoBean. Any other type, or any other object, falls back to
        // ReportImageBean.
        adapter.setFlatTypeAdapter(new FlatTypeAdapter() {
            @Override
            public @NonNull
            Class onFlattenClass(@NonNull Object o) {
                if (o instanceof ReportItem) {
                    ReportItem item = (ReportItem) o;

                    switch (item.getContentType()) {
                        case IMAGE:
                            return ReportImageBean.class;
                        case VIDEO:
                            return ReportVideoBean.class;
                    }
                }

                return ReportImageBean.class;
            }

            @Override
            public @NonNull
            Object onFlattenItem(@NonNull Object o) {
                // Items pass through unchanged, so both providers receive the ReportItem itself.
                return o;
            }
        });
    }

    @Override
    public void onLoad(int pageIndex) {
        // Page size and page index are sent as strings, e.g. "15" and "1" for the first page.
        GetReportListParam param = new GetReportListParam(15 + "", pageIndex + "");
        InteractManager.getReportList(getContext(), param, new InteractCallback<PageDatasBean<ReportItem>>() {
            @Override
            public void onSuccess(PageDatasBean<ReportItem> response) {
                // Total page count from the response is stored in mPageCount before the page is
                // delivered.
                mPageCount = response.getPageInfo().getTotalPages();
                onLoadSuccess(pageIndex, response.getData());
            }

            @Override
            public void onRemoteError(final int state, final String message) {
                onLoadError(pageIndex, new Exception(message));
            }

            @Override
            public void onInsideError(final Throwable e) {
                onLoadError(pageIndex, (Exception) e);
            }
        });
    }

    @Override
    protected int getInitPageIndex() {
        return 1;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_tab_report;
    }
}
