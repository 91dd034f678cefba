/*
 * A TextView subclass with only the XML constructor and no added behaviour.
 */
package com.belretro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述：列表中使用的文字控件
 */
public class BaseTextView extends TextView {

	public BaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
