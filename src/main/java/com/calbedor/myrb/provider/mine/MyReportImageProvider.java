/*
 * Handles report entries that carry images: it inflates the report row layout, keeps the parent
 * list in the holder for the height animation, and after the shared bind fills the nine-grid view
 * with the item's image URLs.
 */
package com.calbedor.myrb.provider.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.interact.bean.MyReportItem;
import com.calbedor.myrb.R;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.view.ninegridlayout.NineGridTestLayout;

public class MyReportImageProvider extends MyReportBaseItemProvider<MyReportItem> {

    @Override
    @NonNull
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_item_my_report, parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        // toggle reads the list from the holder; without it the animation still runs but only the
        // text view is laid out again.
        if (parent instanceof RecyclerView){
            baseViewHolder.setRecyclerView((RecyclerView) parent);
        }
        return baseViewHolder;
    }


    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull MyReportItem myReportItem) {
        super.onBindViewHolder(holder, myReportItem);
        NineGridTestLayout nineGridTestLayout = holder.$(R.id.layout_nine_grid);
        // Every image in the list is passed to the grid with show-all enabled.
        nineGridTestLayout.setIsShowAll(true);
        nineGridTestLayout.setUrlList(myReportItem.getImages());
    }


}
