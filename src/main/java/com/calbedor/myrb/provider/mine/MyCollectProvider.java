/*
 * Binds one collected-article row: the title, a checkbox shown only in edit mode, and a tap that
 * either toggles the item's pending-delete flag or opens the article. The edit-mode and selection
 * state live on the MyCollectItem itself, so they survive view recycling.
 */
package com.calbedor.myrb.provider.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.calbedor.interact.bean.MyCollectItem;
import com.calbedor.myrb.R;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.util.NewsOpenHelper;

import me.drakeet.multitype.ItemViewProvider;

public class MyCollectProvider extends ItemViewProvider<MyCollectItem,BaseViewHolder> {



    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_item_my_collect,parent,false);
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull MyCollectItem myCollectItem) {
        holder.setText(R.id.tv_source,myCollectItem.getDOCTITLE());
        CheckBox checkBox = holder.itemView.findViewById(R.id.checkBox);
        checkBox.setVisibility(myCollectItem.isInEditMode() ? View.VISIBLE : View.GONE);
        // The listener is cleared before setChecked, so a recycled checkbox's old listener does
        // not write into the item it was last bound to.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(myCollectItem.isPreDelete());
        holder.itemView.setOnClickListener(v -> {
            if (myCollectItem.isInEditMode()){
                boolean checked;
                // The flag is flipped: an unmarked item becomes marked and a marked one becomes
                // unmarked. setChecked also fires the listener attached below, which stores the
                // same value.
                if (!myCollectItem.isPreDelete()){
                    checked = true;
                } else {
                    checked = false;
                }
                checkBox.setChecked(checked);
                myCollectItem.setPreDelete(checked);
            }  else {

                // Outside edit mode the numeric data id is turned into a string to open the
                // article.
                NewsOpenHelper.openNews(holder.itemView.getContext(), myCollectItem.getDATAID()+"");
            }

        });

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            myCollectItem.setPreDelete(isChecked);
        });


    }
}
