package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.SPUtils

/**
 * The app's shared preferences (signed-in user under CURRENTUSER, language, …).
 */
object TbcSPUtils {
    @JvmStatic
    fun getSP(): SPUtils = SPUtils.getInstance("tbc_sp")
}
