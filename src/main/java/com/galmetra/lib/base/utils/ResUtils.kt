/*
 * Reads string, colour and drawable resources through the application context from Utils.getApp(),
 * so Kotlin and Java callers need no Context of their own.
 */
package com.galmetra.lib.base.utils

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * Resources of the app, outside any screen.
 */
object ResUtils {
    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String = Utils.getApp().getString(id, *args)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(Utils.getApp(), id)
}
