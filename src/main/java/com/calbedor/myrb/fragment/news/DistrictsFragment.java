/*
 * Fetches a list of district channels from the fragment's URL, shows one colored tab per channel,
 * and then reuses the inherited news-list loading for whichever channel is selected. onLoad
 * decides between the two phases: while channels is null it requests the channel list, and
 * afterwards it hands off to the parent's paged load. Choosing a tab calls setUrl with that
 * channel's URL and reloads from the initial page, so the channel request and the news requests
 * read the same inherited URL. The channel request therefore has to run before any tab replaces
 * the URL.
 */
package com.calbedor.myrb.fragment.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpResultFunc;
import com.calbedor.library.rx.http.HttpSubscriber;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.view.DarkColorDrawable;

import java.util.List;

import rx.Subscription;

/**
 * @Description：区县
 */

public class DistrictsFragment extends NewsListFragment implements View.OnClickListener {


    /**
     * Tab backgrounds, picked by tab position and reused in order once all six are taken.
     */
    private static int[] CHANNEL_COLORS = new int[6];

    private List<Channel> channels;

    LinearLayout layout_channels;

    /**
     * Tab currently marked selected. A click on it does nothing, and onDestroyView clears it so no
     * view from a destroyed layout is kept.
     */
    private View lastSelecteView = null;

    static {
        CHANNEL_COLORS[0] = Color.parseColor("#FAC8C8");
        CHANNEL_COLORS[1] = Color.parseColor("#FFCFA9");
        CHANNEL_COLORS[2] = Color.parseColor("#C8C8EE");
        CHANNEL_COLORS[3] = Color.parseColor("#B4EAB2");
        CHANNEL_COLORS[4] = Color.parseColor("#AAE3DA");
        CHANNEL_COLORS[5] = Color.parseColor("#FFCACA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_districts, container, false);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_districts;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layout_channels = view.findViewById(R.id.layout_channel);
    }


    /**
     * Only a null channel list triggers the channel request, so an empty list from the server also
     * counts as loaded.
     */
    @Override
    public void onLoad(int pageIndex) {
        if (channels != null) {
            super.onLoad(pageIndex);
        } else {
            loadChannels();
        }
    }


    /**
     * The request is added to the inherited mCompositeSubscription together with the parent's
     * subscriptions, and its success and error both come back through the subscriber below.
     */
    private void loadChannels() {
        onLoading();
        Subscription mSubscription = HttpUtil.getInstance().getData(getUrl(), new TypeToken<HttpResult<List<Channel>>>() {
        }.getType())
                .flatMap(new HttpResultFunc())
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(new HttpSubscriber<List>() {
                    @Override
                    public void _onError(RuntimeException t) {
                        onLoadError(t);
                    }

                    @Override
                    public void onNext(List list) {
                        onLoadSuccess(list);
                    }
                });
        mCompositeSubscription.add(
                mSubscription
        );
    }


    private void onLoadSuccess(List<Channel> list) {
        // Old tabs are removed first so that a retried load does not add a second set.
        layout_channels.removeAllViews();
        channels = list;
        if (list != null && list.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());


            int index = 0;
            for (final Channel channel : list) {
                TextView textView = (TextView) inflater.inflate(R.layout.view_district, layout_channels, false);
                textView.setText(channel.getChannelTitle());
                // Deselects the previous tab, loads this channel and selects the tapped view. A
                // tap on the tab that is already selected is ignored.
                textView.setOnClickListener(v -> {
                    if (v != lastSelecteView) {
                        if (lastSelecteView != null) {
                            lastSelecteView.setSelected(false);
                        }
                        showChannel(channel);
                        v.setSelected(true);
                        lastSelecteView = v;
                    }
                });


                // With 8 channels the tabs get colors 0 through 5, and then 0 and 1 again for the
                // seventh and eighth.
                int color_index = index % CHANNEL_COLORS.length;
                textView.setBackground(new DarkColorDrawable(CHANNEL_COLORS[color_index], 0.4f, 0.8f));

                index++;

                layout_channels.addView(textView);
            }

            //默认显示第一个
            showChannel(list.get(0));
            // The first tab is marked as the selected view here, so tapping it again does not
            // reload the channel that is already showing.
            layout_channels.getChildAt(0).setSelected(true);
            lastSelecteView = layout_channels.getChildAt(0);

        }
    }


    /**
     * By the time this runs, channels is set, so onLoad takes the parent path with the channel's
     * URL. A null channel is ignored.
     */
    private void showChannel(Channel channel) {
        if (channel != null) {
            setUrl(channel.getChannelUrl());
            onLoad(getInitPageIndex());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lastSelecteView = null;
    }

    /**
     * Passes this fragment as the retry listener, so the error view's button reaches onClick and
     * asks for the channel list again.
     */
    private void onLoadError(RuntimeException t) {
        mStatusLayout.showError(t.getMessage(), this);
    }

    /**
     * Retry from the error view. It requests the channel list again instead of loading a news
     * page.
     */
    @Override
    public void onClick(View v) {
        loadChannels();
    }
}
