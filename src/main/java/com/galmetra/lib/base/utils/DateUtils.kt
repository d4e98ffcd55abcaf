package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.TimeUtils

object DateUtils {
    /** A time in milliseconds in the given pattern. */
    @JvmStatic
    fun transferLongToDate(pattern: String, millis: Long): String = TimeUtils.millis2String(millis, pattern)
}
