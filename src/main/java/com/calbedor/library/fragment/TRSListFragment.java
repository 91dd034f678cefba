/*
 * Abstract list screen on a RecyclerView with pull-to-refresh, load-more and loading, empty and
 * error status views. onViewCreated runs init to wire the views and the adapter, then preLoad
 * either shows cached data or the loading view. Subclasses implement onLoad and report back
 * through onLoadSuccess or onLoadError. mCurrentPageIndex, mPageCount and requestPageIndex hold
 * the shared paging state: success on the initial page resets them, later pages advance the index,
 * and a failure records which page to retry. The last successful load time is stored under
 * getUrl() + "_LRT", and onResume uses it to refresh automatically once 30 minutes have passed.
 */
package com.calbedor.library.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calbedor.library.R;
import com.calbedor.library.rx.http.HttpResultFunc;
import com.calbedor.library.util.SpUtil;
import com.calbedor.library.util.TimeUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.library.widget.refreshlayout.PtrProvider;
import com.calbedor.library.widget.refreshlayout.PtrProviderSmart;
import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 提供一种列表式界面的框架，包括下拉刷新、上拉加载、缺省、错误界面
 */
public abstract class TRSListFragment extends TRSFragment implements ILoadingPagesFragment {

    protected StatusViewLayout mStatusLayout;
    /**
     * Every load outcome calls onFinishRefresh and onFinishLoadMore on this provider, so the
     * refresh and load-more indicators stop whichever one was running.
     */
    protected PtrProvider mProvider;
    protected RecyclerView mRecyclerView;
    /**
     * 当前页码
     */
    protected int mCurrentPageIndex = getInitPageIndex();
    /**
     * 最大页码
     */
    protected int mPageCount = 0;
    /**
     * 一页的最大展示个数
     */
    protected int mPageSize = 15;

    /**
     * 本地缓存刷新的阀值 (ms)
     */
    private static long AUTO_REFRESH_THRESHOLD = 1000 * 60 * 30;

    /**
     * 最上层容器布局
     */
    protected SmartRefreshLayout mSmartLayout;

    protected MultiTypeAdapter mAdapter;

    /**
     * 数据集
     */
    protected List mItems;

    /**
     * 加载出错时请求的页码，初始值为{@link #getInitPageIndex()}
     */
    private int requestPageIndex = getInitPageIndex();

