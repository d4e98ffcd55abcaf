/*
 * Maps sensor angles to requested screen orientations. Callers must enable the listener, and
 * nothing turns until setOnOrientationChangeAllowed supplies a check.
 */
package com.galmetra.lib.base.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

/**
 * Turns the activity with the device, while the allowed check answers true.
 */
class OrientationDetectorUtils(private val activity: Activity) : OrientationEventListener(activity) {
    private var allowed: (() -> Boolean)? = null

    fun setOnOrientationChangeAllowed(allowed: () -> Boolean) {
        this.allowed = allowed
    }

    override fun onOrientationChanged(orientation: Int) {
        // An unknown angle, or a check that is missing or false, skips the event.
        if (orientation == ORIENTATION_UNKNOWN || allowed?.invoke() != true) return
        // Angles between the bands, such as 45 or 200, return without a change, so the screen
        // keeps its orientation near the diagonals.
        val requested = when (orientation) {
            in 60..120 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            in 240..300 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            in 0..30, in 330..359 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> return
        }
        // The orientation is requested only when it differs, which avoids repeated requests for
        // the same one.
        if (activity.requestedOrientation != requested) activity.requestedOrientation = requested
    }
}
