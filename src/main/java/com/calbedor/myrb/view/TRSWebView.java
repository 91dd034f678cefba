/*
 * WebView subclass on the Tencent X5 SDK that can force a minimum height. After a layout pass a
 * caller passes a minimum to checkHeightIsCorrect; if the measured height falls short, exact width
 * and height specs are stored and a new layout is requested, and onMeasure then substitutes them
 * for whatever the parent offers. The single-argument loadUrl also records that a page was
 * requested.
 */
package com.calbedor.myrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.calbedor.library.util.AppUtil;

import java.util.Map;

public class TRSWebView extends WebView {

    private boolean haveLoadUrl = false;

    private boolean inSupportMode;

    private int correctWidthMeasureSpec;

    private int correctHeightMeasureSpec;

    /**
     * Nothing in this class sets this back to false, so once set every later measure uses the
     * stored specs.
     */
    private boolean heightIsNotCorrect = false;

    public TRSWebView(Context context) {
        super(context);
    }

    public TRSWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TRSWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public TRSWebView(Context context, AttributeSet attributeSet, int defStyleAttr, Map<String, Object> map, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, map, privateBrowsing);
    }

    public TRSWebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightIsNotCorrect) {
            widthMeasureSpec = correctWidthMeasureSpec;
            heightMeasureSpec = correctHeightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void checkHeightIsCorrect(int minHeight) {
        // getMeasuredHeight is 0 before the first measure, so a call made too early always forces
        // the minimum. Example: measured 300 px, minHeight 800 → width EXACTLY the screen width
        // from AppUtil, height EXACTLY 800, then requestLayout re-runs onMeasure with these.
        int currentHeight = getMeasuredHeight();
        //如果当前高度小于最小高度 需要重置
        if (currentHeight < minHeight) {
            heightIsNotCorrect = true;
            correctWidthMeasureSpec = MeasureSpec.makeMeasureSpec(AppUtil.getWidth(getContext()),
                    MeasureSpec.EXACTLY);
            correctHeightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
            requestLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Only this overload sets the flag; loads through the header overload leave it unchanged.
        haveLoadUrl = true;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }
}
