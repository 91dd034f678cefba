/*
 * Shows news channels as swipeable tabs and opens a full-screen popup holding a SubscribeView over
 * the subscribed and unsubscribed channels. onLoad fetches the channel list from getUrl() and
 * wipes the local LitePal Channel table when the raw response differs from the one kept in
 * preferences. It then merges the channels into the table and reads back the fixed or subscribed
 * ones ordered by sort, which become the tabs through onLoadSuccess. Opening the popup reloads its
 * lists from the table. Closing it writes order and subscription state back and rebuilds the tabs
 * from mMyChannels.
 */
package com.calbedor.myrb.fragment.tab;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.calbedor.library.fragment.TRSTabFragment;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpResultFunc;
import com.calbedor.library.rx.http.HttpSubscriber;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.adapter.NewsTabAdapter;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.fragment.news.DistrictsFragment2;
import com.calbedor.myrb.skin.SkinManager;
import com.calbedor.myrb.skin.TintViewUtil;
import com.calbedor.myrb.util.SettingUtil;
import com.calbedor.myrb.view.CommonTopBarView;
import com.calbedor.myrb.view.subscribe.SubscribeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class NewsTabFragment extends TRSTabFragment {
    /**
     * Preferences key for the last raw channel response string; onLoad compares each new response
     * with it to decide whether to empty the Channel table.
     */
    private static final String KEY_LAST_CHANNEL_DATA = "key_last_channel_data";

    private NewsTabAdapter mAdapter;

    private PopupWindow mSubscribeWindow;
    private SubscribeView mSubscribeView;

    /**
     * Channels shown as tabs: fixed or subscribed rows ordered by sort. It is reassigned by onLoad
     * on an io thread and by getDataFromDB, and restoreDataToDB saves its list position as each
     * channel's sort.
     */
    private List<Channel> mMyChannels;

    /**
     * Unsubscribed, non-fixed channels handed to the popup. getDataFromDB fills it with one list
     * per group name, but the subscribe click handler then replaces that with a single list
     * holding all of them.
     */
    private List<List<Channel>> mGroupList = new ArrayList<>();
    /**
     * Distinct groupName values from every Channel row; the set drops repeats, so getDataFromDB
     * runs one query per group.
     */
    private Set<String> mGroupNames = new HashSet<>();

    @Override
    protected int getViewID() {
        return R.layout.fragment_news;
    }


    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(R.id.view_holder)
                .statusBarDarkFont(!SettingUtil.isNightMode(getActivity()))
                .init();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        skinConfig();

        //联动订阅频道
        mSubscribeWindow = new PopupWindow(mSubscribeView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mSubscribeWindow.setBackgroundDrawable(new BitmapDrawable());
        mSubscribeWindow.setOutsideTouchable(true);
        mSubscribeWindow.setFocusable(true);
        mSubscribeWindow.setAnimationStyle(R.style.subscribe_pop_window_anim_style);
        // Runs on every dismissal, whether from the back button, an item pick or an outside touch:
        // the popup's lists are saved first, so the tabs rebuilt from mMyChannels follow the new
        // sort values.
        mSubscribeWindow.setOnDismissListener(() -> {
            restoreDataToDB();
            onLoadSuccess(mMyChannels);
        });

        RelativeLayout subscribeBtn = (RelativeLayout) $(R.id.layout_subscribe);
        subscribeBtn.setOnClickListener(view1 -> {
            if (mSubscribeView == null) {
                mSubscribeView = new SubscribeView(getActivity());
                mSubscribeView.setBackBtnClickListener(
                        () -> mSubscribeWindow.dismiss());

                // Closes the popup and jumps to the picked channel's page, found by its position
                // in mMyChannels.
                mSubscribeView.setMyItemClickListener(item -> {
                    mSubscribeWindow.dismiss();
                    getViewPager().setCurrentItem(mMyChannels.indexOf(item), true);
                });
            }

            // Reloads mMyChannels and the per-group lists from the table; the next lines then
            // replace those groups with one list of every channel that is neither fixed nor
            // subscribed.
            getDataFromDB();
            List<Channel> subscribeList = DataSupport.where("isFix=0 and isSubscribe=0").find(Channel.class);
            mGroupList.clear();
            mGroupList.add(subscribeList);
            mSubscribeView.setData(mMyChannels, null, mGroupList);
            mSubscribeWindow.setContentView(mSubscribeView);
            // Anchored at the top-left with match-parent size, so the popup covers the whole
            // window.
            mSubscribeWindow.showAtLocation(getView(), Gravity.TOP | Gravity.LEFT, 0, 0);
        });

    }

    private void skinConfig() {
        ImageView iv_skin = (ImageView) $(R.id.iv);
        ImageView iv_subscribe = (ImageView) $(R.id.iv_subscribe);
        CommonTopBarView top_bar = (CommonTopBarView) $(R.id.top_bar);
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.bg_top_red);
        // Red theme: selected and unselected tab text are both white, the subscribe icon is tinted
        // white, and the top background image loads from the skin URL, falling back to bg_top_red
        // on error. The no-color theme only changes tab text; any other theme keeps the layout
        // defaults.
        if (SkinManager.isIsRedTheme()) {
            mTabLayout.setTabTextColors(getContext().getResources().getColor(R.color.white), getContext().getResources().getColor(R.color.white));
            mTabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.white));
            TintViewUtil.setImageViewColor(iv_subscribe, R.color.white);
            iv_skin.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(SkinManager.getTopBgUrl()).apply(requestOptions).into(iv_skin);
            top_bar.skinConfig();
        } else if (SkinManager.isIsNoColorTheme()) {
            mTabLayout.setTabTextColors(getContext().getResources().getColor(R.color.title_color), getContext().getResources().getColor(R.color.title_color));
        }
    }

    @Override
    public void onLoad() {
        final Gson gson = new Gson();
        Subscription subscription = HttpUtil.getInstance().getString(getUrl())
                .map(s -> {
                    HttpResult<List<Channel>> result =
                            gson.fromJson(s, new TypeToken<HttpResult<List<Channel>>>() {
                            }.getType());

                    if (result.isSuccess()) {
                        // Example: on first run the stored string is empty, so any successful
                        // response differs, the table is cleared and the response stored. A later
                        // identical response leaves the table alone, so existing rows keep their
                        // sort and subscription values and updateDB only refreshes their fields.
                        String lastData = SpUtil.getString(getContext(), KEY_LAST_CHANNEL_DATA, "");
                        if (!lastData.equals(s)) {
                            DataSupport.deleteAll(Channel.class);
                            SpUtil.putString(getContext(), KEY_LAST_CHANNEL_DATA, s);
                        }
                    }
                    return result;
                })
                .flatMap(new HttpResultFunc<>())
                .observeOn(Schedulers.io())
                .flatMap(channels -> {
                    updateDB(channels);
                    mMyChannels = getMyChannelsFromDB();
                    return Observable.just(mMyChannels);
                })
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(new HttpSubscriber<List<Channel>>() {
                    @Override
                    public void _onError(RuntimeException e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(List<Channel> channelList) {
                        onLoadSuccess(channelList);
                    }
                });
        // Kept in mCompositeSubscription along with the fragment's other subscriptions.
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected PagerAdapter getTabAdapter() {
        // Each call creates a new adapter and keeps it in mAdapter, which notifyDataSetChanged and
        // skipToSelectChannel use.
        mAdapter = new NewsTabAdapter(getActivity(), getChildFragmentManager());

        return mAdapter;
    }

    @Override
    protected void notifyDataSetChanged(List data) {
        // Replaces the adapter's whole channel list rather than merging.
        mAdapter.clear();
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();
        // 100 ms later the tab at the currently selected position is selected again, if it exists;
        // the Handler posts to the looper of the calling thread.
        new Handler().postDelayed(
                () -> {
                    TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
                    if (tab != null)
                        tab.select();
                },
                100);
    }

    /**
     * Merges the response into the Channel table by channelId. Existing rows get title, type, URL
     * and isFix copied and keep their own sort and isSubscribe; new rows are appended.
     */
    private void updateDB(List<Channel> dataList) {
        //把新的数据存入到db 中
        for (int i = 0; i < dataList.size(); i++) {
            Channel channel = dataList.get(i);
            Channel channel_in_db = DataSupport.where("channelId=?", "" + channel.getChannelId())
                    .findFirst(Channel.class);

            if (channel_in_db != null) {
                channel_in_db.setChannelTitle(channel.getChannelTitle());
                channel_in_db.setChannelType(channel.getChannelType());
                channel_in_db.setChannelUrl(channel.getChannelUrl());
                channel_in_db.setIsFix(channel.getIsFix());
                channel_in_db.update(channel_in_db.getId());
            } else {
                try {
                    // New rows sort after all current rows: an empty table given three new
                    // channels stores sorts 1, 2, 3 in response order. A failed count or save is
                    // printed and skipped, leaving that channel out of the table.
                    int count = DataSupport.count(Channel.class);
                    channel.setSort(count + 1);
                    channel.save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //删除接口新数据所取消的数据
        List<Channel> channels_in_db = DataSupport.findAll(Channel.class);
        if (channels_in_db != null && channels_in_db.size() > 0) {
            for (Channel channel : channels_in_db) {
                if (!dataList.contains(channel)) {
                    DataSupport.deleteAll(Channel.class, "channelId=?", channel.getChannelId() + "");
                }
            }
        }
    }

    /**
     * 从DB获取数据
     */
    private void getDataFromDB() {
        // The old mMyChannels list object is emptied in place before being replaced. Any exception
        // is printed, which can leave the group lists only partly filled.
        try {
            if (mMyChannels != null) {
                mMyChannels.clear();
            }
            mGroupNames.clear();
            mGroupList.clear();

            //我的频道列表
            List<Channel> myList = getMyChannelsFromDB();
            mMyChannels = myList;

            // 分组名称列表
            List<Channel> all = DataSupport.findAll(Channel.class);
            if (all != null && all.size() > 0) {
                for (Channel channel : all) {
                    mGroupNames.add(channel.getGroupName());
                }
            }

            for (String groupName : mGroupNames) {
                List<Channel> tempList = DataSupport.where(" groupName=? and isSubscribe=0 and isFix=0", groupName)
                        .find(Channel.class);
                mGroupList.add(tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复到数据库中的数据
     */
    private void restoreDataToDB() {
        // Example: mMyChannels [A, B, C] saves A, B and C as subscribed with sort 0, 1, 2, fixed
        // channels included. Every channel in mGroupList is saved as unsubscribed with sort 10000.
        for (int i = 0; i < mMyChannels.size(); i++) {
            Channel item = mMyChannels.get(i);
            item.setIsSubscribe(1);
            item.setSort(i);
            item.save();
        }

        for (List<Channel> groupItem : mGroupList) {
            for (Channel channel : groupItem) {
                channel.setIsSubscribe(0);
                channel.setSort(10000);
                channel.save();
            }
        }
    }

    /**
     * @return 从数据库中获取我的频道列表
     */
    private List<Channel> getMyChannelsFromDB() {
        // Fixed channels are included even when unsubscribed; rows come back in ascending sort
        // order.
        List<Channel> myChannels = DataSupport.where("isFix=1 or isSubscribe=1 ").order("sort").find(Channel.class);
        return myChannels;
    }

    /**
     * Selects the tab of the first adapter channel whose id equals channelId; nothing happens if
     * none matches. If that page's fragment is a DistrictsFragment2, secondChannelId is posted on
     * RxBus as a DistrictEvent.
     */
    public void skipToSelectChannel(int channelId, int secondChannelId) {
        List<Channel> channels = mAdapter.getChannels();
        if (channels != null) {
            for (Channel channel : channels) {
                if (channel.getChannelId() == channelId) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(channels.indexOf(channel));
                    if (tab != null)
                        tab.select();

                    Fragment selectedFragment = mAdapter.getItem(channels.indexOf(channel));
                    if (selectedFragment instanceof DistrictsFragment2) {
                        RxBus.getDefault().post(new DistrictsFragment2.DistrictEvent(secondChannelId));
                    }
                    break;
                }
            }
        }
    }
}
