/*
 * Fluent helper for a title bar found by R.id.title_bar. Each setter hides its view when given
 * empty text or a resource id of 0 or less. The listener setters attach to whichever left or right
 * view is visible at call time, so text and images must be set before listeners. build returns the
 * bar itself.
 */
package com.calbedor.myrb.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.myrb.R;

/**
 * to help build title view Automatically
 */

public class TitleBuilderUtil {
    /**
     * The layout must contain R.id.title_bar; otherwise this is null and the child lookups in the
     * constructor throw.
     */
    private View titleView;
    private ImageView iv_left, iv_right;
    private TextView tv_title, tv_left, tv_right;

    public TitleBuilderUtil(View view) {
        titleView = view.findViewById(R.id.title_bar);
        iv_left = titleView.findViewById(R.id.iv_left);
        iv_right = titleView.findViewById(R.id.iv_right);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_left = titleView.findViewById(R.id.tv_left);
        tv_right = titleView.findViewById(R.id.tv_right);
    }

    public TitleBuilderUtil(Activity context) {
        titleView = context.findViewById(R.id.title_bar);
        iv_left = titleView.findViewById(R.id.iv_left);
        iv_right = titleView.findViewById(R.id.iv_right);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_left = titleView.findViewById(R.id.tv_left);
        tv_right = titleView.findViewById(R.id.tv_right);
    }

    public TitleBuilderUtil setMiddleTitleText(String title) {
        // Null or empty text hides the title, so the bar shows no title gap.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_title.setText(title);
        return this;
    }

    public TitleBuilderUtil setLeftImageRes(int resId) {
        // A non-positive id hides the view, and setImageResource(0) clears any image set earlier.
        iv_left.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        iv_left.setImageResource(resId);
        return this;
    }

    public TitleBuilderUtil setLeftText(String text) {
        tv_left.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tv_left.setText(text);
        return this;
    }

    public TitleBuilderUtil setRightText(String text) {
        tv_right.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tv_right.setText(text);
        return this;
    }

    public TitleBuilderUtil setRightImageRes(int resId) {
        iv_right.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        iv_right.setImageResource(resId);
        return this;
    }

    public TitleBuilderUtil setLeftTextOrImageListener(View.OnClickListener listener) {
        // When both the image and the text are visible, only the image gets the listener. When
        // neither is visible, the listener is dropped.
        if (iv_left.getVisibility() == View.VISIBLE) {
            iv_left.setOnClickListener(listener);
        } else if (tv_left.getVisibility() == View.VISIBLE) {
            tv_left.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBuilderUtil setRightTextOrImageListener(View.OnClickListener listener) {
        // Same rule as the left side: the image first, then the text, otherwise nothing.
        if (iv_right.getVisibility() == View.VISIBLE) {
            iv_right.setOnClickListener(listener);
        } else if (tv_right.getVisibility() == View.VISIBLE) {
            tv_right.setOnClickListener(listener);
        }
        return this;
    }

    public View build() {
        return titleView;
    }

}
