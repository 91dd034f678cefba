/*
 * Holds the views of a second headline item layout: the same image, five BaseTextView fields and
 * two public views as BannerViewHolder1, plus a summary view. The private fields go through plain
 * getter and setter pairs that store and return the reference unchanged.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.widget.BaseTextView;

/**
 * @ClassName: BannerViewHolder2
 * @Description: 图文类头条样式2
 * 
 */
public class BannerViewHolder2 {

	private ImageView imgBanner;// 图片
	private BaseTextView tvTitle;// 标题
	private BaseTextView tvTime;// 时间
	private BaseTextView tvReply;// 回复
	private BaseTextView tvZan;// 点赞
	private BaseTextView tvSubscript;// 角标

	/**
	 * This is the only field that BannerViewHolder1 lacks. Its accessors sit first in the class,
	 * ahead of those for the shared fields.
	 */
	private BaseTextView txtSummary;

	/**
	 * These are public with no accessors, so callers set and read them directly.
	 */
	public ImageView imgPlay;
	public TextView ChannelName;

	public BaseTextView getTxtSummary() {
		return txtSummary;
	}

	public void setTxtSummary(BaseTextView txtSummary) {
		this.txtSummary = txtSummary;
	}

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