    /**
     * layout ID
     */
    protected int getLayoutID() {
        return R.layout.fragment_list;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutID(), container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init must run first, because preLoad can call onLoadSuccess, which uses mProvider,
        // mStatusLayout, mItems and the adapter that init creates.
        init();
        preLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh()) {
            // Waits 1000 ms on a Handler for the current thread before starting the provider's
            // automatic refresh.
            new Handler().postDelayed(() -> {
                mProvider.onAutoRefresh();
            }, 1000);
        }
    }

    /**
     * 初始化数据
     */
    protected void init() {
        // mItems is created before getAdapter, whose default wraps this same list, so later
        // changes to mItems followed by notifyDataSetChanged update the rows shown.
        mItems = new ArrayList<>();
        mStatusLayout = (StatusViewLayout) $(R.id.status_layout);
        // The retry button on the status layout reuses errorOnClickListener and passes a null
        // view.
        mStatusLayout.setOnRetryListener(() -> errorOnClickListener.onClick(null));

        mProvider = getPtrProvider();
        mRecyclerView = (RecyclerView) $(R.id.recyclerView) ;
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setLayoutManager(getLayoutManager());
        // getItemDecoration is called once for the check and once for the add, and only a non-null
        // decoration is added.
        if (getItemDecoration() != null) {
            mRecyclerView.addItemDecoration(getItemDecoration());
        }

        mAdapter = getAdapter();
        registerTypes(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    /**
     * 注册Types
     */
    protected abstract void registerTypes(MultiTypeAdapter adapter);

    /**
     * 预加载数据，没有时返回null；有预加载数据时需同时重写getPrePageCount
     *
     * @return RecyclerData
     */
    protected abstract List getPreLoadData();

    /**
     * 预加载显示分页数
     *
     * @return Page size
     */
    protected int getPrePageCount() {
        return 0;
    }

    /**
     * 如果有预加载数据，需要重写此方法
     */
    protected void preLoad() {

        List preLoadData = getPreLoadData();
        if (preLoadData != null) {
            // The old timestamp is read first because onLoadSuccess stamps the current time.
            // Writing it back keeps cached data from counting as fresh, so a missing key (default
            // 0) still makes isNeedRefresh return true.
            long lastRefreshTime = SpUtil.getLong(getActivity(), getUrl() + "_LRT", 0l);
            onLoadSuccess(getInitPageIndex(), preLoadData);
            // Set after onLoadSuccess, which would otherwise leave mPageCount at getPageTotal().
            mPageCount = getPrePageCount();
            SpUtil.putLong(getActivity(), getUrl() + "_LRT", lastRefreshTime);
        } else {
            onLoading();
        }
    }


    private View.OnClickListener errorOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only a failure on the initial page reloads it directly. If page 2 failed, a retry
            // starts an automatic refresh instead of asking for page 2 again.
            if (requestPageIndex == getInitPageIndex()) {
                onLoading();
                onLoad(getInitPageIndex());
            } else {
                mProvider.onAutoRefresh();
            }
        }
    };

    /**
     * 自定义下拉刷新容器
     *
     * @return Return PtrProvider
     */
    protected PtrProvider getPtrProvider() {
        mSmartLayout = (SmartRefreshLayout) $(R.id.ptr);
        // Load-more is enabled on the layout before the provider wraps it.
        mSmartLayout.setEnableLoadmore(isEnableLoadMore());
        return new PtrProviderSmart(this, mSmartLayout);
    }

    /**
     * 是否开启上拉加载，默认开启
     *
     * @return True on enable,otherwise false
     */
    protected boolean isEnableLoadMore() {
        return true;
    }

    /**
     * 获取到最大页码,如果onload只调用成功返回空的时候,不需要实现
     *
     * @return Page Count
     */
    protected abstract int getPageTotal();

    /**
     * 初始页码
     *
     * @return Page num
     */
    protected int getInitPageIndex() {
        return 0;
    }

    /**
     * 获取adapter对象
     *
     * @return Return Adapter
     */
    protected MultiTypeAdapter getAdapter() {
        return new MultiTypeAdapter(mItems);
    }

    @Override
    public void onLoadSuccess(int loadPageIndex, List items) {
        mProvider.onFinishRefresh();
        mProvider.onFinishLoadMore();
        SpUtil.putLong(getActivity(), getUrl() + "_LRT", TimeUtil.getNowTime());
        if (loadPageIndex == getInitPageIndex()) {
            // The page total is read only on an initial-page success. Later pages keep the count
            // from the first page.
            mPageCount = getPageTotal();
            mCurrentPageIndex = getInitPageIndex();
        } else {
            // The index is incremented rather than set to loadPageIndex, so results are expected
            // to arrive one page at a time in order.
            mCurrentPageIndex++;
        }
        mStatusLayout.showContent();
        // The empty view is shown only for an empty initial page. An empty later page keeps the
        // existing items.
        if (loadPageIndex == getInitPageIndex() && (items == null || items.size() <= 0)) {
            onLoadEmpty();
        } else {
            //init list data.
            if (loadPageIndex == getInitPageIndex()) {
                mItems.clear();
                mItems.addAll(checkNull(items));
            } else {
                if (items != null && items.size()!=0) {
                    mItems.addAll(checkNull(items));
                }
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 移除null数据
     *
     * @param items 数据集
     * @return 处理后的数据集
     */
    private List checkNull(List items) {
        // The list is changed in place through Iterator.remove, so it must support removal. The
        // same list is returned, and null stays null.
        if (items != null) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (item == null) {
                    iterator.remove();
                }
            }
        }
        return items;
    }

    @Override
    public void onLoadError(int requestPageIndex, Exception e) {
        mProvider.onFinishRefresh();
        mProvider.onFinishLoadMore();
        // The page is recorded for errorOnClickListener to decide how to retry.
        this.requestPageIndex = requestPageIndex;
        if (requestPageIndex == getInitPageIndex()) {
            // The token-timeout path runs only when a subclass makes handleTokenTimeOut return
            // true. By default, the error view with the message is shown.
            if (e instanceof HttpResultFunc.TokenTimeOutException && handleTokenTimeOut()) {
                onTokenTimeOut();
            } else {
                mStatusLayout.showError("加载出错,点击重试 \n [" + e.getMessage() + "]", null);
            }
        } else {
            // A failure on a later page keeps the loaded content visible and only shows a toast.
            e.printStackTrace();
            ToastUtil.getInstance().showToast(e.getMessage());
        }
    }

    /**
     * 是否显示重新登陆界面，根据项目实际情况决定
     *
     * @return return true on jump login
     * return false on not jump login
     */
    protected boolean handleTokenTimeOut() {
        return false;
    }

    /**
     * token超时，需要跳转单点登录
     */
    protected void onTokenTimeOut() {
    }

    @Override
    public void onLoadEmpty() {
        mProvider.onFinishRefresh();
        mProvider.onFinishLoadMore();
        mStatusLayout.showEmpty();

    }

    @Override
    public void onLoading() {
        mProvider.onFinishRefresh();
        mProvider.onFinishLoadMore();
        mStatusLayout.showLoading();
    }

    @Override
    public void onRefresh() {
        mCurrentPageIndex = getInitPageIndex();
        onLoad(getInitPageIndex());
    }

    @Override
    public void onLoadMore() {
        // With an initial index of 0 and mPageCount 3, index 1 loads page 2. Index 2 gives 3 < 3,
        // which is false, so load-more just finishes.
        if (mCurrentPageIndex + 1 < mPageCount + getInitPageIndex()) {
            onLoad(mCurrentPageIndex + 1);
        } else {
            mProvider.onFinishLoadMore();
        }
    }

    /**
     * 根据请求的页数获取真实url
     *
     * @return RequestUrl
     */
    protected String getRequestUrl(int pageIndex) {
        String temp;
        // Compares with the literal 0, not getInitPageIndex. For example, "news/list.json" at page
        // 2 becomes "news/list_2.json". The URL must contain a "." for the substring to work.
        if (pageIndex == 0) {
            temp = getUrl();
        } else {
            String requestUrl = getUrl().substring(0, getUrl().lastIndexOf("."));
            temp = requestUrl + "_" + String.valueOf(pageIndex) + ".json";
        }
        return temp;
    }

    /**
     * 判断是否需要刷新
     * @return Is need refresh
     */
    protected boolean isNeedRefresh() {
        boolean flag = true;
        //没有数据时需要刷新
        if (mAdapter == null || mAdapter.getItemCount() == 0)
            return true;
        // The threshold is 1,800,000 ms (30 minutes). A load 20 minutes ago skips the refresh, and
        // one 40 minutes ago triggers it.
        long lastRefreshTime = SpUtil.getLong(getActivity(),getUrl() + "_LRT",0L);
        long now = TimeUtil.getNowTime();
        if (now - lastRefreshTime <= AUTO_REFRESH_THRESHOLD) {
            flag = false;
        }
        return flag;
    }

}
