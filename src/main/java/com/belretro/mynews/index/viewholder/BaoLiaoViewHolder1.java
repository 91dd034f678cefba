/*
 * Holds the views of one BaoLiao item layout in its picture-group style: a MyGallery, a GridView
 * for pictures, a logo image, and text views for name, time, content, picture and video counts,
 * subscript and review. Each field is set and read through a getter and setter pair that stores
 * and returns the reference unchanged, so a field reads null until set.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.mynews.view.MyGallery;

/**
 * 组图样式
 * 
 */
public class BaoLiaoViewHolder1 {
	/**
	 * The getter and setter for this field are named getMgBaoliaoStyle1 and setMgBaoliaoStyle1, so
	 * callers use the Mg prefix, not the gm prefix of the field.
	 */
	private MyGallery gmBaoLiaoStyle1;
	/**
	 * 显示图片数量
	 */
	private TextView txtBaoLiaoPictureNum;
	/**
	 * 视频数量
	 */
	private TextView txtBaoLiaoVideoNum;
	/**
	 * 用户头像
	 */
	private ImageView imgBaoliaoLogoStyle1;
	/**
	 * 用户名称
	 */
	private TextView txtBaoliaoNameStyle1;
	/**
	 * 时间
	 */
	private TextView txtBaoliaoTimeStyle1;
	/**
	 * 上传内容
	 */
	private TextView txtBaoliaoContentStyle1;
	/**
	 * 爆料图片
	 */
	private GridView gvBaoliaoPictureStyle1;
	/**
	 * 标识信息
	 */
	private TextView txtBaoliaoSubscriptStyle1;

	/**
	 * 爆料review
	 */
	private TextView txtBaoLiaoReviewStyle1;

	public MyGallery getMgBaoliaoStyle1() {
		return gmBaoLiaoStyle1;
	}

	public void setMgBaoliaoStyle1(MyGallery mgBaoliaoStyle1) {
		this.gmBaoLiaoStyle1 = mgBaoliaoStyle1;
	}

	/**
	 * Accessor names mix BaoLiao and Baoliao casing across the fields, so each call must match the
	 * exact spelling used here.
	 */
	public TextView getTxtBaoLiaoPictureNum() {
		return txtBaoLiaoPictureNum;
	}

	public void setTxtBaoLiaoPictureNum(TextView txtBaoLiaoPictureNum) {
		this.txtBaoLiaoPictureNum = txtBaoLiaoPictureNum;
	}

	public TextView getTxtBaoLiaoVideoNum() {
		return txtBaoLiaoVideoNum;
	}

	public void setTxtBaoLiaoVideoNum(TextView txtBaoLiaoVideoNum) {
		this.txtBaoLiaoVideoNum = txtBaoLiaoVideoNum;
	}

	public ImageView getImgBaoliaoLogoStyle1() {
		return imgBaoliaoLogoStyle1;
	}

	public void setImgBaoliaoLogoStyle1(ImageView imgBaoliaoLogoStyle1) {
		this.imgBaoliaoLogoStyle1 = imgBaoliaoLogoStyle1;
	}

	public TextView getTxtBaoliaoNameStyle1() {
		return txtBaoliaoNameStyle1;
	}

	public void setTxtBaoliaoNameStyle1(TextView txtBaoliaoNameStyle1) {
		this.txtBaoliaoNameStyle1 = txtBaoliaoNameStyle1;
	}

	public TextView getTxtBaoliaoTimeStyle1() {
		return txtBaoliaoTimeStyle1;
	}

	public void setTxtBaoliaoTimeStyle1(TextView txtBaoliaoTimeStyle1) {
		this.txtBaoliaoTimeStyle1 = txtBaoliaoTimeStyle1;
	}

	public TextView getTxtBaoliaoContentStyle1() {
		return txtBaoliaoContentStyle1;
	}

	public void setTxtBaoliaoContentStyle1(TextView txtBaoliaoContentStyle1) {
		this.txtBaoliaoContentStyle1 = txtBaoliaoContentStyle1;
	}

	/**
	 * The grid view and the MyGallery above are separate fields, so either or both can be filled.
	 * BaoLiaoViewHolder2 keeps neither of them.
	 */
	public GridView getGvBaoliaoPictureStyle1() {
		return gvBaoliaoPictureStyle1;
	}

	public void setGvBaoliaoPictureStyle1(GridView gvBaoliaoPictureStyle1) {
		this.gvBaoliaoPictureStyle1 = gvBaoliaoPictureStyle1;
	}

	public TextView getTxtBaoliaoSubscriptStyle1() {
		return txtBaoliaoSubscriptStyle1;
	}

	public void setTxtBaoliaoSubscriptStyle1(TextView txtBaoliaoSubscriptStyle1) {
		this.txtBaoliaoSubscriptStyle1 = txtBaoliaoSubscriptStyle1;
	}

	public TextView getTxtBaoLiaoReviewStyle1() {
		return txtBaoLiaoReviewStyle1;
	}

	public void setTxtBaoLiaoReviewStyle1(TextView txtBaoLiaoReviewStyle1) {
		this.txtBaoLiaoReviewStyle1 = txtBaoLiaoReviewStyle1;
	}

}
