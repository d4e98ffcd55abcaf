package com.galmetra.lib.base.utils

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult

/**
 * Checks of CC calls that components share.
 */
object CCUtils {

    /**
     * True when the call's context is no Activity (a screen can't be opened from it); the caller
     * has then been answered an error.
     */
    @JvmStatic
    fun checkContextInstanceOfActivity(cc: CC): Boolean {
        if (cc.context is Activity) return false
        CC.sendCCResult(cc.callId, CCResult.error("the call's context is not an Activity"))
        return true
    }
}
