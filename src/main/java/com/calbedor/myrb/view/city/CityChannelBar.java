/*
 * Vertical bar that shows city channels in horizontal pages of COLUMNS (4) items in a
 * RecyclerView, with a row of dots below, one per page. setChannelData replaces the data, scrolls
 * to the page holding the chosen channel, marks it selected in the view provider and, on a posted
 * task, rebuilds the dots from the helper's page count. PagingScrollHelper reports page flips to
 * onPageChange, which moves the white dot. The RecyclerView wiring in onFinishInflate must run
 * before setChannelData, which dereferences channelAdapter.
 */
package com.calbedor.myrb.view.city;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.library.util.AppUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.provider.news.CityChannelViewProvider;
import com.calbedor.myrb.view.page.HorizontalPageLayoutManager;
import com.calbedor.myrb.view.page.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @Description: 全市栏目框列表
 */
public class CityChannelBar extends LinearLayout implements PagingScrollHelper.onPageChangeListener{
    private RecyclerView mChannelRecyclerView;
    /**
     * Raw list handed to the adapter and always changed in place, so the adapter sees the new
     * items after notifyDataSetChanged.
     */
    private List channelData = new ArrayList<>();
    private PagingScrollHelper pagingScrollHelper = new PagingScrollHelper();
    private CityChannelViewProvider cityChannelViewProvider = new CityChannelViewProvider();
    private static final int COLUMNS = 4;
    private MultiTypeAdapter channelAdapter;
    private LinearLayout mLayoutIndicator;
    private View selectedIndicatorView = null;
    private Drawable nomarl_dot;
    private Drawable selected_dot;
    private int dotSize;
    private int dotMargin;

    public CityChannelBar(Context context) {
        this(context,null);
    }

    public CityChannelBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nomarl_dot = getResources().getDrawable(R.drawable.bg_dot_gray);
        dotSize = AppUtil.dip2px(context,5);
        // The margin is half the dot size on each side; if dip2px returns 10 px, each dot is 10×10
        // px with 5 px left and right, so neighbouring dots sit 10 px apart.
        dotMargin = dotSize/2;
        selected_dot = getResources().getDrawable(R.drawable.bg_dot_white);
        inflate(context, R.layout.view_city_channel_bar,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The null check keeps the adapter, layout manager and page listener from being set up
        // more than once.
        if(mChannelRecyclerView == null){
            mLayoutIndicator = findViewById(R.id.layout_indicator);
            mChannelRecyclerView = findViewById(R.id.chanel_recyclerView);
            channelAdapter = new MultiTypeAdapter(channelData);
            channelAdapter.register(Channel.class,cityChannelViewProvider);
            mChannelRecyclerView.setAdapter(channelAdapter);
            // COLUMNS is passed to the layout manager as well as used for the pos/COLUMNS page
            // arithmetic in setChannelData, so the two stay in step.
            mChannelRecyclerView.setLayoutManager(new HorizontalPageLayoutManager(1,COLUMNS));
            pagingScrollHelper.setUpRecycleView(mChannelRecyclerView);
            pagingScrollHelper.setOnPageChangeListener(this);
        }
    }

    /**
     * 选中第几个
     * @param data
     * @param pos
     */
    public void setChannelData(List<Channel> data,int pos) {
        // -1 means no channel chosen; the first channel is selected instead.
        if(pos == -1){
            pos = 0;
        }
        channelData.clear();
        channelData.addAll(data) ;
        channelAdapter.notifyDataSetChanged();
        // Integer division gives the page holding the item: pos 9 with COLUMNS 4 → page 2, which
        // shows items 8–11.
        pagingScrollHelper.scrollToPosition(pos/COLUMNS);
        if(channelData.size()>0) {
            cityChannelViewProvider.selectChannel(data.get(pos));
            // Posted so the page count is read after the RecyclerView has processed the data
            // change; the dots are rebuilt only when the new data is non-empty.
            mChannelRecyclerView.post(()->initIndicator());
        }
    }

    /**
     * 重新绘制 indicator
     */
    private void initIndicator() {
        // Dots are rebuilt from scratch: every one starts grey and the selection resets to the
        // first dot.
        mLayoutIndicator.removeAllViews();
        int size = pagingScrollHelper.getPageCount();
        if(size > 0){
            for(int i=0;i<size;i++){
                View view = new View(getContext());
                LayoutParams layoutParams = new LayoutParams(dotSize,dotSize);
                layoutParams.setMargins(dotMargin,0,dotMargin,0);
                view.setLayoutParams(layoutParams);
                view.setBackground(nomarl_dot);
                mLayoutIndicator.addView(view);
            }
            mLayoutIndicator.getChildAt(0).setBackground(selected_dot);
            selectedIndicatorView = mLayoutIndicator.getChildAt(0);
        }
    }

    public void setOnCityChannelClickListener(CityChannelViewProvider.OnCityChannelClickListener onCityChannelClickListener){
        cityChannelViewProvider.setOnCityChannelClickListener(onCityChannelClickListener);
    }

    /**
     * 翻页后 Indicator 的联动变化
     * @param index
     */
    @Override
    public void onPageChange(int index) {
        if(mLayoutIndicator != null){
            int count = mLayoutIndicator.getChildCount();
            if(index<0 || index>count){
                return;
            }
            View view = mLayoutIndicator.getChildAt(index);
            // The previous dot returns to grey before the new one turns white, so at most one dot
            // is white.
            if(selectedIndicatorView != null)
                selectedIndicatorView.setBackground(nomarl_dot);
            if(view != null){
                view.setBackground(selected_dot);
                selectedIndicatorView = view;
            }
        }
    }
}
