/*
 * Holds the title, small image, summary and subscript views of one ad item layout. Each field is
 * reached only through a plain getter and setter pair that store and return the reference
 * unchanged.
 */
package com.belretro.mynews.index.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示标题，小图 摘要 标示信息
 * 
 */
public class ADViewHolder3 {
    /**
     * Although the class is numbered 3, its fields use the Small...Style1 names. They pair with
     * the Small...Style2 names in ADViewHolder4, just as ADViewHolder1 and ADViewHolder2 pair the
     * Big names.
     */
    private TextView txtADSmallTitleStyle1;
    private ImageView imgADSmallStyle1;
    private TextView txtADSmallSummaryStyle1;
    private TextView txtADSmallSubscriptStyle1;

    public TextView getTxtADSmallTitleStyle1() {
        return txtADSmallTitleStyle1;
    }

    public void setTxtADSmallTitleStyle1(TextView txtADSmallTitleStyle1) {
        this.txtADSmallTitleStyle1 = txtADSmallTitleStyle1;
    }

    public ImageView getImgADSmallStyle1() {
        return imgADSmallStyle1;
    }

    public void setImgADSmallStyle1(ImageView imgADSmallStyle1) {
        this.imgADSmallStyle1 = imgADSmallStyle1;
    }

    public TextView getTxtADSmallSummaryStyle1() {
        return txtADSmallSummaryStyle1;
    }

    public void setTxtADSmallSummaryStyle1(TextView txtADSmallSummaryStyle1) {
        this.txtADSmallSummaryStyle1 = txtADSmallSummaryStyle1;
    }

    public TextView getTxtADSmallSubscriptStyle1() {
        return txtADSmallSubscriptStyle1;
    }

    public void setTxtADSmallSubscriptStyle1(TextView txtADSmallSubscriptStyle1) {
        this.txtADSmallSubscriptStyle1 = txtADSmallSubscriptStyle1;
    }
}
