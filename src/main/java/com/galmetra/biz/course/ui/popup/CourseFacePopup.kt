package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.view.View
import com.galmetra.android.defaults.R
import razerdp.basepopup.BasePopupWindow

/**
 * Tells the learner that a face check is due. Only its two buttons close it: verify or quit.
 */
class CourseFacePopup(context: Context) : BasePopupWindow(context) {

    private var onVerify: (() -> Unit)? = null
    private var onQuit: (() -> Unit)? = null
    private var onShow: (() -> Unit)? = null

    init {
        setContentView(R.layout.popup_course_face)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        findViewById<View>(R.id.btnCourseFaceVerify).setOnClickListener {
            dismiss()
            onVerify?.invoke()
        }
        findViewById<View>(R.id.btnCourseFaceQuit).setOnClickListener {
            dismiss()
            onQuit?.invoke()
        }
    }

    /**
     * @param onShow called each time the popup shows
     */
    fun showPopupWindow(onVerify: () -> Unit, onQuit: () -> Unit, onShow: (() -> Unit)? = null) {
        this.onVerify = onVerify
        this.onQuit = onQuit
        this.onShow = onShow
        showPopupWindow()
    }

    override fun onShowing() {
        super.onShowing()
        onShow?.invoke()
    }
}
