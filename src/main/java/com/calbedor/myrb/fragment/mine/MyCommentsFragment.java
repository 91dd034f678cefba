/*
 * Shows the signed-in user's comments as a paged vertical list with dividers, each row drawn by
 * MyCommentProvider. The base list calls onLoad with a page index starting at 1. onLoad asks
 * InteractManager for that page of 15 comments and hands the rows or the failure back through
 * onLoadSuccess or onLoadError. Each successful response also stores the server's total page count
 * in pageTotal, which getPageTotal reports to the base list. When the server demands a login, a
 * toast explains why and the login screen opens instead.
 */
package com.calbedor.myrb.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.MyCommentItem;
import com.calbedor.interact.bean.PageDatasBean;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.GetMyCommentListParam;
import com.calbedor.interact.param.builder.GetMyCommentListParamBuilder;
import com.calbedor.library.fragment.TRSListFragment;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.provider.mine.MyCommentProvider;
import com.calbedor.myrb.util.TitleBuilderUtil;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.view.decoration.DividerItemDecoration;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyCommentsFragment extends TRSListFragment {
    /**
     * Given to the base list as the page total. It holds 1 until the first successful response
     * overwrites it with the page info's getTotalPages() value.
     */
    private int pageTotal = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is wired onto the inflated view. Its back arrow uses leftClickListener,
        // which finishes the whole hosting activity rather than just this fragment.
        TitleBuilderUtil titleBuilderUtil = new TitleBuilderUtil(view);
        titleBuilderUtil.setLeftImageRes(R.drawable.ic_left_back)
                .setLeftTextOrImageListener(leftClickListener)
                .setMiddleTitleText("我的评论");
    }

    @Override
    protected String getRequestUrl(int datas_type) {
        return super.getRequestUrl(datas_type);
    }

    @Override
    protected int getLayoutID() {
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
        adapter.register(MyCommentItem.class, new MyCommentProvider());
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
    public void onResume() {
        super.onResume();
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
        // The full-screen loading view appears only for the first page of an empty list. A reload
        // or next-page request while rows are already shown leaves them visible.
        if (pageIndex == getInitPageIndex() && getAdapter().getItemCount() == 0) {
            mStatusLayout.showLoading();
        }

        // The request fields are strings, so page 2 is sent as "2", with a fixed page size of "15"
        // and a comment status of "0".
        GetMyCommentListParam param = new GetMyCommentListParamBuilder().setCommentStatus("0")
                .setPageIndex(pageIndex + "").setPageSize("15").createGetMyCommentListParam();
        InteractManager.getMyCommentList(getContext(), param, new InteractCallback<PageDatasBean<MyCommentItem>>() {
            @Override
            public void onSuccess(PageDatasBean<MyCommentItem> reportListBean) {
                // The page count is stored before the rows are handed over, so any getPageTotal
                // call made while this page is processed already returns the new total.
                pageTotal = reportListBean.getPageInfo().getTotalPages();
                onLoadSuccess(pageIndex, reportListBean.getData());
            }

            @Override
            public void onInsideError(Throwable ex) {
                onLoadError(pageIndex, (Exception) ex);
            }

            @Override
            public void onRemoteError(int errorCode, String msg) {
                // The error code is dropped, and only the server message travels on as an
                // Exception.
                onLoadError(pageIndex, new Exception(msg));
            }

            @Override
            public void needLogin() {
                String errorText;
                // A login demand while a user is recorded as logged in is treated as an expired
                // session and gets a log-in-again prompt. Otherwise a plain login prompt is shown.
                // In both cases the login screen then opens full-screen.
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
