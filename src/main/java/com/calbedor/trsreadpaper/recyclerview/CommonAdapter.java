/*
 * Turns MultiItemTypeAdapter into a one-layout adapter. The constructor registers a single
 * delegate that accepts every item and forwards binding to the subclass's convert, so a subclass
 * only supplies a layout id and convert. addDataAll and clearData change the shared list in place
 * without notifying RecyclerView, so callers must call notifyDataSetChanged afterwards.
 */
package com.calbedor.trsreadpaper.recyclerview;

import android.content.Context;

import com.calbedor.trsreadpaper.recyclerview.base.ItemViewDelegate;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目类型的适配器：子类给出布局并实现 convert。
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    /**
     * 使用适配器自己的空列表
     */
    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<>());
    }

    /**
     * 使用调用者的列表实例，调用者修改后再 notifyDataSetChanged
     */
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // This is the first delegate, so it is registered as view type 0. Because isForViewType
        // always returns true, every item resolves to view type 0 and this layout.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 追加数据，null 时不变
     */
    public void addDataAll(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void clearData() {
        mDatas.clear();
    }
}
