/*
 * A RadioGroup subclass that adds no behaviour: both constructors pass the context, and the XML
 * attributes, straight to RadioGroup.
 */
package com.belretro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class BaseRadioGroup extends RadioGroup {
	public BaseRadioGroup(Context context) {
		super(context);
	}
	public BaseRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
