/*
 * A Gallery subclass with only the attribute-set constructor, so it can only be created by layout
 * inflation or with an AttributeSet.
 */
package com.belretro.mynews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 描述：报料列表中的图片画廊
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
