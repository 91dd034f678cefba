/*
 * Holds the title, large image and subscript views of one ad item layout, the same set as
 * ADViewHolder1 minus the summary. The fields start null, and the setters store the references as
 * given.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示标题，大图 标示信息
 * 
 */
public class ADViewHolder2 {
    /**
     * Field names end in Style2, which keeps them apart from the Style1 names in ADViewHolder1.
     */
    private TextView txtADBigTitleStyle2;
    private ImageView imgADBigStyle2;
    private TextView txtADBigSubscriptStyle2;

    public TextView getTxtADBigTitleStyle2() {
        return txtADBigTitleStyle2;
    }

    public void setTxtADBigTitleStyle2(TextView txtADBigTitleStyle2) {
        this.txtADBigTitleStyle2 = txtADBigTitleStyle2;
    }

    public ImageView getImgADBigStyle2() {
        return imgADBigStyle2;
    }

    public void setImgADBigStyle2(ImageView imgADBigStyle2) {
        this.imgADBigStyle2 = imgADBigStyle2;
    }

    public TextView getTxtADBigSubscriptStyle2() {
        return txtADBigSubscriptStyle2;
    }

    public void setTxtADBigSubscriptStyle2(TextView txtADBigSubscriptStyle2) {
        this.txtADBigSubscriptStyle2 = txtADBigSubscriptStyle2;
    }
}
