/*
 * Holds the single image view of a convenience-information item layout behind a plain getter and
 * setter; the field reads null until set.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;

/**
 * @ClassName: ConvenienceViewHolder1
 * @Description: 便民信息中插类容显示
 * 
 */
public class ConvenienceViewHolder1 {
	private ImageView imgConvenienceStyle1;

	public ImageView getImgConvenienceStyle1() {
		return imgConvenienceStyle1;
	}

	public void setImgConvenienceStyle1(ImageView imgConvenienceStyle1) {
		this.imgConvenienceStyle1 = imgConvenienceStyle1;
	}
}
