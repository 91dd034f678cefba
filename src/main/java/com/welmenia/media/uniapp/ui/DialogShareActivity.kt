/*
 * An activity shown as a full-width sheet pinned to the bottom of the screen that lists share
 * targets from shareItems and runs the chosen one against a ShareModel read from the launching
 * intent. onCreate reads the theme's activity-open animation pair, lays out the window and builds
 * the list through ThirdPartyBuilder. A tap passes its position to gotoShare and then closes the
 * activity. gotoShare looks that position up in shareItems again, so the list order and the
 * indexes must stay aligned.
 */
package com.welmenia.media.uniapp.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.welmenia.media.extensions.throttleClick
import com.welmenia.media.extensions.toColorInt
import com.welmenia.media.extensions.toDrawable
import com.welmenia.media.extensions.viewBinding
import com.welmenia.media.provider.center.startCenterUserFeedBack
import com.welmenia.media.style.share.ShareModel
import com.welmenia.media.style.share.ThirdPartyBuilder
import com.welmenia.media.style.share.share
import com.welmenia.media.style.share.shareCopyLink
import com.welmenia.media.style.share.shareItems
import com.welmenia.media.style.ui.popup.withLogin
import com.welmenia.media.uniapp.R
import com.welmenia.media.uniapp.databinding.UniActivityShareDialogBinding
import android.support.v7.app.AppCompatActivity

class DialogShareActivity : AppCompatActivity() {

    private val binding by viewBinding<UniActivityShareDialogBinding>()

    private var mShareModel: ShareModel? = null

    /**
     * Both stay -1 until onCreate runs; if the theme lacks the attribute, getResourceId returns 0,
     * and overridePendingTransition treats 0 as no animation.
     */
    private var activityOpenEnterAnimation = -1
    private var activityOpenExitAnimation = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uni_activity_share_dialog)

        // Read the theme's open animations so finish() can reuse them
        val typedArray = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowAnimationStyle))
        val windowAnimationStyleResId = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        // Resolves the style found above; index 0 is the enter animation and index 1 the exit, in
        // the same order as the attribute array.
        val animationStyleTypedArray = theme.obtainStyledAttributes(
            windowAnimationStyleResId, intArrayOf(
                android.R.attr.activityOpenEnterAnimation,
                android.R.attr.activityOpenExitAnimation
            )
        )
        activityOpenEnterAnimation = animationStyleTypedArray.getResourceId(0, 0)
        activityOpenExitAnimation = animationStyleTypedArray.getResourceId(1, 0)
        animationStyleTypedArray.recycle()

        window.setGravity(Gravity.BOTTOM)
        // The edited attributes must be assigned back to the window to take effect.
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp

        // If the extra is absent this stays null, and tapping an item neither shares nor closes
        // the sheet.
        mShareModel = intent?.getParcelableExtra("intent_data")

        // The list is built in shareItems order, which is what lets gotoShare index shareItems by
        // the tapped position.
        val data = shareItems.map {
            ThirdPartyBuilder.Item(it.iconId.toDrawable(), it.title)
        }
        val dialogThirdParty = ThirdPartyBuilder.Builder()
            .add(data)
            .textColor(R.color.black.toColorInt())
            .build()
        dialogThirdParty.buildDialogRecyclerView(binding.commonRecyclerView) {
            if (mShareModel != null) {
                gotoShare(mShareModel!!, it)
                finish()
            }
        }
        binding.shieldRecyclerView.visibility = View.GONE

        binding.btnCancel.throttleClick {
            finish()
        }
    }

    private fun gotoShare(shareModel: ShareModel, position: Int) {
        // A null or empty URL stops every branch, Complain included, though the caller still
        // finishes the activity.
        if (shareModel.shareUrl.isNullOrEmpty()) {
            ToastUtils.showLong(R.string.str_share_link_invalid)
            return
        }
        val item = shareItems[position]
        when (item.type) {
            "Copy" -> {
                shareModel.shareUrl.shareCopyLink()
            }
            "Complain" -> {
                withLogin {
                    startCenterUserFeedBack()
                }
            }
            else -> {
                // Any type other than Copy or Complain goes to the generic share with a callback
                // that ignores its result.
                item.share(shareModel, true) { _, _ -> }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish(), so the open animations are used for this closing
        // transition.
        overridePendingTransition(activityOpenEnterAnimation, activityOpenExitAnimation)
    }
}
