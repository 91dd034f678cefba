/*
 * Binds one reading-history entry as a title plus a checkbox. In edit mode, tapping the row or the
 * checkbox marks the entry for deletion through its preDelete flag; outside edit mode, a tap opens
 * the article by its document id.
 */
package com.calbedor.myrb.provider.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.util.NewsOpenHelper;

import me.drakeet.multitype.ItemViewProvider;

public class ReadHistoryProvider extends ItemViewProvider<NewsBean, BaseViewHolder> {

    @Override
    @NonNull
    protected BaseViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BaseViewHolder(inflater.inflate(
                R.layout.layout_item_my_collect, parent, false));
    }


    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull NewsBean newsBean) {
        holder.setText(R.id.tv_source, newsBean.getDocTitle());
        CheckBox checkBox = holder.itemView.findViewById(R.id.checkBox);
        checkBox.setVisibility(newsBean.isInEditMode() ? View.VISIBLE : View.GONE);
        // The old listener is removed before restoring the checked state, so setChecked on a
        // recycled view does not write into the previous item's bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(newsBean.isPreDelete());
        holder.itemView.setOnClickListener(v -> {
            if (newsBean.isInEditMode()) {
                // Flips the mark: an unmarked entry becomes marked and a marked one unmarked.
                boolean preDelete = !newsBean.isPreDelete() ? true : false;
                checkBox.setChecked(preDelete);
                newsBean.setPreDelete(preDelete);
            } else {
                // The numeric document id is turned into a string for the opener.
                NewsOpenHelper.openNews(holder.itemView.getContext(), newsBean.getDocId() + "");
            }
        });
        // Attached only after the state is restored, so the checkbox and the bean stay in step
        // from here on.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> newsBean.setPreDelete(isChecked));
    }





}
