/*
 * Plain stand-in for the push-stream screen: pushing video is a camera's and an encoder's work, so
 * this screen only shows the settings it was started with.
 */
package com.easefun.polyv.live.rtmp

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class PolyvRTMPActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        setContentView(TextView(this).apply {
            text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
        })
    }
}
