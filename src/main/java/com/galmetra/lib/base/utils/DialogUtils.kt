/*
 * Shows the exit prompt, with button texts colored through StringFormatUtils.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.galmetra.android.defaults.R

object DialogUtils {
    /** Asks whether to leave the app; leaving closes all of its screens. */
    @JvmStatic
    fun showAppExitDialog(context: Context) {
        MaterialDialog(context).show {
            message(R.string.lib_base_app_exit_message)
            positiveButton(text = StringFormatUtils.formatColorCharSequence(R.string.lib_base_app_exit, R.color.blue_remind)) {
                // Finishing every activity closes the app's screens; no other cleanup runs here.
                ActivityUtils.finishAllActivities()
            }
            // The negative button has no action, so it only closes the dialog.
            negativeButton(text = StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9))
        }
    }
}
