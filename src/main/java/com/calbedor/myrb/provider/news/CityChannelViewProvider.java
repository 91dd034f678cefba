/*
 * Binds each city channel as a tinted text tile and keeps a single selection across the list. The
 * selected channel and the last selected tile are stored on this provider, so a tap clears the old
 * tile, notifies the listener and marks the new one. selectChannel sets the selection from code
 * and notifies the listener; tiles show it when they are next bound.
 */
package com.calbedor.myrb.provider.news;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.view.DarkColorDrawable;

import me.drakeet.multitype.ItemViewProvider;

public class CityChannelViewProvider extends ItemViewProvider<Channel, CityChannelViewProvider.ViewHolder> {
    /**
     * Six tile colours, cycled by adapter position.
     */
    private static int[] CHANNEL_COLORS = new int[6];
    private Channel selectedChannel;
    /**
     * Holds the tile last marked as selected, so the next tap can clear it without rebinding the
     * list.
     */
    private View lastSelectedView;
    private OnCityChannelClickListener onCityChannelClickListener;

    static {
        CHANNEL_COLORS[0] = Color.parseColor("#FAC8C8");
        CHANNEL_COLORS[1] = Color.parseColor("#FFCFA9");
        CHANNEL_COLORS[2] = Color.parseColor("#C8C8EE");
        CHANNEL_COLORS[3] = Color.parseColor("#B4EAB2");
        CHANNEL_COLORS[4] = Color.parseColor("#AAE3DA");
        CHANNEL_COLORS[5] = Color.parseColor("#FFCACA");
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(getLayoutID(), parent, false);
        return new ViewHolder(root);
    }

    /**
     * 返回布局ID，供onCreateViewHolder填充布局
     *
     * @return 布局ID
     */
    protected int getLayoutID() {
        return R.layout.view_district;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Channel city) {
        Context context = holder.itemView.getContext();
        // The position picks the colour: position 7 uses 7 % 6 = 1, the second colour.
        int index = holder.getAdapterPosition();
        TextView textView = (TextView) holder.itemView;
        textView.setBackground(new DarkColorDrawable(CHANNEL_COLORS[index % 6], 0.4f, 0.8f));
        textView.setText(city.getChannelTitle());
        // Cleared first, so a recycled tile does not keep an earlier channel's selected state.
        textView.setSelected(false);
        // Selection is matched with equals, so a channel object equal to the selected one is shown
        // as selected too.
        if (city.equals(selectedChannel)) {
            textView.setSelected(true);
            lastSelectedView = textView;
        }
        textView.setOnClickListener(v -> {
            // Tapping the channel that is already selected does nothing and sends no callback.
            if (!city.equals(selectedChannel)) {
                selectedChannel = city;
                if (lastSelectedView != null) {
                    lastSelectedView.setSelected(false);
                }
                if (onCityChannelClickListener != null) {
                    onCityChannelClickListener.onChannelCilck(city);
                }
                v.setSelected(true);
                // The closure's tile is stored; it is the same view as v.
                lastSelectedView = textView;
            }
        });
    }

    public void setOnCityChannelClickListener(
            OnCityChannelClickListener onCityChannelClickListener) {
        this.onCityChannelClickListener = onCityChannelClickListener;
    }

    public void selectChannel(Channel channel) {
        // Only the stored selection changes here; tiles already on screen keep their state until
        // they are bound again.
        this.selectedChannel = channel;
        if (onCityChannelClickListener != null) {
            onCityChannelClickListener.onChannelCilck(channel);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives a channel each time the selection changes, from a tap or from selectChannel.
     */
    public interface OnCityChannelClickListener {
        void onChannelCilck(Channel channel);
    }

}
