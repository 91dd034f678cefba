/*
 * Holds the image, title and subscript views of the second activity item layout, which is the
 * ActiveViewHolder1 set without the summary. The setters store references as given, and the
 * getters return them, null until set.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @ClassName: ActiveViewHolder2
 * @Description: 活动条目2 Active Item Style 2
 * 
 */
public class ActiveViewHolder2 {

	/**
	 * The Style2 suffix separates these fields from the Style1 fields of the same kinds in
	 * ActiveViewHolder1.
	 */
	private ImageView imgActiveStyle2;
	/**
	 * Ativie title style2
	 */
	private TextView txtActiveTitleStyle2;

	/**
	 * 标识信息
	 */
	private TextView txtActiveSubscriptStyle2;

	public ImageView getImgActiveStyle2() {
		return imgActiveStyle2;
	}

	public void setImgActiveStyle2(ImageView imgActiveStyle2) {
		this.imgActiveStyle2 = imgActiveStyle2;
	}

	public TextView getTxtActiveTitleStyle2() {
		return txtActiveTitleStyle2;
	}

	public void setTxtActiveTitleStyle2(TextView txtActiveTitleStyle2) {
		this.txtActiveTitleStyle2 = txtActiveTitleStyle2;
	}

	public TextView getTxtActiveSubscriptStyle2() {
		return txtActiveSubscriptStyle2;
	}

	public void setTxtActiveSubscriptStyle2(TextView txtActiveSubscriptStyle2) {
		this.txtActiveSubscriptStyle2 = txtActiveSubscriptStyle2;
	}

}
