/*
 * Binds report items that carry images: it inflates the image item layout and uses the base
 * binding for text, date and folding. It then fills the nine-grid view with the item's image list.
 */
package com.calbedor.myrb.provider.report;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.interact.bean.ReportItem;
import com.calbedor.myrb.R;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.view.ninegridlayout.NineGridTestLayout;

/**
 * 有图的留言提供器
 */
public class ReportImageItemProvider extends ReportBaseItemProvider<ReportItem> {


    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.provider_report_image_item, parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        // Records the parent RecyclerView on the holder; the base toggle uses it to request
        // layouts while animating. Without it the toggle skips that step.
        if(parent instanceof RecyclerView){
            baseViewHolder.setRecyclerView((RecyclerView) parent);
        }
        return baseViewHolder;
    }



    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull ReportItem reportBean) {
        // Runs the base binding first so the content, date, reply and fold state are set before
        // the images.
        super.onBindViewHolder(holder, reportBean);

        NineGridTestLayout nineGridTestLayout = (NineGridTestLayout) holder.$(R.id.layout_nine_grid);
        nineGridTestLayout.setIsShowAll(true);
        // Every image is shown, because show-all is switched on before the list is set.
        nineGridTestLayout.setUrlList(reportBean.getImages());
    }
}
