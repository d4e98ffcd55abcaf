package com.galmetra.lib.base.utils

import android.content.Context

/**
 * The course anti-cheat check as the course player drives it.
 */
interface PreventCheatIntervalBase {
    /**
     * Starts the countdown; when it fires, onRespondMethod decides whether the check is asked, and
     * its outcome reaches onSuccess or onFailed.
     */
    fun startPreventCheatCountdown(
        context: Context,
        onRespondMethod: (() -> Boolean?)?,
        onSuccess: (() -> Unit)?,
        onFailed: (() -> Unit)?
    )

    fun destroy()

    fun pause()

    fun resume()
}
