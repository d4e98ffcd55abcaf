/*
 * Shows a centered connectivity prompt that neither an outside tap nor the back key closes, so the
 * user must pick one of its three controls. Two of them dismiss the popup, one after saving a
 * per-user value in shared preferences, and the third finishes the host activity.
 */
package com.galmetra.android.defaults.els.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import java.util.Date
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class CheckInternetConnectivityPopup(context: Context) : BasePopupWindow(context) {
    init {
        setPopupGravity(Gravity.CENTER)
        init()
        setOutSideDismiss(false)
    }

    private fun init() {
        with(contentView) {
            findViewById<TextView>(R.id.tvCheckInternetConnectivityOnlyOnce)
                .setOnClickListener {
                    dismiss()
                }
            findViewById<TextView>(R.id.tvCheckInternetConnectivityOnlyToday)
                .setOnClickListener {
                    // Stores a timestamp under the user's id so the prompt is skipped for today
                    GlobalData.getInstance().userInfo?.let {
                        // The current time is turned into a string and back into epoch
                        // milliseconds before the 4-hour helper gets it, and the result is keyed
                        // by userId; with no logged-in user nothing is stored, but the popup still
                        // closes.
                        TbcSPUtils.getSP().put(it.userId, DateUtils.getBeforeXHourDateString(4, DateUtils.transferStringDateToLong("yyyy-MM-dd HH:mm:ss", TimeUtils.date2String(Date()))))
                    }
                    dismiss()
                }
            // Closing leaves the whole screen, not just the popup; the cast means the popup must
            // be built with an ElsDetailNewActivity as its context, or this tap throws.
            findViewById<ImageView>(R.id.ivCheckInternetConnectivityClose)
                .setOnClickListener {
                    (context as ElsDetailNewActivity).finish()
                }
        }
    }

    override fun onCreateContentView(): View =
        createPopupById(R.layout.check_internet_connectivity_popup_layout)

    override fun onCreateShowAnimation(): Animation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()

    override fun onCreateDismissAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss()

    /**
     * Returning false keeps the back key from dismissing the popup, matching
     * setOutSideDismiss(false).
     */
    override fun onBackPressed(): Boolean = false
}
