/*
 * Keeps at most one modal, non-cancelable progress dialog: wait dismisses any earlier one before
 * showing a new one. Only a WeakReference to the dialog is held.
 */
package com.welmenia.media.style.ui.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import com.welmenia.media.extensions.getActivity
import java.lang.ref.WeakReference

/**
 * 全局的等待框
 */
object DialogManager {

    private var mDialog: WeakReference<Dialog>? = null

    /**
     * 显示等待框（context 不在 Activity 中时不显示）
     */
    fun wait(context: Context) {
        waitDismiss()
        val activity = context.getActivity() ?: return
        mDialog = WeakReference(ProgressDialog(activity).apply {
            setOwnerActivity(activity)
            setCancelable(false)
            show()
        })
    }

    fun waitDismiss() {
        val dialog = mDialog?.get()
        mDialog = null
        // The dismiss is skipped once the owner activity is destroyed. A dialog with no owner is
        // still dismissed, because the check compares against true.
        if (dialog != null && dialog.ownerActivity?.isDestroyed != true) dialog.dismiss()
    }
}
