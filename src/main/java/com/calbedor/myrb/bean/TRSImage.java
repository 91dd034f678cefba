/*
 * Mutable Parcelable value for one image viewer entry, with public url, title and description
 * fields. writeToParcel and the Parcel constructor use the same order, url then title then des,
 * and must stay in step. CREATOR rebuilds instances through that constructor.
 */
package com.calbedor.myrb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片浏览器中的一张图片：地址、标题和描述
 */
public class TRSImage implements Parcelable {
    public String url;
    public String title;
    public String des;

    public TRSImage() {
    }

    protected TRSImage(Parcel in) {
        url = in.readString();
        title = in.readString();
        des = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(des);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TRSImage> CREATOR = new Creator<TRSImage>() {
        @Override
        public TRSImage createFromParcel(Parcel in) {
            return new TRSImage(in);
        }

        @Override
        public TRSImage[] newArray(int size) {
            return new TRSImage[size];
        }
    };
}
