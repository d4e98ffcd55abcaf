/*
 * One shared field holds the dialog, so any screen's dismiss closes whatever dialog was shown
 * last.
 */
package com.galmetra.lib.base.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * One loading dialog at a time, shown over an activity.
 */
object LoadingUtils {
    private var dialog: Dialog? = null

    fun showLoading(context: Context) {
        // Any earlier dialog is dismissed first, so at most one is held.
        dismissLoading()
        // With a non-Activity context, no dialog is shown.
        val activity = context as? Activity ?: return
        if (activity.isFinishing) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            show()
        }
    }

    fun dismissLoading() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }

    fun isShowing(): Boolean = dialog?.isShowing == true
}
