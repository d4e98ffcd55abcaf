/*
 * Wraps the IndexApiService calls in Observables for the index screens. Each method builds its
 * request body map, applies SchedulerUtils.ioToMain, and then unwraps the BaseResponse through
 * ResponseUtils. Most methods use handleResult and emit the bare payload. getPopUpInfo uses
 * handleResultNullable instead and emits a BizResultNullable wrapper. The service proxy is created
 * once per model instance and shared by every method.
 */
package com.galmetra.biz.index.mvp.model

import com.galmetra.biz.index.api.IndexApiService
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.IndexTabBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable

class IndexTabModel {
    private val apiService = RetrofitManager.createApiService(IndexApiService::class.java)

    fun getUserTabListAndHomeData(): Observable<List<IndexTabBean>> {
        return apiService.getUserTabListAndHomeData(mapOf("terminal" to "APP"))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
    }

    fun isShowEndless(): Observable<Boolean> {
        // The server's Boolean is passed through unchanged, so "show endless" is whatever the
        // hideVideoInfo endpoint returns.
        return apiService.hideVideoInfo()
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
    }

    /**
     * 是否开启直播水印
     */
    fun getEnableLiveWaterMark(): Observable<Boolean> {
        val userInfo = GlobalData.getInstance().getUserInfo()
        // If there is no user info or corpCode is null, the "corpCode" key is still sent, with an
        // empty string as its value.
        val corpCode = userInfo?.corpCode ?: ""
        return apiService.getEnableLiveWaterMark(mapOf("corpCode" to corpCode))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())

    }

    /**
     * 最新版本
     */
    fun getLatestAppVersion(
        appId: String,
        terminal: String,
        clientVersion: String
    ): Observable<AppVersionBean> {
        return apiService.getLatestAppVersion(
            mapOf(
                "appId" to appId, "terminal" to terminal,
                "clientVersion" to clientVersion
            )
        )
            .compose(SchedulerUtils.ioToMain<BaseResponse<AppVersionBean>>())
            .compose(ResponseUtils.handleResult())
    }

    /**
     * 获取popup 信息
     */
    fun getPopUpInfo(): Observable<BizResultNullable<List<PopUpInfoBean>>> {
        return apiService.listPopUpInfo()
            .compose(
                SchedulerUtils.ioToMain<BaseResponse<List<PopUpInfoBean>>>()
            )
            .compose(ResponseUtils.handleResultNullable())
    }
}
