package com.galmetra.lib.base.constant

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.galmetra.android.defaults.R

object CommonConstant {
    /** ACache key: true when the user signed in through WeChat. */
    const val C_USER_LOGIN_FLAG = "C_USER_LOGIN_FLAG"

    /** Debug mode is the app's debuggable flag. */
    @JvmStatic
    fun getDebugMode(): Boolean = AppUtils.isAppDebug()

    /** The live account (string resources: settings of this build, not keys of a real account). */
    @JvmStatic
    val POLYV_APP_ID: String get() = Utils.getApp().getString(R.string.polyv_app_id)

    @JvmStatic
    val POLYV_APP_SECRET: String get() = Utils.getApp().getString(R.string.polyv_app_secret)

    @JvmStatic
    val POLYV_USER_ID: String get() = Utils.getApp().getString(R.string.polyv_user_id)
}
