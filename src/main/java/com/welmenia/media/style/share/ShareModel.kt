/*
 * Carries the four share fields and implements Parcelable by hand, so a model can be put into an
 * Intent or Bundle and rebuilt on the other side.
 */
package com.welmenia.media.style.share

import android.os.Parcel
import android.os.Parcelable

/**
 * 分享内容
 */
class ShareModel(
    val shareUrl: String?,
    val shareTitle: String?,
    val shareImageUrl: String?,
    val shareDescription: String?
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel; changing one side alone would
     * swap values between fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shareUrl)
        dest.writeString(shareTitle)
        dest.writeString(shareImageUrl)
        dest.writeString(shareDescription)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the static field that Android looks up by that name to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ShareModel> {
        override fun createFromParcel(source: Parcel) =
            ShareModel(source.readString(), source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<ShareModel>(size)
    }
}
