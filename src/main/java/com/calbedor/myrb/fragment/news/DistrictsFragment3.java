/*
 * Shows news for the selected local area, but only after the area channel list has been loaded
 * through CityHelper. onLoad and onLoading check loadChannelsSuccess: until it is true they drive
 * the channel load and the status layout, and after that they defer to the parent's paging. The
 * area can change three ways: CityHelper calls the registered listener, the auto-mode switch
 * triggers a location lookup, or the user picks a city from the change-city dialog. Each
 * listener-driven change goes through showChannel, which points the list at the channel URL and
 * reloads it from the first page.
 */
package com.calbedor.myrb.fragment.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.util.location.CityHelper;
import com.calbedor.myrb.util.location.CityMenuDialogFragment;
import com.calbedor.myrb.util.location.LocationHelper;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 同城listfragment
 */
public class DistrictsFragment3 extends NewsListFragment implements View.OnClickListener {
    private TextView tvShowName;
    private Channel selectChannel;
    StatusViewLayout statusParent;
    CityMenuDialogFragment cityMenuDialogFragment;
    /**
     * Set to true only in onLoadChannelsSuccess. Until then, both onLoad and onLoading stay on the
     * channel-loading path.
     */
    boolean loadChannelsSuccess = false;
    private Switch switch_auto_mode;
    private Disposable channelsDisposable;

    /**
     * CityHelper calls this from changeArea. The getView check skips the update when the fragment
     * has no view, because showChannel touches views.
     */
    CityHelper.OnAreaChangeLister onAreaChangeLister = new CityHelper.OnAreaChangeLister() {
        @Override
        public void onAreaChange(Channel channel) {
            if(getView() != null){
                showChannel(channel);
            }
        }
    };

    public static class DistrictEvent {
        private int selectDistricId;

        public DistrictEvent(int id) {
            this.selectDistricId = id;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment rather than per view, so the items passed to it in
        // onLoadChannelsSuccess stay with it.
        cityMenuDialogFragment = new CityMenuDialogFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tvShowName = view.findViewById(R.id.tv_show_city);
        statusParent = view.findViewById(R.id.status_parent_layout);

        switch_auto_mode = view.findViewById(R.id.switch_auto_mode);
        switch_auto_mode.setChecked(CityHelper.isAutoMode());
        // Turning the switch on stores auto mode and requests a location. Turning it off only
        // stores the mode.
        switch_auto_mode.setOnCheckedChangeListener((compoundButton, b) -> {
            CityHelper.setAutoMode(b);
            if(b){
                doGetLocation();
            }
        });
        View changeCity = view.findViewById(R.id.tv_change_city);
        changeCity.setOnClickListener((view1) -> {
            cityMenuDialogFragment.setLocation(view1);
            cityMenuDialogFragment.show(getChildFragmentManager(), "pop");
        });
        // The views above are bound before the parent runs, so they are ready for any load the
        // parent starts.
        super.onViewCreated(view, savedInstanceState);
    }

    private void doGetLocation() {
        LocationHelper.getLocation(this, new LocationHelper.LocationGetListener() {
            @Override
            public void onLocationGet(BDLocation location) {
                // byUser is false, so CityHelper acts on this location only while auto mode is on.
                // If the channel list is not loaded yet, the location is cached until it is.
                CityHelper.onLocationChange(location,false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.getInstance().showToast("定位失败:" + e.getMessage());
            }
        });
    }

    @Override
    protected void registerEvenHandler() {
        super.registerEvenHandler();
        // The listener is removed in onDestroy, not in onDestroyView, which is why it checks
        // getView.
        CityHelper.addOnAreaChangeLister(onAreaChangeLister);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_districts_3;
    }

    @Override
    public void onLoad(int pageIndex) {
        if (loadChannelsSuccess) {
            super.onLoad(pageIndex);
        } else {
            loadChannels();
        }
    }

    @Override
    public void onLoading() {
        if (loadChannelsSuccess) {
            super.onLoading();
        } else {
            // No news request runs on this path, so the pull-to-refresh and load-more indicators
            // are stopped here.
            mProvider.onFinishRefresh();
            mProvider.onFinishLoadMore();
            statusParent.showLoading();
        }
    }

    private void loadChannels() {
        // A list that CityHelper already holds is reused. The onNext value is ignored, and
        // onComplete arrives only after CityHelper has stored a non-empty list.
        if (CityHelper.isDataPrepared()) {
            onLoadChannelsSuccess(CityHelper.getChannelList());
        } else {
            statusParent.showLoading();
            CityHelper.getData().subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    channelsDisposable = d;
                }

                @Override
                public void onNext(@NonNull Integer integer) {

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // This fragment is passed as the retry listener, so tapping retry calls
                    // onClick, which reloads the channels.
                    DistrictsFragment3.this.statusParent.showError(e.getMessage(),DistrictsFragment3.this);
                }

                @Override
                public void onComplete() {
                    DistrictsFragment3.this.onLoadChannelsSuccess(CityHelper.getChannelList());
                }
            });
        }
    }

    /**
     * CityHelper.setAreaList notifies listeners before onComplete arrives, so showChannel may
     * already have run once by the time this shows the current area.
     */
    private void onLoadChannelsSuccess(List<Channel> result) {
        loadChannelsSuccess = true;
        statusParent.showContent();
        cityMenuDialogFragment.setItems(result);
        Channel currArea = CityHelper.getShowArea();
        if(currArea != null){
            showChannel(currArea);
        }
    }

    /**
     * A trace: when the listener fires during setAreaList, loadChannelsSuccess is still false, so
     * onLoad calls loadChannels. loadChannels finds the data prepared and calls
     * onLoadChannelsSuccess, which calls showChannel again; this time onLoad reaches the parent's
     * paging.
     */
    private void showChannel(Channel target){
        if(target == null){
            return;
        }
        setUrl(target.getChannelUrl());
        mStatusLayout.showLoading();
        tvShowName.setText(target.getChannelTitle());
        // Tells CityHelper this area is on screen, which clears a pending area id that matches it.
        CityHelper.onShowArea(target);
        onLoad(getInitPageIndex());
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the channel fetch, so its callbacks cannot reach statusParent after the
        // view is gone.
        if (channelsDisposable != null) {
            channelsDisposable.dispose();
            channelsDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CityHelper.removeOnAreaChangeLister(onAreaChangeLister);
    }

    private void onLoadChannelError(RuntimeException e) {
        loadChannelsSuccess = false;
        statusParent.showError(e.getMessage(),onLoadChannelErrorListener);
    }

    private View.OnClickListener onLoadChannelErrorListener = (view) -> {
        onLoad(getInitPageIndex());
    };

    @Override
    public void onClick(View view) {
        loadChannels();
    }
}
