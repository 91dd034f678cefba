/*
 * Holds the small image, title and subscript views of one ad item layout, which is the
 * ADViewHolder3 set minus the summary. Each field is set and read through a plain accessor pair
 * and stays null until set.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示小图，标题，标示信息
 * 
 */
public class ADViewHolder4 {
    /**
     * The Style2 suffix matches the Style1 small-ad fields in ADViewHolder3.
     */
    private TextView txtADSmallTitleStyle2;
    private ImageView imgADSmallStyle2;
    private TextView txtADSmallSubscriptStyle2;

    public TextView getTxtADSmallTitleStyle2() {
        return txtADSmallTitleStyle2;
    }

    public void setTxtADSmallTitleStyle2(TextView txtADSmallTitleStyle2) {
        this.txtADSmallTitleStyle2 = txtADSmallTitleStyle2;
    }

    public ImageView getImgADSmallStyle2() {
        return imgADSmallStyle2;
    }

    public void setImgADSmallStyle2(ImageView imgADSmallStyle2) {
        this.imgADSmallStyle2 = imgADSmallStyle2;
    }

    public TextView getTxtADSmallSubscriptStyle2() {
        return txtADSmallSubscriptStyle2;
    }

    public void setTxtADSmallSubscriptStyle2(TextView txtADSmallSubscriptStyle2) {
        this.txtADSmallSubscriptStyle2 = txtADSmallSubscriptStyle2;
    }

}
