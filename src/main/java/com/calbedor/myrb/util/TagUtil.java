/*
 * Puts a label in front of a TextView's current text, styled as a smaller white-on-primary-color
 * badge.
 */
package com.calbedor.myrb.util;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.calbedor.myrb.R;

/**
 * 新闻标题标签：在标题前加一个带底色的标签文字
 */
public class TagUtil {
    /**
     * 标签字号相对标题的比例
     */
    private static final float TAG_TEXT_SCALE = 0.8f;

    /**
     * 在标题控件当前文字前加上标签
     *
     * @param tag   标签文字，如“专题”
     * @param title 标题控件
     */
    public static void setTag(String tag, TextView title) {
        // The spaces on each side make the badge background extend past the tag's first and last
        // letters.
        String label = " " + tag + " ";
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        int end = label.length();
        int color = ContextCompat.getColor(title.getContext(), R.color.colorPrimary);
        builder.setSpan(new BackgroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three spans cover only the padded label. SPAN_EXCLUSIVE_EXCLUSIVE keeps them from
        // spreading over the text appended after it.
        builder.setSpan(new RelativeSizeSpan(TAG_TEXT_SCALE), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A plain space separates the badge from the title, and appending getText() keeps any
        // spans the title already had. Calling setTag twice puts a second badge in front of the
        // first.
        builder.append(" ").append(title.getText());
        title.setText(builder);
    }
}
