/*
 * Retrofit calls for avatar frames: queryFaceFrameInfo fetches the frames the user owns, those
 * they don't and the one they wear, and saveUserFaceFrame sets the worn frame. Both post a string
 * map as the body.
 */
package com.galmetra.android.defaults.me.api

import com.galmetra.android.defaults.me.api.bean.QueryFaceFrameInfoBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MeFaceFrameApiService {
    @POST("uc/queryFaceFrameInfo.do")
    fun queryFaceFrameInfo(@Body body: Map<String, String>): Observable<BaseResponse<QueryFaceFrameInfoBean>>

    @POST("uc/saveUserFaceFrame.do")
    fun saveUserFaceFrame(@Body body: Map<String, String>): Observable<BaseResponse<Boolean>>
}
