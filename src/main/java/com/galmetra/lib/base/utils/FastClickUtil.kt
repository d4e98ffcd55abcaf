package com.galmetra.lib.base.utils

import android.os.SystemClock

object FastClickUtil {
    private const val INTERVAL_MS = 1000L
    private var lastTime: Long? = null

    /**
     * True when the previous accepted call was less than a second ago (the call is then ignored);
     * otherwise the call is accepted and its time kept.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastTime
        if (last != null && now - last in 0 until INTERVAL_MS) return true
        lastTime = now
        return false
    }
}
