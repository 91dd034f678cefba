// Working replacement for MultiType 2.x (me.drakeet.multitype; no registry serves the 2.x API):
// a RecyclerView adapter that shows each item with the provider registered for its class.
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器：按条目的类(或FlatTypeAdapter给出的类)选择已注册的提供者。
 * 直接使用传入的列表，列表变化后调用 notifyDataSetChanged。
 */
@SuppressWarnings("unchecked")
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<?> mItems;
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<ItemViewProvider> mProviders = new ArrayList<>();
    private FlatTypeAdapter mFlatTypeAdapter;

    public MultiTypeAdapter(@NonNull List<?> items) {
        mItems = items;
    }

    /**
     * 注册一个类型的提供者，重复注册时替换
     */
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider) {
        int index = mClasses.indexOf(clazz);
        if (index >= 0) {
            mProviders.set(index, provider);
        } else {
            mClasses.add(clazz);
            mProviders.add(provider);
        }
    }

    public void setFlatTypeAdapter(@NonNull FlatTypeAdapter flatTypeAdapter) {
        mFlatTypeAdapter = flatTypeAdapter;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        Class<?> clazz = mFlatTypeAdapter != null ? mFlatTypeAdapter.onFlattenClass(item) : item.getClass();
        int index = mClasses.indexOf(clazz);
        if (index < 0) {
            // 未注册该类时，使用其已注册的父类
            for (int i = 0; i < mClasses.size(); i++) {
                if (mClasses.get(i).isAssignableFrom(clazz)) {
                    return i;
                }
            }
            throw new IllegalStateException("No provider registered for " + clazz.getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mProviders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        if (mFlatTypeAdapter != null) {
            item = mFlatTypeAdapter.onFlattenItem(item);
        }
        mProviders.get(holder.getItemViewType()).onBindViewHolder(holder, item);
    }
}
