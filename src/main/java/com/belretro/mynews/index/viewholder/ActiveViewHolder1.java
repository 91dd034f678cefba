/*
 * Holds the image, title, summary and subscript views of the first activity item layout. Each
 * field is reached only through its getter and setter, which store and return the reference
 * unchanged, so an unset field reads as null.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @ClassName: ActiveViewHolder1
 * @Description: 活动条目1 Active Item Style 1
 *
 */
public class ActiveViewHolder1 {

	/**
	 * This is the item's image. ActiveViewHolder2 mirrors this class with Style2 names and no
	 * summary view.
	 */
	private ImageView imgActiveStyle1;
	/**
	 * Ativie title style1
	 */
	private TextView txtActiveTitleStyle1;
	/**
	 * 小的摘要信息
	 */
	private TextView txtActiveSummaryStyle1;
	/**
	 * 标识信息
	 */
	private TextView txtActiveSubscriptStyle1;

	public ImageView getImgActiveStyle1() {
		return imgActiveStyle1;
	}

	public void setImgActiveStyle1(ImageView imgActiveStyle1) {
		this.imgActiveStyle1 = imgActiveStyle1;
	}

	public TextView getTxtActiveTitleStyle1() {
		return txtActiveTitleStyle1;
	}

	public void setTxtActiveTitleStyle1(TextView txtActiveTitleStyle1) {
		this.txtActiveTitleStyle1 = txtActiveTitleStyle1;
	}

	public TextView getTxtActiveSummaryStyle1() {
		return txtActiveSummaryStyle1;
	}

	public void setTxtActiveSummaryStyle1(TextView txtActiveSummaryStyle1) {
		this.txtActiveSummaryStyle1 = txtActiveSummaryStyle1;
	}

	public TextView getTxtActiveSubscriptStyle1() {
		return txtActiveSubscriptStyle1;
	}

	public void setTxtActiveSubscriptStyle1(TextView txtActiveSubscriptStyle1) {
		this.txtActiveSubscriptStyle1 = txtActiveSubscriptStyle1;
	}

}
