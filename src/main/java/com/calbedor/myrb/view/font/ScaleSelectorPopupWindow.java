/*
 * Bottom popup for picking one of several named steps, such as font sizes. A SeekBar's progress is
 * the step index, and a row of labels is shown with it. Tapping a label sets the SeekBar progress,
 * and the SeekBar listener calls select, so both kinds of input go through one path. select
 * updates the highlighted label and calls the listener. mSelectedIndex holds the current step, and
 * the listener fires only when it changes.
 */
package com.calbedor.myrb.view.font;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.myrb.R;

import java.util.List;

/**
 * 底部弹出的分档滑块(如字体大小的5档),滑到某档后回调
 */
public class ScaleSelectorPopupWindow extends PopupWindow {
    private List<String> mItems;
    private int mSelectedIndex;
    private OnScaleSelectListener mOnScaleSelectListener;
    private SeekBar mSeekBar;
    private LinearLayout mLabelLayout;

    /**
     * @param context      上下文
     * @param items        各档的名称,从左到右
     * @param defaultIndex 初始所在的档
     * @param listener     选中某档后的回调
     */
    public ScaleSelectorPopupWindow(Context context, List<String> items, int defaultIndex, OnScaleSelectListener listener) {
        super(context);
        mItems = items;
        mSelectedIndex = defaultIndex;
        mOnScaleSelectListener = listener;
        View root = LayoutInflater.from(context).inflate(R.layout.popup_scale_selector, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);

        mLabelLayout = root.findViewById(R.id.layout_scale_labels);
        for (int i = 0; i < items.size(); i++) {
            TextView label = (TextView) LayoutInflater.from(context).inflate(R.layout.item_scale_label, mLabelLayout, false);
            label.setText(items.get(i));
            final int index = i;
            // The lambda reads mSeekBar only when a label is tapped, which happens after mSeekBar
            // is assigned below.
            label.setOnClickListener(v -> mSeekBar.setProgress(index));
            mLabelLayout.addView(label);
        }
        mSeekBar = root.findViewById(R.id.sb_scale);
        // With n items, progress runs from 0 to n-1, one step per item: 5 font sizes give max 4.
        // An empty list gives max 0.
        mSeekBar.setMax(Math.max(0, items.size() - 1));
        // The progress is set before the listener is attached, so the initial index does not
        // trigger a callback.
        mSeekBar.setProgress(defaultIndex);
        updateLabels();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a setProgress call from a label tap also selects the
                // step.
                select(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.findViewById(R.id.tv_scale_close).setOnClickListener(v -> dismiss());
    }

    /**
     * 切换到某档,与当前档不同时回调
     */
    private void select(int index) {
        // Unchanged and out-of-range indexes return early, so repeated progress events for the
        // same step fire the listener only once.
        if (index == mSelectedIndex || index < 0 || index >= mItems.size()) {
            return;
        }
        mSelectedIndex = index;
        updateLabels();
        if (mOnScaleSelectListener != null) {
            mOnScaleSelectListener.onScaleSelect(index, mItems.get(index));
        }
    }

    /**
     * 当前档的名称显示为选中状态
     */
    private void updateLabels() {
        for (int i = 0; i < mLabelLayout.getChildCount(); i++) {
            // Label i stands for progress i, because the labels were added in item order.
            mLabelLayout.getChildAt(i).setSelected(i == mSelectedIndex);
        }
    }

    /**
     * 在anchor所在窗口的底部弹出
     */
    public void show(View anchor) {
        // anchor only supplies the window. The popup is placed at the bottom of that window at
        // full width.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选中某档的回调
     */
    public interface OnScaleSelectListener {
        /**
         * @param index 档的下标
         * @param value 档的名称
         */
        void onScaleSelect(int index, String value);
    }
}
