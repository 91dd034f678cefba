package com.welmenia.media.style.ui.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import com.welmenia.media.extensions.getActivity

/**
 * 全局的等待框
 */
object DialogManager {

    private var mDialog: Dialog? = null

    /**
     * 显示等待框（context 不在 Activity 中时不显示）
     */
    fun wait(context: Context) {
        waitDismiss()
        val activity = context.getActivity() ?: return
        mDialog = ProgressDialog(activity).apply {
            setCancelable(false)
            show()
        }
    }

    fun waitDismiss() {
        mDialog?.dismiss()
        mDialog = null
    }
}
