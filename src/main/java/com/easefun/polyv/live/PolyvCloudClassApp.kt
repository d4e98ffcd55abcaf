package com.easefun.polyv.live

import com.easefun.polyv.standin.LiveServer
import com.galmetra.lib.base.net.RetrofitManager

/**
 * Sets up the live SDKs: the live room SDK (watching and playback) and the push SDK.
 * Their server is reached at the app's server setting, read at each request. The push SDK's crash
 * reporting (PolyvRTMPSDKClient.initCrashReport) is not started: it would send reports to the
 * vendor's servers, which this build does not reach.
 */
object PolyvCloudClassApp {
    @JvmStatic
    fun initCloud() {
        LiveServer.init { RetrofitManager.baseUrl }
    }

    @JvmStatic
    fun initRTMP() {
        LiveServer.init { RetrofitManager.baseUrl }
    }
}
