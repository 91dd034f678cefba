/*
 * Lists a paper's sections in a four-column grid with checkerboard backgrounds, highlights the
 * section being read, and reports a tapped section by posting an OnSectionSelectedEvent with its
 * position on RxBus. updateSectionList and setReadSectionIndex redraw the grid after the data or
 * the read index changes. Tapping the background view closes the popup.
 */
package com.calbedor.trsreadpaper.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.trsreadpaper.R;
import com.calbedor.trsreadpaper.bean.NXPaper;
import com.calbedor.trsreadpaper.event.OnSectionSelectedEvent;
import com.calbedor.trsreadpaper.recyclerview.CommonAdapter;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 版面选择器 弹出框 使用适配器 根据实际情况处理item的背景颜色 item 点击后  使用rxbus 返回当前选择的position值
 */
public class PaperSectionPopWindow extends PopupWindow {
    RecyclerView recyclerView;
    private SectionAdapter adapter;

    private int readSectionIndex = 0;
    public PaperSectionPopWindow(Context context, List<NXPaper.SectionsBean> sectionList, int height, int readSectionIndex) {
        this.readSectionIndex = readSectionIndex;
        View view = LayoutInflater.from(context).inflate(R.layout.popu_paper_sections, null, false);
        initView(context, view, sectionList);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(height);
        // Focusable plus outside-touchable lets outside taps and the back key close the popup; a
        // background drawable is needed for outside taps to dismiss, and it is transparent so only
        // the layout shows.
        setOutsideTouchable(true);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        setAnimationStyle(R.style.section_pop_window_anim_style);
        this.setContentView(view);
    }

    /**
     * Rebinds every item and re-applies the popup's size and position after the section data
     * changes.
     */
    public void updateSectionList() {
        adapter.notifyDataSetChanged();
        update();
    }

    private void initView(Context context, View view, List<NXPaper.SectionsBean> sectionList) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        adapter = new SectionAdapter(context, sectionList);
        recyclerView.setAdapter(adapter);
        // The four columns must match the 4 used in setBackgroundDrawableByPosition, or the
        // checkerboard stops lining up with rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(context));

        view.findViewById(R.id.view_background)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    private class SectionAdapter extends CommonAdapter<NXPaper.SectionsBean> {
        Drawable normalDrawable;
        Drawable accentDrawable;

        public SectionAdapter(Context context, List<NXPaper.SectionsBean> data) {
            super(context, R.layout.layout_section_item, data);
            normalDrawable = context.getResources().getDrawable(R.drawable.bg_item_common);
            accentDrawable = context.getResources().getDrawable(R.drawable.bg_item_section_accent);
        }

        @Override
        protected void convert(ViewHolder holder, NXPaper.SectionsBean sectionsBean, final int position) {
            setBackgroundDrawableByPosition(holder, position);
            holder.setText(R.id.tv_title, sectionsBean.getTitle());
//            点击后通过 rxbus 发送当前选择的 position
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries this class as its source alongside the position; the click
                    // itself does not dismiss the popup.
                    OnSectionSelectedEvent event = new OnSectionSelectedEvent();
                    event.setForm(PaperSectionPopWindow.class);
                    event.setPosition(position);
                    RxBus
                            .getDefault()
                            .post(event);
                }
            });
            TextView textView = (TextView) holder.getView(R.id.tv_title);
            // Both branches set a color because item views are recycled and would otherwise keep a
            // previous item's highlight.
            if (position == readSectionIndex) {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.title_color));
            }
//            长标题的版面名称 可能显示不全 超过 6 个字时缩小字号
            if (sectionsBean.getTitle() != null && sectionsBean.getTitle().length() > 6) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                // Restores 12sp on recycled views that earlier showed a long title.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        }

        /**
         * Checkerboard by row and column parity: position / 4 is the row, and with four columns
         * position % 2 equals the column's parity. Positions 2 (row 0, even) and 5 (row 1, odd)
         * get the accent, while 3 and 4 keep the common background.
         */
        private void setBackgroundDrawableByPosition(ViewHolder holder, int position) {
            Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_item_common);

            if (position / 4 % 2 == 0 && position % 2 == 0) {
                drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_item_section_accent);
            }
            if (position / 4 % 2 == 1 && position % 2 == 1) {
                drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_item_section_accent);
            }
            holder.itemView.setBackgroundDrawable(drawable);
        }


    }


    /**
     * Rebinds all items so both the old and new positions redraw; an index outside the list
     * highlights nothing.
     */
    public void setReadSectionIndex(int position) {
        this.readSectionIndex = position;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
