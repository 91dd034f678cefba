/*
 * Binds each share item's icon and title into a layout_item_share cell and forces every cell to
 * one fixed size. That size is computed once in the constructor from the display width, so cell
 * size follows the screen rather than the layout file.
 */
package com.calbedor.myrb.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.CustomShareItem;
import com.calbedor.trsreadpaper.recyclerview.CommonAdapter;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;

public class CustomShareAdapter extends CommonAdapter<CustomShareItem> {
    int itemWidth;
    int itemHeight;

    public CustomShareAdapter(Context context) {
        super(context, R.layout.layout_item_share);
        // five items per screen width, height is 9/8 of the width
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // On a 1080-pixel-wide screen this gives 216; the cast drops any fraction.
        itemWidth = (int) (displayMetrics.widthPixels * 1.0f / 5.0f);
        // For a width of 216 the height is 216 / 8 * 9 = 243.
        itemHeight = (int) ((itemWidth * 1.0f) / 8.0f * 9.0f);
    }


    @Override
    protected void convert(ViewHolder holder, CustomShareItem customShareItem, int position) {
        // Layout params are rewritten only when the current width differs. A view not laid out yet
        // reports width 0, so newly inflated cells get resized.
        if (holder.itemView.getWidth() != itemWidth) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;

            holder.itemView.setLayoutParams(layoutParams);
        }
        holder.setImageResource(R.id.ic_icon, customShareItem.getDrawableID());
        holder.setText(R.id.tv_title, customShareItem.getName());
    }

}
