/*
 * Contract for one item view type: its layout, matching rule and binding.
 */
package com.calbedor.trsreadpaper.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
