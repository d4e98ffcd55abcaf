/*
 * Declares the Retrofit POST endpoints the index module uses, each returning an RxJava Observable
 * of BaseResponse around its payload. IndexTabModel creates this service through RetrofitManager
 * and unwraps the responses. Calls that take a body send a string map as the request body.
 */
package com.galmetra.biz.index.api

import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.IndexTabBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface IndexApiService{

    /**
     * This endpoint takes no body, and its Boolean is what IndexTabModel.isShowEndless emits.
     */
    @POST("video/hideVideoInfo.do")
    fun hideVideoInfo(): Observable<BaseResponse<Boolean>>

    // 底部
    @POST("csm/getUserTabListAndHomeData")
    fun getUserTabListAndHomeData(@Body body: Map<String, String>): Observable<BaseResponse<List<IndexTabBean>>>

    /**
     * 是否开启直播水印
     */
    @POST("live/canEnableWatermark.do")
    fun getEnableLiveWaterMark(@Body body: Map<String, String>): Observable<BaseResponse<Boolean>>

    /**
     * 最新版本
     */
    @POST("mobile/getLatestAppVersion.do")
    fun getLatestAppVersion(@Body body: Map<String, String>): Observable<BaseResponse<AppVersionBean>>

    /**
     * popUp 信息
     */
    @POST("csm/listPopUpInfo.do")
    fun listPopUpInfo(): Observable<BaseResponse<List<PopUpInfoBean>>>


}
