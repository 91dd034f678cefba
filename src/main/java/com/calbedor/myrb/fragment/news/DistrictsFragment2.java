/*
 * Loads the district channel list into a CityChannelBar and then uses the inherited paged news
 * loading for the chosen channel. A separate StatusViewLayout (statusParent) covers the channel
 * phase, and loadChannelSuccess decides whether onLoad and onLoading act on channels or on the
 * news list. A DistrictEvent received over RxBus records a district id to preselect. That event
 * can arrive before or after the list: before, the id waits; after, the selection is applied again
 * from the cached mChannels. A channel error clears the flag, so the next onLoad asks for the
 * channel list again.
 */
package com.calbedor.myrb.fragment.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpResultFunc;
import com.calbedor.library.rx.http.HttpSubscriber;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.widget.statusviewlayout.StatusViewLayout;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.view.city.CityChannelBar;

import java.util.List;

import rx.Subscription;

public class DistrictsFragment2 extends NewsListFragment implements View.OnClickListener {

    CityChannelBar cityChannelBar;
    StatusViewLayout statusParent;


    /**
     * Set when a channel list arrives and cleared on a channel error. onLoad, onLoading and the
     * DistrictEvent handler all branch on it.
     */
    boolean loadChannelSuccess = false;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_districts_2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both views are assigned before super.onViewCreated runs, so anything the parent's setup
        // calls back into here already finds them.
        cityChannelBar = view.findViewById(R.id.city_channel_bar);
        statusParent = view.findViewById(R.id.status_parent_layout);

        cityChannelBar.setOnCityChannelClickListener(channel -> {
            showChannel(channel);
        });

        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * District id taken from the last DistrictEvent. 0 means no preference, so the first channel
     * is selected. It is read when the channel list arrives, and at each event once it is there.
     */
    private int selectDistricId;
    /** 已加载的区县频道 */
    private List<Channel> mChannels;

    @Override
    protected void registerEvenHandler() {
        super.registerEvenHandler();
        // Stores the requested district. If the channel list is already loaded, the selection is
        // applied again to the cached list right away.
        mCompositeSubscription.add(RxBus.getDefault().toObserverable(DistrictEvent.class).subscribe(districtEvent -> {
            selectDistricId = districtEvent.selectDistricId;
            if (loadChannelSuccess) {
                onLoadChannelsSuccess(mChannels);
            }
        }));
    }

    @Override
    public void onLoad(int pageIndex) {
        if (loadChannelSuccess) {
            super.onLoad(pageIndex);
        } else {
            loadChannels();
        }
    }

    /**
     * During the channel phase the list's refresh and load-more indicators are stopped, and
     * loading is shown on statusParent instead of in the list.
     */
    @Override
    public void onLoading() {
        if (loadChannelSuccess) {
            super.onLoading();
        } else {
            mProvider.onFinishRefresh();
            mProvider.onFinishLoadMore();
            statusParent.showLoading();
        }

    }

    private void loadChannels() {
        statusParent.showLoading();
        Subscription mSubscription = HttpUtil.getInstance().getData(getUrl(), new TypeToken<HttpResult<List<Channel>>>() {
        }.getType())
                .flatMap(new HttpResultFunc())
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(new HttpSubscriber<List>() {
                    @Override
                    public void _onError(RuntimeException t) {
                        onLoadChannelError(t);
                    }

                    @Override
                    public void onNext(List list) {
                        onLoadChannelsSuccess(list);
                    }
                });
        mCompositeSubscription.add(
                mSubscription
        );
    }


    /**
     * With channel ids [11, 12, 13]: an event id of 12 selects index 1, an id of 99 matches
     * nothing and falls back to index 0, and an id of 0 selects index 0 through the first branch.
     * The loop checks each element's type because the subscriber delivers a raw List.
     */
    private void onLoadChannelsSuccess(List<Channel> list) {
        loadChannelSuccess = true;
        mChannels = list;

        if (selectDistricId == 0) {
            cityChannelBar.setChannelData(list, 0);
            statusParent.showContent();
        }

        boolean matched = false;

        for (Object object : list) {
            if (!(object instanceof Channel)) continue;
            Channel channel = (Channel) object;
            if (channel.getChannelId() == selectDistricId) {
                cityChannelBar.setChannelData(list, list.indexOf(channel));
                statusParent.showContent();
                matched = true;
                break;
            }
        }

        if (selectDistricId != 0 && !matched) {
            cityChannelBar.setChannelData(list, 0);
            statusParent.showContent();
        }
    }


    /**
     * Reached from the channel bar after the list has loaded, so onLoad runs the parent's news
     * load with this channel's URL.
     */
    private void showChannel(Channel channel) {
        if (channel != null) {
            setUrl(channel.getChannelUrl());
            onLoad(getInitPageIndex());
        }
    }


    /**
     * Clearing the flag makes the retry listener's onLoad call go back to loadChannels rather than
     * to a news page.
     */
    private void onLoadChannelError(RuntimeException e) {
        loadChannelSuccess = false;
        statusParent.showError(e.getMessage(), onLoadChannelErrorListener);
    }

    private View.OnClickListener onLoadChannelErrorListener = v -> {
        onLoad(getInitPageIndex());
    };

    /**
     * Requests the channel list again directly, without going through onLoad.
     */
    @Override
    public void onClick(View v) {
        loadChannels();
    }


    /**
     * Carries the district id to preselect. The outer class reads its private field directly.
     */
    public static class DistrictEvent {
        private int selectDistricId;

        public DistrictEvent(int selectDistricId) {
            this.selectDistricId = selectDistricId;
        }
    }
}
