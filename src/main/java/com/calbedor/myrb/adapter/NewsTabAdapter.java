/*
 * Supplies one Fragment page per channel in its list. getItem picks the fragment class from the
 * channel type, falls back to the news list for unknown types, and hands the fragment the channel
 * URL. Page titles come from channel titles and item ids from channel ids, so FragmentPagerAdapter
 * tags and reuses fragments per channel rather than per position. The list itself sends no change
 * notice, so the pager sees new channels only after notifyDataSetChanged is called following clear
 * or addAll.
 */
package com.calbedor.myrb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calbedor.library.fragment.TRSFragment;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.fragment.news.DistrictsFragment;
import com.calbedor.myrb.fragment.news.DistrictsFragment2;
import com.calbedor.myrb.fragment.news.DistrictsFragment3;
import com.calbedor.myrb.fragment.news.DistrictsListFragment;
import com.calbedor.myrb.fragment.news.NewsListFragment;
import com.calbedor.myrb.fragment.tab.DMYFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道页适配器：每个频道一页，页面由频道类型 channelType 决定，并以 channelUrl 作为页面地址。
 * <ul>
 * <li>0（及其他未列出的值）：普通新闻列表 NewsListFragment，url 为新闻列表</li>
 * <li>1：区县频道栏 DistrictsFragment2，url 为区县频道列表</li>
 * <li>2：同城（按定位切换区县）DistrictsFragment3，url 不使用</li>
 * <li>3：区县标签 DistrictsFragment，url 为区县频道列表</li>
 * <li>4：可更换地址的列表 DistrictsListFragment，url 为新闻列表</li>
 * <li>5：地面有区县地图 DMYFragment，url 不使用</li>
 * </ul>
 */
public class NewsTabAdapter extends FragmentPagerAdapter {
    public static final int TYPE_NEWS_LIST = 0;
    public static final int TYPE_DISTRICT_BAR = 1;
    public static final int TYPE_SAME_CITY = 2;
    public static final int TYPE_DISTRICT_CHIPS = 3;
    public static final int TYPE_DISTRICT_LIST = 4;
    public static final int TYPE_AREA_MAP = 5;

    /**
     * 频道列表，顺序即页面顺序
     */
    private final List<Channel> mChannels = new ArrayList<>();

    public NewsTabAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
    }

    public void clear() {
        // Does not notify; the page count changes only after notifyDataSetChanged.
        mChannels.clear();
    }

    public void addAll(List<Channel> channels) {
        mChannels.addAll(channels);
    }

    public List<Channel> getChannels() {
        // Returns the live list, so a caller's edits change the pages directly.
        return mChannels;
    }

    /**
     * 按频道类型新建页面
     */
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is yet tagged with the item id; an
        // existing one is reattached instead.
        Channel channel = mChannels.get(position);
        TRSFragment fragment;
        switch (channel.getChannelType()) {
            case TYPE_DISTRICT_BAR:
                fragment = new DistrictsFragment2();
                break;
            case TYPE_SAME_CITY:
                fragment = new DistrictsFragment3();
                break;
            case TYPE_DISTRICT_CHIPS:
                fragment = new DistrictsFragment();
                break;
            case TYPE_DISTRICT_LIST:
                fragment = new DistrictsListFragment();
                break;
            case TYPE_AREA_MAP:
                fragment = new DMYFragment();
                break;
            case TYPE_NEWS_LIST:
            default:
                fragment = new NewsListFragment();
                break;
        }
        // Set for every type, including those the class notes say do not use the URL.
        fragment.setUrl(channel.getChannelUrl());
        return fragment;
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).getChannelTitle();
    }

    /**
     * 以频道 id 区分页面，频道顺序变化后同一频道仍对应同一个页面
     */
    @Override
    public long getItemId(int position) {
        // The int id widens to long; a channel with id 12 that moves from position 0 to 3 keeps
        // the fragment tagged with 12.
        return mChannels.get(position).getChannelId();
    }

    /**
     * 频道列表更新后所有页面重新定位
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-add every page on notify; with id-based tags,
        // a channel kept across the update gets its existing fragment back.
        return POSITION_NONE;
    }
}
