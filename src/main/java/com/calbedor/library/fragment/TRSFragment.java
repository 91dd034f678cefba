/*
 * Base fragment that keeps a page's data address in its arguments and reapplies status bar styling
 * whenever the page becomes visible. It also ties RxJava subscriptions to its lifetime. Subclasses
 * register bus handlers in registerEvenHandler during onCreate. Events that arrive before the view
 * exists can be parked with awaitEvent and are re-posted on the default RxBus once
 * onActivityCreated runs. All subscriptions added to mCompositeSubscription are cancelled in
 * onDestroy.
 */
package com.calbedor.library.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.library.rx.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Fragment基类：查找控件、保存url、沉浸式状态栏时机、事件注册与订阅管理
 */
public abstract class TRSFragment extends Fragment {

    private static final String KEY_URL = "url";

    /**
     * 本Fragment的订阅，onDestroy时全部取消
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Cached copy of the url argument; null until it is set or first read.
     */
    private String mUrl;

    /**
     * 没有界面时收到、等界面创建后再发送的事件
     */
    private final List<Object> mAwaitEvents = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvenHandler();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initImmersionBar();
        // The list is copied and cleared before posting, so a handler that calls awaitEvent again
        // while events are re-posted adds to the emptied list instead of changing the one being
        // iterated.
        List<Object> events = new ArrayList<>(mAwaitEvents);
        mAwaitEvents.clear();
        for (Object event : events) {
            RxBus.getDefault().post(event);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The getView() check skips styling while the fragment has no view, such as visibility
        // changes that happen before onCreateView.
        if (!hidden && getView() != null) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            initImmersionBar();
        }
    }

    @Override
    public void onDestroy() {
        // Once a CompositeSubscription is unsubscribed, any subscription added to it later is
        // unsubscribed immediately.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * 在根布局中查找控件
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // Valid only while the view exists; before onCreateView or after onDestroyView, getView()
        // returns null.
        return (T) getView().findViewById(id);
    }

    /**
     * 数据地址，未设置时为 ""
     */
    public String getUrl() {
        // Lazily restores the value from arguments, for example after the fragment is recreated
        // from saved state with mUrl back to null.
        if (mUrl == null && getArguments() != null) {
            mUrl = getArguments().getString(KEY_URL);
        }
        return mUrl == null ? "" : mUrl;
    }

    /**
     * 设置数据地址，同时写入arguments以便重建后恢复
     */
    public void setUrl(String url) {
        mUrl = url;
        Bundle args = getArguments();
        // setArguments is not allowed once state is saved. In that case the url is kept only in
        // the field and does not survive recreation.
        if (args == null && !isStateSaved()) {
            args = new Bundle();
            setArguments(args);
        }
        if (args != null) {
            args.putString(KEY_URL, url);
        }
    }

    /**
     * 沉浸式状态栏，界面创建及重新可见时调用，子类重写
     */
    public void initImmersionBar() {
    }

    /**
     * 注册事件处理，onCreate中(界面创建前)调用一次，子类重写
     */
    protected void registerEvenHandler() {
    }

    /**
     * 没有界面时收到的事件：界面创建后重新发送
     */
    protected void awaitEvent(Object event) {
        // Queued events are re-posted only from onActivityCreated; anything added after it has run
        // waits until it runs again.
        mAwaitEvents.add(event);
    }
}
