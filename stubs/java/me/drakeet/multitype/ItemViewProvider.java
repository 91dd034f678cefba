// Working replacement for MultiType 2.x (me.drakeet.multitype; no registry serves the 2.x API):
// the per-type view provider, with the members that the code calls.
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 一种条目类型的视图提供者：创建并绑定ViewHolder
 *
 * @param <C> 条目类型
 * @param <V> ViewHolder类型
 */
public abstract class ItemViewProvider<C, V extends RecyclerView.ViewHolder> {

    @NonNull
    protected abstract V onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull V holder, @NonNull C c);
}
