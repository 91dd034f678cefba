/*
 * Binds a top text block built from a NewsBean's child list. The first child's title shows in a
 * fixed line. Each later child becomes a one-line TextView inside a ViewFlipper, which starts
 * flipping on every bind. Tapping the fixed line opens the first child, and tapping the flipper
 * area opens whichever later child is on screen, both through NewsClickHelper.
 */
package com.calbedor.myrb.provider.news;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.news.NewsClickHelper;

import java.util.ArrayList;

public class NewsTopTextProvider extends BaseNewsViewProvider<NewsBean> {


    @Override
    protected int getLayoutID() {
        return R.layout.provider_top_text;
    }

    @Override
    protected void afterOnBindViewHolder(final ViewHolder holder, final NewsBean item) {
        super.afterOnBindViewHolder(holder, item);
        final TextView tv_title = (TextView) holder.$(R.id.tv_title);
        final LinearLayout layout_first = (LinearLayout) holder.$(R.id.layout_first);
        // A null or empty child list hides the fixed line.
        if (item.getDatas() != null && item.getDatas().size() > 0) {
            //显示第一个数据
            layout_first.setVisibility(View.VISIBLE);
            tv_title.setText(item.getDatas().get(0).getDocTitle());
        } else {
            layout_first.setVisibility(View.GONE);
        }


        LinearLayout layout_second = (LinearLayout) holder.$(R.id.layout_second);
        ViewFlipper viewFlipper = (ViewFlipper) holder.$(R.id.viewFlipper);
        final ArrayList<NewsBean> scrollDatas = new ArrayList<>();
        // Needs at least two children; with four, for example, children 1 to 3 go into the flipper
        // and child 0 stays in the fixed line.
        if (item.getDatas() != null && item.getDatas().size() > 1) {
            layout_second.setVisibility(View.VISIBLE);
            scrollDatas.addAll(item.getDatas().subList(1, item.getDatas().size()));
        } else {
            layout_second.setVisibility(View.GONE);
        }
        //直接用文本列表
        viewFlipper.removeAllViews();

        for (NewsBean newsBean : scrollDatas) {

            TextView tv = new TextView(holder.itemView.getContext());
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setLines(1);
            tv.setText(newsBean.getDocTitle());
            // The dimension is already in pixels, so the unit is set to px to keep it from being
            // scaled again.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.TRSFirstTitleSize));
            tv.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.title_color));
            viewFlipper.addView(tv);
        }
        viewFlipper.startFlipping();

        // This empty listener replaces any row-level click, so only the two inner layouts react to
        // taps.
        holder.itemView.setOnClickListener(v -> {
            //无效
        });
        layout_first.setOnClickListener(v ->
                NewsClickHelper.onNewsClick(holder.itemView.getContext(), item.getDatas().get(0)));
        layout_second.setOnClickListener(v -> {
            // The displayed child index maps straight into scrollDatas because the views were
            // added in the same order.
            int pos = viewFlipper.getDisplayedChild();
            NewsClickHelper.onNewsClick(holder.itemView.getContext(), scrollDatas.get(pos));
        });
    }
}
