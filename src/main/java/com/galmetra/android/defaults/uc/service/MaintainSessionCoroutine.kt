/*
 * Keeps a server session alive by posting a server-time request every five minutes while the app
 * is in the foreground and online. start cancels any earlier loop and launches a GlobalScope
 * coroutine that waits, checks both conditions and calls launchMaintainSession, then waits again.
 * stop cancels that loop. Requests go through a lazily built Retrofit service.
 */
package com.galmetra.android.defaults.uc.service

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.http.POST

object MaintainSessionCoroutine {
    private var jobCoroutine :Job? = null
    private val apiService by lazy { RetrofitManager.createApiService(MaintainApiService::class.java) }

    @JvmStatic
    fun start(){
        // Cancelling first means repeated start calls leave only one loop running.
        jobCoroutine?.cancel()
        jobCoroutine = GlobalScope.launch {
            // 5*60*1000 is 300000 ms, so the first ping comes five minutes after start, not at
            // once.
            delay(5*60*1000L)
            while (true){
                if(AppUtils.isAppForeground() && NetworkUtils.isConnected()){
                    launchMaintainSession()
                }
                delay(5*60*1000L)
            }
        }
    }

    @JvmStatic
    fun launchMaintainSession(){
       GlobalScope.launch {
            // The server time in the response, or a failure, is discarded.
            apiService.getServerTime().subscribe({}, {})
       }
    }

    @JvmStatic
    fun stop(){
        jobCoroutine?.cancel()
        jobCoroutine = null
    }

    interface MaintainApiService{
        @POST("mobile/getServerTime.do")
        fun getServerTime(): Observable<BaseResponse<Long>>
    }
}
