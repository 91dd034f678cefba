/*
 * A View subclass for picking a font scale, with only a single-Context constructor.
 */
package com.calbedor.myrb.util.web;

import android.content.Context;
import android.view.View;

/**
 * 字体大小缩放选择器
 */
public class ScaleSelectorView extends View {

    public ScaleSelectorView(Context context) {
        super(context);
    }
}
