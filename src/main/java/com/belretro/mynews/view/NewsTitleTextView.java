/*
 * A TextView subclass with no behaviour of its own, offering the code and XML constructors.
 */
package com.belretro.mynews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述：频道标题栏中的一个标题（选中的标题下方画出指示图）
 */
public class NewsTitleTextView extends TextView {

	public NewsTitleTextView(Context context) {
		super(context);
	}

	public NewsTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
