package com.galmetra.lib.base.bean

/**
 * Animations a caller asks a screen to open or close with (passed as anim resource ids).
 */
object PendingTransition {
    const val SLIDE_IN_LEFT = android.R.anim.slide_in_left
    const val SLIDE_OUT_RIGHT = android.R.anim.slide_out_right
}
