package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.galmetra.android.defaults.R
import razerdp.basepopup.BasePopupWindow
import kotlin.math.abs
import kotlin.random.Random

/**
 * Swipe captcha: the learner drags the slider to the marked place (the slider's secondary
 * progress). Close enough passes; a miss draws a new place; quitting fails. Only the slider and the
 * quit button close it.
 */
class CourseSwipeCaptchaPopup(context: Context) : BasePopupWindow(context) {

    private var onSuccess: (() -> Unit)? = null
    private var onFailed: (() -> Unit)? = null
    private val slider: SeekBar
    private val tip: TextView

    init {
        setContentView(R.layout.popup_course_swipe_captcha)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        slider = findViewById(R.id.sbCourseSwipeCaptcha)
        tip = findViewById(R.id.tvCourseSwipeCaptchaTip)
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                check()
            }
        })
        findViewById<View>(R.id.btnCourseSwipeCaptchaQuit).setOnClickListener {
            dismiss()
            onFailed?.invoke()
        }
    }

    fun showPopupWindow(onSuccess: (() -> Unit)?, onFailed: (() -> Unit)?) {
        this.onSuccess = onSuccess
        this.onFailed = onFailed
        tip.setText(R.string.course_swipe_captcha_tip)
        newPlace()
        showPopupWindow()
    }

    /** Marks a new place, away from the start and from the last place, and puts the slider back. */
    private fun newPlace() {
        val last = slider.secondaryProgress
        var place: Int
        do {
            place = Random.nextInt(MIN_PLACE, slider.max + 1)
        } while (place == last)
        slider.secondaryProgress = place
        slider.progress = 0
    }

    private fun check() {
        if (abs(slider.progress - slider.secondaryProgress) <= TOLERANCE) {
            dismiss()
            onSuccess?.invoke()
        } else {
            tip.setText(R.string.course_swipe_captcha_miss)
            newPlace()
        }
    }

    private companion object {
        /** How far from the marked place the slider may stop and still pass. */
        const val TOLERANCE = 3
        const val MIN_PLACE = 20
    }
}
