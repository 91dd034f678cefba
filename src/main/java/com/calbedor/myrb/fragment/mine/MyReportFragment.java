/*
 * Shows the user's submitted reports as a paged vertical list, with image and video reports drawn
 * by different providers. A flat type adapter reads each MyReportItem's content type to choose
 * which registered provider class handles it. onLoad fetches 15 reports per page from
 * InteractManager, starting at page 1. It records the server's total page count in pageTotal for
 * getPageTotal, and passes rows or failures back through onLoadSuccess and onLoadError. A login
 * demand from the server shows a toast and opens the login screen.
 */
package com.calbedor.myrb.fragment.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.MyReportImageItem;
import com.calbedor.interact.bean.MyReportItem;
import com.calbedor.interact.bean.MyReportVideoItem;
import com.calbedor.interact.bean.PageDatasBean;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.GetMyReportListParam;
import com.calbedor.interact.param.builder.GetMyReportListParamBuilder;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.news.NewsListFragment;
import com.calbedor.myrb.provider.mine.MyReportImageProvider;
import com.calbedor.myrb.provider.mine.MyReportVideoProvider;
import com.calbedor.myrb.util.TitleBuilderUtil;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.view.decoration.DividerItemDecoration;

import java.util.List;

import me.drakeet.multitype.FlatTypeAdapter;
import me.drakeet.multitype.MultiTypeAdapter;

public class MyReportFragment extends NewsListFragment {
    /**
     * Given to the base list as the page total. It holds 0 until the first successful response
     * overwrites it with the page info's getTotalPages() value.
     */
    private int pageTotal = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBuilderUtil titleBuilderUtil = new TitleBuilderUtil(view);
        titleBuilderUtil.setLeftImageRes(R.drawable.ic_left_back)
                .setLeftTextOrImageListener(leftClickListener)
                .setMiddleTitleText("我的报料");
    }

    @Override
    protected String getRequestUrl(int datas_type) {
        return super.getRequestUrl(datas_type);
    }

    @Override
    protected int getLayoutID() {
        // The comments screen's layout is reused for this list.
        return R.layout.fragment_comments;
    }

    @Override
    protected int getPageTotal() {
        return pageTotal;
    }

    @Override
    protected List getPreLoadData() {
        return null;
    }

    @Override
    protected void registerTypes(MultiTypeAdapter adapter) {
        adapter.register(MyReportImageItem.class, new MyReportImageProvider());
        adapter.register(MyReportVideoItem.class, new MyReportVideoProvider(""));

        // The server returns a single class, MyReportItem. So instead of using each item's runtime
        // class for provider lookup, the adapter maps every item to one of the two registered
        // classes.
        adapter.setFlatTypeAdapter(new FlatTypeAdapter() {
            @Override
            public @NonNull Class onFlattenClass(@NonNull Object item) {
                // IMAGE maps to the image provider and VIDEO to the video provider. Any other
                // content type, or an object that is not a MyReportItem, falls through to the
                // image class.
                if(item instanceof MyReportItem){
                    MyReportItem reportItem = (MyReportItem) item;
                    switch (reportItem.getContentType()) {
                        case IMAGE:
                            return MyReportImageItem.class;
                        case VIDEO :
                            return MyReportVideoItem.class;
                    }
                }
                return MyReportImageItem.class;
            }

            @Override
            public @NonNull Object onFlattenItem(@NonNull Object item) {
                // The item itself passes through unchanged; only the lookup class is remapped, so
                // the chosen provider receives the original MyReportItem.
                return item;
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
    }

    @Override
    protected boolean isNeedRefresh() {
        return true;
    }

    @Override
    protected int getInitPageIndex() {
        return 1;
    }

    @Override
    public void onLoad(int pageIndex) {
        // Only an empty list on its first page gets the full-screen loading view, so later pages
        // and reloads keep the current rows on screen.
        if (pageIndex == getInitPageIndex() && getAdapter().getItemCount() == 0) {
            mStatusLayout.showLoading();
        }
        // Status "-1" is sent as the report filter, with the page number passed as a string and 15
        // reports per page.
        GetMyReportListParam param = new GetMyReportListParamBuilder().setStatus("-1")
                .setPageIndex(pageIndex + "").setPageSize("15").createGetMyReportListParam();
        InteractManager.getMyReportList(getContext(), param, new InteractCallback<PageDatasBean<MyReportItem>>() {
            @Override
            public void onSuccess(PageDatasBean<MyReportItem> reportListBean) {
                // Updated before onLoadSuccess, so the base list reads the new total while it
                // handles this page.
                pageTotal = reportListBean.getPageInfo().getTotalPages();
                onLoadSuccess(pageIndex, reportListBean.getData());
            }

            @Override
            public void onInsideError(Throwable ex) {
                onLoadError(pageIndex, (Exception) ex);
            }

            @Override
            public void onRemoteError(int errorCode, String msg) {
                // The remote error code is discarded, and the message alone becomes the Exception.
                onLoadError(pageIndex, new Exception(msg));
            }

            @Override
            public void needLogin() {
                String errorText;
                // If a login is still recorded, the server has rejected an expired session, so the
                // user is told to log in again. With no login recorded, the prompt simply asks the
                // user to log in.
                if (TRSUserManager.haveLogin()) {
                    errorText = "登录超时 请重新登录";
                } else {
                    errorText = "请登录";
                }
                ToastUtil.getInstance().showToast(errorText);
                CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "",
                        CommonFragmentActivity.ShowType.FULL_CONTENT);
            }
        });
    }

    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
}
