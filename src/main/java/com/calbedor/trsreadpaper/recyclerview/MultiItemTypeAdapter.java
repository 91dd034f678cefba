/*
 * Bridges RecyclerView's adapter callbacks to an ItemViewDelegateManager. getItemViewType asks the
 * manager which delegate claims an item, onCreateViewHolder inflates that delegate's layout and
 * wires the click listeners once per holder, and onBindViewHolder lets the manager bind the item.
 * The list passed in is kept by reference, so changes made outside show up only after the caller
 * notifies the adapter.
 */
package com.calbedor.trsreadpaper.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.trsreadpaper.recyclerview.base.ItemViewDelegate;
import com.calbedor.trsreadpaper.recyclerview.base.ItemViewDelegateManager;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 多条目类型的 RecyclerView 适配器：每种类型由一个 ItemViewDelegate 负责布局和绑定。
 * 数据列表为调用者传入的同一实例。
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager = new ItemViewDelegateManager<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 添加一种条目类型
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mItemViewDelegateManager.addDelegate(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws IllegalArgumentException when no registered delegate claims the item, so at least
        // one delegate must be added before the list is shown.
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mItemViewDelegateManager.getItemViewDelegate(viewType).getItemViewLayoutId();
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, layoutId);
        // The position is read at click time rather than captured when the holder is created,
        // because a recycled holder is rebound to other items. NO_POSITION during a pending layout
        // or a removal suppresses the callback.
        holder.getConvertView().setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
            }
        });
        holder.getConvertView().setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // The listener's return value decides whether the long press is consumed. Without
                // a listener it is not consumed, so other handling can proceed.
                return mOnItemClickListener.onItemLongClick(v, holder, mDatas.get(position), position);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mItemViewDelegateManager.convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView never calls the indexing methods for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 数据列表（即适配器使用的实例）
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 条目点击 / 长按
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position);
    }
}
