/*
 * Keeps delegates keyed by registration order, so the first one added is view type 0, the next is
 * 1, and so on. Items are resolved to a delegate by asking each delegate in turn.
 */
package com.calbedor.trsreadpaper.recyclerview.base;

import android.support.v4.util.SparseArrayCompat;

/**
 * 管理多种条目类型：viewType 即代理的序号。
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();

    public void addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current size, so the keys stay 0 to n-1 as long as delegates are only
        // appended.
        mDelegates.put(mDelegates.size(), delegate);
    }

    public int getItemViewDelegateCount() {
        return mDelegates.size();
    }

    /**
     * 找到处理该条目的代理的 viewType
     */
    public int getItemViewType(T item, int position) {
        // Scans from the last-added delegate downward, so a later delegate wins when several
        // accept the same item.
        for (int i = mDelegates.size() - 1; i >= 0; i--) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added for item at position " + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return mDelegates.get(viewType);
    }

    /**
     * 由对应的代理绑定数据
     */
    public void convert(ViewHolder holder, T item, int position) {
        // The type is resolved again on every bind, so isForViewType must give the same answer for
        // an item here as it did in getItemViewType.
        getItemViewDelegate(getItemViewType(item, position)).convert(holder, item, position);
    }
}
