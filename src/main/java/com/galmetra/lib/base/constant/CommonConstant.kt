package com.galmetra.lib.base.constant

import com.blankj.utilcode.util.AppUtils

object CommonConstant {
    /** ACache key: true when the user signed in through WeChat. */
    const val C_USER_LOGIN_FLAG = "C_USER_LOGIN_FLAG"

    /** Debug mode is the app's debuggable flag. */
    @JvmStatic
    fun getDebugMode(): Boolean = AppUtils.isAppDebug()
}
