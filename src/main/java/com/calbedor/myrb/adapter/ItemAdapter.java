/*
 * Shows items by their delete title in layout_item_my_collect rows and adds a delete mode on top.
 * The selection is a set of adapter positions, not of items. showDelete and hideDelete toggle the
 * per-row check boxes, selectedAll and unSelectedAll fill or empty the set, and delete hands the
 * set and this adapter to the listener before clearing it. Outside delete mode, a row tap goes to
 * the listener's onItemClick instead.
 */
package com.calbedor.myrb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbedor.myrb.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemAdapter < T extends ItemAdapter.DeleteTitle> extends RecyclerView.Adapter<ItemAdapter<T>.MyViewHolder> {
    private Context context;

    /**
     * Holds positions, which match rows only while the data list is unchanged; the set is cleared
     * after each delete and when delete mode ends.
     */
    private Set<Integer> needDeletePositionSet = new HashSet<>();
    private boolean showDelete = false;
    private OnDeleteItemClickListener onDeleteListener;
    protected List<T> mDatas;
    private LayoutInflater layoutInflater ;
    public ItemAdapter(Context context ,OnDeleteItemClickListener onDeleteListener,List<T> mDatas) {
        this.context = context;
        this.onDeleteListener = onDeleteListener;
        this.mDatas = mDatas;
        layoutInflater =  LayoutInflater.from(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item_my_collect,parent,false);
        return  new MyViewHolder(view);
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener listener) {
        if (listener == null) {
            throw new RuntimeException("OnDeleteListener can not be null");
        }
        this.onDeleteListener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,  int position) {
        T item = mDatas.get(position);

        holder.textView.setText(item.getDeleteTitle());

        // The old listener is detached before setChecked, so restoring a recycled row's state
        // doesn't fire the previous binding's listener and add or remove the wrong position.
        holder.checkBox.setOnCheckedChangeListener(null);

        if (showDelete) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (needDeletePositionSet.contains(position)) {
                    holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }
        }else {
            holder.checkBox.setVisibility(View.GONE);

        }

        // Captures this bind's position. Rebinding the holder for another row replaces this
        // listener, so the set always gets the position the row currently shows.
        holder.checkBox.setOnCheckedChangeListener((buttonView,isChecked)->{
            if (isChecked) {
                needDeletePositionSet.add(position);
            }else {
                needDeletePositionSet.remove(position);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if (showDelete) {
                // performClick toggles the check box, which runs the listener above and updates
                // the set.
                holder.checkBox.performClick();
            }else {
                onDeleteListener.onItemClick(context);
            }
        });


    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void showDelete() {
    showDelete = true;
    notifyDataSetChanged();
    }

    /**
     * Leaving delete mode drops any selection, so entering it again starts with nothing checked.
     */
    public void hideDelete() {
        showDelete = false;
        needDeletePositionSet.clear();
        notifyDataSetChanged();
    }

    public void selectedAll() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            needDeletePositionSet.add(i);
        }
        notifyDataSetChanged();
    }

    public void unSelectedAll() {
        needDeletePositionSet.clear();
        notifyDataSetChanged();
    }

    /**
     * The listener receives the live set, not a copy, so it must read or copy it during the call,
     * because the set is cleared right after.
     */
    public void delete() {
        if (onDeleteListener != null) {
            onDeleteListener.onDelete(this,needDeletePositionSet);
        }
        needDeletePositionSet.clear();
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private CheckBox checkBox;

        public MyViewHolder(View view)
        {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_source);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        }
    }


    /**
     * Its title is the only text a row shows.
     */
    public interface DeleteTitle{

        public  String getDeleteTitle();
    }

    public interface OnDeleteItemClickListener {
        /**
         * Called from delete with this adapter and the selected positions, and only when a
         * listener is set.
         */
        void onDelete(ItemAdapter adapter, Set<Integer> needDeletePositionSet);
        void onItemClick(Context context);
    }
}
