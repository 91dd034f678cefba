/*
 * Holds the views of the second BaoLiao item style: picture and video count text views, a logo
 * image, and text views for name, time, content, subscript and review. These are the eight fields
 * of BaoLiaoViewHolder1 without its MyGallery and GridView. Each field goes through a getter and
 * setter pair that stores and returns the reference unchanged.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 直播样式
 * 
 */
public class BaoLiaoViewHolder2 {
	/**
	 * 显示图片数量
	 */
	private TextView txtBaoLiaoPictureNum2;
	/**
	 * 视频数量
	 */
	private TextView txtBaoLiaoVideoNum2;
	/**
	 * 用户头像
	 */
	private ImageView imgBaoliaoLogoStyle2;
	/**
	 * 用户名称
	 */
	private TextView txtBaoliaoNameStyle2;
	/**
	 * 时间
	 */
	private TextView txtBaoliaoTimeStyle2;
	/**
	 * 上传内容
	 */
	private TextView txtBaoliaoContentStyle2;

	/**
	 * 标识信息
	 */
	private TextView txtBaoliaoSubscriptStyle2;

	/**
	 * 爆料review
	 */
	private TextView txtBaoLiaoReviewStyle2;

	/**
	 * Only the two count fields carry a trailing 2 after Num. The rest end in Style2, matching the
	 * Style1 names in BaoLiaoViewHolder1.
	 */
	public TextView getTxtBaoLiaoPictureNum2() {
		return txtBaoLiaoPictureNum2;
	}

	public void setTxtBaoLiaoPictureNum2(TextView txtBaoLiaoPictureNum2) {
		this.txtBaoLiaoPictureNum2 = txtBaoLiaoPictureNum2;
	}

	public TextView getTxtBaoLiaoVideoNum2() {
		return txtBaoLiaoVideoNum2;
	}

	public void setTxtBaoLiaoVideoNum2(TextView txtBaoLiaoVideoNum2) {
		this.txtBaoLiaoVideoNum2 = txtBaoLiaoVideoNum2;
	}

	/**
	 * As in BaoLiaoViewHolder1, the accessors spell BaoLiao or Baoliao depending on the field, so
	 * callers must copy the exact casing.
	 */
	public ImageView getImgBaoliaoLogoStyle2() {
		return imgBaoliaoLogoStyle2;
	}

	public void setImgBaoliaoLogoStyle2(ImageView imgBaoliaoLogoStyle2) {
		this.imgBaoliaoLogoStyle2 = imgBaoliaoLogoStyle2;
	}

	public TextView getTxtBaoliaoNameStyle2() {
		return txtBaoliaoNameStyle2;
	}

	public void setTxtBaoliaoNameStyle2(TextView txtBaoliaoNameStyle2) {
		this.txtBaoliaoNameStyle2 = txtBaoliaoNameStyle2;
	}

	public TextView getTxtBaoliaoTimeStyle2() {
		return txtBaoliaoTimeStyle2;
	}

	public void setTxtBaoliaoTimeStyle2(TextView txtBaoliaoTimeStyle2) {
		this.txtBaoliaoTimeStyle2 = txtBaoliaoTimeStyle2;
	}

	public TextView getTxtBaoliaoContentStyle2() {
		return txtBaoliaoContentStyle2;
	}

	public void setTxtBaoliaoContentStyle2(TextView txtBaoliaoContentStyle2) {
		this.txtBaoliaoContentStyle2 = txtBaoliaoContentStyle2;
	}

	public TextView getTxtBaoliaoSubscriptStyle2() {
		return txtBaoliaoSubscriptStyle2;
	}

	public void setTxtBaoliaoSubscriptStyle2(TextView txtBaoliaoSubscriptStyle2) {
		this.txtBaoliaoSubscriptStyle2 = txtBaoliaoSubscriptStyle2;
	}

	public TextView getTxtBaoLiaoReviewStyle2() {
		return txtBaoLiaoReviewStyle2;
	}

	/**
	 * A second call replaces the stored view; the previous reference is simply dropped.
	 */
	public void setTxtBaoLiaoReviewStyle2(TextView txtBaoLiaoReviewStyle2) {
		this.txtBaoLiaoReviewStyle2 = txtBaoLiaoReviewStyle2;
	}

}
