package com.galmetra.lib.base.utils

import java.util.Locale

object LanguageUtils {
    /** The system language as "language_COUNTRY" (e.g. "zh_CN", "en_US"). */
    @JvmStatic
    fun getSystemLanguage(): String = Locale.getDefault().toString()
}
