/*
 * Renders each area channel as a titled grid item. Tapping an item switches MainActivity to
 * fragment 0 and opens that channel under the parent id from setQXID. The id stays -1 until
 * setQXID is called.
 */
package com.calbedor.myrb.provider.dmy;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.bean.news.Channel;
import com.calbedor.myrb.provider.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewProvider;

public class AreaProvider extends ItemViewProvider<Channel, BaseViewHolder> {
    int qxId = -1;

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BaseViewHolder(inflater.inflate(R.layout.layout_provider_area_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull Channel channel) {
        holder.setText(R.id.tv_title, channel.getChannelTitle());
        holder.itemView.setOnClickListener(v -> {
            // The cast assumes the item view's context is a MainActivity. Any other host would
            // throw a ClassCastException on tap.
            MainActivity activity = (MainActivity) holder.itemView.getContext();
            activity.selectFragment(0);
            activity.goHomePageAndSkipChannel(qxId, channel.getChannelId());
        });
    }

    public void setQXID(int id) {
        this.qxId = id;
    }
}
