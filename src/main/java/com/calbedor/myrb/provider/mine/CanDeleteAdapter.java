/*
 * A multi-type adapter base that adds a delete mode. The positions the user ticks are kept in a
 * set, and delete() hands that set to a listener and then clears it. showDelete and hideDelete
 * switch the checkboxes on and off, and selectedAll and unSelectedAll fill or empty the set. Each
 * of these redraws every row. convert binds a row's title and checkbox from this state and sends a
 * tap either to the checkbox or to the listener's item click.
 */
package com.calbedor.myrb.provider.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

import com.calbedor.myrb.R;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 带有删除功能的内容Adapter
 * 可用于播报，收藏等列表中
 * 使用方法为：
 * 继承自这个类，实现DeleteTitle接口，并为Adapter添加注册器
 * 接口中的getDeleteTitle（）返回标题
 */
public class CanDeleteAdapter<T extends CanDeleteAdapter.DeleteTitle> extends MultiTypeAdapter {
    Context context;
    public CanDeleteAdapter(@NonNull List<?> items) {
        super(items);
    }

    /**
     * Adapter positions marked for deletion, indexing the current items list.
     */
    private Set<Integer> needDeletePositionSet = new HashSet<>();
    private boolean showDelete = false;



    public void showDelete(){
        showDelete = true;
        notifyDataSetChanged();
    }
    public void hideDelete(){
        showDelete = false;
        // Leaving delete mode also drops the selections, so they do not reappear the next time
        // delete mode is shown.
        needDeletePositionSet.clear();
        notifyDataSetChanged();
    }

    public void selectedAll(){
        // For example, 5 items yields the set {0,1,2,3,4}.
        int count = getItemCount();
        for (int i=0;i < count ;i++){
            needDeletePositionSet.add(i);
        }
        notifyDataSetChanged();
    }
    public void unSelectedAll(){
        needDeletePositionSet.clear();
        notifyDataSetChanged();
    }

    public void delete(){
        if (onDeleteListener != null){
            // The listener gets the live set and must finish reading it before returning, because
            // the set is cleared right after.
            onDeleteListener.onDelete(this,needDeletePositionSet);
        }

        needDeletePositionSet.clear();

        notifyDataSetChanged();
    }

    public interface OnDeleteListener<T>{
        void onDelete(CanDeleteAdapter adapter,Set<Integer> positions);
        void onItemClick(Context context,T t);
    }



    private OnDeleteListener<T>   onDeleteListener;
    protected void convert(ViewHolder holder, T t, int position) {
        Context context = holder.itemView.getContext();
        holder.setText(R.id.tv_source,t.getDeleteTitle());
        CheckBox checkBox = holder.getView(R.id.checkBox);
        // Detaching the previous listener first keeps the setChecked calls below, on a recycled
        // checkbox, from writing into the set under another row's position.
        checkBox.setOnCheckedChangeListener(null);
        if (showDelete){
            checkBox.setVisibility(View.VISIBLE);
            if (needDeletePositionSet.contains(position)){
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                needDeletePositionSet.add(position);
            } else {
                needDeletePositionSet.remove(position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (showDelete){
                // In delete mode a row tap toggles the checkbox, and the change listener above
                // then updates the set.
                checkBox.performClick();
            } else if (onDeleteListener != null) {
                onDeleteListener.onItemClick(context,t);
            }
        });
    }

    public interface DeleteTitle{
        String getDeleteTitle();
    }
}
