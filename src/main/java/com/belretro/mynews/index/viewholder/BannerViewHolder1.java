/*
 * Holds the views of one headline item layout: an image and five BaseTextView fields behind getter
 * and setter pairs, plus two public fields with no accessors. The setters store the references as
 * given, so each field reads null until set.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.widget.BaseTextView;

/**
 * @ClassName: BannerViewHolder1
 * @Description: 图文类头条样式1
 * 
 */
public class BannerViewHolder1 {
	private ImageView imgBanner;
	private BaseTextView tvTitle;// 标题
	private BaseTextView tvTime;// 时间
	private BaseTextView tvReply;// 回复数
	private BaseTextView tvZan;// 点赞
	private BaseTextView tvSubscript;// 角标

	/**
	 * These two are public and have no accessors, unlike the fields above, so callers read and
	 * write imgPlay and ChannelName directly.
	 */
	public ImageView imgPlay;
	public TextView ChannelName;

	public ImageView getImgBanner() {
		return imgBanner;
	}

	public void setImgBanner(ImageView imgBanner) {
		this.imgBanner = imgBanner;
	}

	public BaseTextView getTvTitle() {
		return tvTitle;
	}

	public void setTvTitle(BaseTextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	public BaseTextView getTvTime() {
		return tvTime;
	}

	public void setTvTime(BaseTextView tvTime) {
		this.tvTime = tvTime;
	}

	public BaseTextView getTvReply() {
		return tvReply;
	}

	public void setTvReply(BaseTextView tvReply) {
		this.tvReply = tvReply;
	}

	public BaseTextView getTvZan() {
		return tvZan;
	}

	public void setTvZan(BaseTextView tvZan) {
		this.tvZan = tvZan;
	}

	public BaseTextView getTvSubscript() {
		return tvSubscript;
	}

	public void setTvSubscript(BaseTextView tvSubscript) {
		this.tvSubscript = tvSubscript;
	}

}
