/*
 * Groups the title, large image, summary and subscript views of one ad item layout. Each field is
 * written and read only through its own getter and setter, which store and return the reference
 * unchanged, so a field stays null until its setter is called.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示大图，标题，摘要信息，标示信息
 * 
 */
public class ADViewHolder1 {
    private TextView txtADBigTitleStyle1;
    private ImageView imgADBigStyle1;
    /**
     * The summary view is the one field that ADViewHolder2 lacks; that class otherwise holds the
     * same three kinds of view.
     */
    private TextView txtADBigSummaryStyle1;
    private TextView txtADBigSubscriptStyle1;

    public TextView getTxtADBigTitleStyle1() {
        return txtADBigTitleStyle1;
    }

    public void setTxtADBigTitleStyle1(TextView txtADBigTitleStyle1) {
        this.txtADBigTitleStyle1 = txtADBigTitleStyle1;
    }

    public ImageView getImgADBigStyle1() {
        return imgADBigStyle1;
    }

    public void setImgADBigStyle1(ImageView imgADBigStyle1) {
        this.imgADBigStyle1 = imgADBigStyle1;
    }

    public TextView getTxtADBigSummaryStyle1() {
        return txtADBigSummaryStyle1;
    }

    public void setTxtADBigSummaryStyle1(TextView txtADBigSummaryStyle1) {
        this.txtADBigSummaryStyle1 = txtADBigSummaryStyle1;
    }

    public TextView getTxtADBigSubscriptStyle1() {
        return txtADBigSubscriptStyle1;
    }

    public void setTxtADBigSubscriptStyle1(TextView txtADBigSubscriptStyle1) {
        this.txtADBigSubscriptStyle1 = txtADBigSubscriptStyle1;
    }

}
