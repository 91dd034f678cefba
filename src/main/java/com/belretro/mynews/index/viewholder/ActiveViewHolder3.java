/*
 * Holds two image views and the end-time text view of an activity item layout, through getter and
 * setter pairs with no other logic.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Unlike the other two activity holders, the names here carry no style suffix.
 */
public class ActiveViewHolder3 {

	/**
	 * * Ativie 显示图片
	 */
	private ImageView imgActive;
	/**
	 * 状态标识
	 */
	private ImageView imgState;

	/**
	 * 活动结束时间
	 */
	private TextView txtEndTime;

	public ImageView getImgActive() {
		return imgActive;
	}

	public void setImgActive(ImageView imgActive) {
		this.imgActive = imgActive;
	}

	public ImageView getImgState() {
		return imgState;
	}

	public void setImgState(ImageView imgState) {
		this.imgState = imgState;
	}

	public TextView getTxtEndTime() {
		return txtEndTime;
	}

	public void setTxtEndTime(TextView txtEndTime) {
		this.txtEndTime = txtEndTime;
	}

}
