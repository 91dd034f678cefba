/*
 * Shows a comment-section title row: it inflates the common title layout and writes the bean's
 * title into its text view.
 */
package com.calbedor.myrb.provider.news;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.CommentTitleBean;
import com.calbedor.myrb.provider.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewProvider;

public class TitleProvider extends ItemViewProvider<CommentTitleBean, BaseViewHolder> {
    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false so the RecyclerView can attach the returned view
        // itself.
        return new BaseViewHolder(inflater.inflate(R.layout.provider_common_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull CommentTitleBean bean) {
        holder.setText(R.id.tv_title, bean.getTitle());
    }
}
