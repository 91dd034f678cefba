/*
 * Base for fragments that builds its content view once in onCreate, in the order initArgument,
 * createView, initView, and wraps it in a LoadingAndRetryManager. The show methods forward to that
 * manager. onCreateView is final and always hands back that same view, so the view outlives each
 * destroy and recreate of the fragment's view. Rx subscriptions held in mSubscription or
 * mCompositeSubscription, or registered through saveForUnSubscribe, are unsubscribed in onDestroy.
 */
package com.calbedor.trsreadpaper.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calbedor.trsreadpaper.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {
    protected View mBaseView;
    protected Subscription mSubscription;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    protected List<Subscription> mSubscriptionList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgument();
        mBaseView = createView();
        initView(mBaseView);
    }

    protected void initArgument() {
    }

    protected void initView(View view) {
    }

    protected void saveForUnSubscribe(Subscription subscription) {
        mSubscriptionList.add(subscription);
    }

    private View createView() {
        // Subclasses must override getLayoutID, since the default of 0 names no layout resource;
        // no container exists yet in onCreate, so inflation uses a null root.
        View view = getActivity().getLayoutInflater().inflate(getLayoutID(), null, false);
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(view, getOnLoadingAndRetryListener());
        mLoadingAndRetryManager.showContent();
        // The fragment's root is the manager's layout, not the inflated view, so $ searches from
        // that outer layout.
        return mLoadingAndRetryManager.mLoadingAndRetryLayout;
    }

    protected int getLayoutID() {
        return 0;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent; when the fragment's view is recreated, the kept view is
        // still attached to the old container and must be detached before it is returned.
        if (mBaseView.getParent() != null) {
            ViewParent parent = mBaseView.getParent();
            if (parent instanceof ViewGroup) {
                //强制转型后才能使用removeView
                final ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(mBaseView);
            }
        }
        return mBaseView;
    }


    public void showLoading() {
        // The manager is set during onCreate, so before that these calls do nothing.
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoading();
        }
    }

    public void showRetry() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showRetry();
        }
    }

    public void showEmpty() {
        // Passes null for the text and the listener that are not given; how null is shown is up to
        // the manager.
        showEmpty(null);
    }

    public void showEmpty(String emptyInfo) {
        showEmpty(emptyInfo, null);
    }

    public void showEmpty(String emptyInfo, View.OnClickListener clickListener) {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showEmpty(emptyInfo, clickListener);
        }
    }

    public void showContent() {

        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showContent();
        }
    }

    protected OnLoadingAndRetryListener getOnLoadingAndRetryListener() {
        // Called from createView during onCreate, after initArgument but before initView. A click
        // on the view with id id_btn_retry calls retry, which does nothing unless overridden.
        return new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
                retryView.findViewById(R.id.id_btn_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });
            }
        };

    }

    protected void retry() {
    }

    @Override
    public void onDestroy() {
        // unSubScribed skips null and already-unsubscribed entries, so subscriptions that ended on
        // their own are left alone.
        for (Subscription subscription : mSubscriptionList) {
            unSubScribed(subscription);
        }

        unSubScribed(mSubscription);
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    private void unSubScribed(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected <T extends View> T $(int id){
        // Unchecked cast: the caller's target type decides T, and a mismatch shows up as a
        // ClassCastException at the assignment. Usable from initView onward, since mBaseView is
        // set first.
        return (T) mBaseView.findViewById(id);
    }

}
