/*
 * Turns a string resource into text drawn in a colour resource: ResUtils supplies both, and one
 * foreground-colour span covers the whole string, from 0 to its length.
 */
package com.galmetra.lib.base.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object StringFormatUtils {
    /** A string resource drawn in a colour resource. */
    @JvmStatic
    fun formatColorCharSequence(stringId: Int, colorId: Int): CharSequence {
        val text = SpannableString(ResUtils.getString(stringId))
        text.setSpan(ForegroundColorSpan(ResUtils.getColor(colorId)), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
