package com.easefun.polyv.live

import com.easefun.polyv.standin.LiveServer
import com.galmetra.lib.base.net.RetrofitManager

/**
 * Sets up the live SDKs, each once: the live room SDK (watching and playback) and the push SDK.
 * Their server is reached at the app's server setting, read at each request. The push SDK's crash
 * reporting (PolyvRTMPSDKClient.initCrashReport) is not started: it would send reports to the
 * vendor's servers, which this build does not reach.
 */
object PolyvCloudClassApp {
    private var cloudReady = false
    private var rtmpReady = false

    @JvmStatic
    fun initCloud() {
        if (cloudReady) return
        LiveServer.init { RetrofitManager.baseUrl }
        cloudReady = true
    }

    @JvmStatic
    fun initRTMP() {
        if (rtmpReady) return
        LiveServer.init { RetrofitManager.baseUrl }
        rtmpReady = true
    }
}
