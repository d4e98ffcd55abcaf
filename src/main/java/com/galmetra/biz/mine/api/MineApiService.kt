/*
 * Declares the Retrofit POST endpoints that MineIndexModel calls; each takes a string map sent as
 * the request body and returns an Observable of BaseResponse around the payload, which the model
 * unwraps.
 */
package com.galmetra.biz.mine.api

import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The "mine" page's endpoints; each body names the user (userId, corpCode).
 */
interface MineApiService {
    @POST("uc/getUserBaseInfo")
    fun getUserBaseInfo(@Body body: Map<String, String>): Observable<BaseResponse<UserInfoBean>>

    @POST("uc/getUserStatistics")
    fun getUserStatistics(@Body body: Map<String, String>): Observable<BaseResponse<UserStatisticsBean>>

    @POST("sign/saveSign")
    fun saveSign(@Body body: Map<String, String>): Observable<BaseResponse<SignInInfoBean>>

    /**
     * Only answers whether the user signed in today; saveSign above is the call that records a
     * sign-in.
     */
    @POST("sign/haveSignToday")
    fun haveSignToday(@Body body: Map<String, String>): Observable<BaseResponse<Boolean>>

    @POST("uc/listGroupSso")
    fun listGroupSso(@Body body: Map<String, String>): Observable<BaseResponse<List<GroupBean>>>

    /**
     * Returns the unread notice count as a bare Int; the endpoint below does the same for unread
     * messages.
     */
    @POST("msg/countUnreadAppNotice")
    fun countUnreadAppNotice(@Body body: Map<String, String>): Observable<BaseResponse<Int>>

    @POST("im/countUnreadMessage")
    fun countUnreadCommunication(@Body body: Map<String, String>): Observable<BaseResponse<Int>>

    @POST("cs/getOnlineServiceLink")
    fun getOnlineServiceLink(@Body body: Map<String, String>): Observable<BaseResponse<String>>
}
