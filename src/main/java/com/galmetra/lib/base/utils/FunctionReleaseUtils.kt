package com.galmetra.lib.base.utils

import com.galmetra.lib.base.GlobalData

/**
 * Whether the corp released a function or holds a mobile app, from what sign-in put in GlobalData.
 */
object FunctionReleaseUtils {
    @JvmStatic
    fun isReleaseFunction(functionName: String): Boolean =
        GlobalData.getInstance().releasedFunctions.contains(functionName)

    @JvmStatic
    fun hasMobileApp(appCode: String): Boolean =
        GlobalData.getInstance().mobileApps.any { it.appCode == appCode }
}
