/*
 * Backs a grid of chosen media. There is one cell per LocalMedia in the list set by the caller,
 * plus a trailing add cell while the count is below a maximum. The add cell calls the supplied
 * callback. Media cells load their path through Glide with center crop, and their delete button
 * removes the entry from the list and then refreshes the whole grid.
 */
package com.calbedor.myrb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbedor.myrb.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 报料已选图片/视频的网格：每项显示缩略图和删除按钮，未选满时末尾显示“添加”格
 */
public class GridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;

    /**
     * 点击“添加”格的回调
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * 已选文件，删除时直接从此列表移除（与调用方共用同一个列表）
     */
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * 最多可选数量
     */
    private int mSelectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        mList = list;
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // With a maximum of 9: 3 items give 4 cells, the last being the add cell; 9 items give 9
        // cells and no add cell.
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size exists only while the add cell is shown, so a media
        // cell is never typed as add.
        return position == mList.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_ADD ? R.layout.item_grid_add : R.layout.item_grid_image;
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; child views
        // are looked up at bind time.
        return new RecyclerView.ViewHolder(mInflater.inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (getItemViewType(position) == TYPE_ADD) {
            // Set again on each bind because holders are recycled between cells.
            itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        ImageView image = itemView.findViewById(R.id.iv_grid_image);
        Glide.with(image.getContext())
                .load(mList.get(position).getPath())
                .apply(new RequestOptions().centerCrop())
                .into(image);
        itemView.findViewById(R.id.tv_grid_delete).setOnClickListener(v -> {
            // Read at click time rather than captured at bind, because earlier deletions shift
            // indexes; the check skips holders that are detached or past the list's end.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < mList.size()) {
                mList.remove(index);
                // 删除后“添加”格可能重新出现，整体刷新
                notifyDataSetChanged();
            }
        });
    }
}
