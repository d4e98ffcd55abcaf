/*
 * Turns each MineApiService call into an Observable of the unwrapped payload for
 * MineIndexPresenter: the body comes from the signed-in user in GlobalData, the scheduler
 * transformer is applied, then ResponseUtils unwraps the BaseResponse. Nothing is cached between
 * calls.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable

class MineIndexModel {
    /**
     * One Retrofit service built with the model and reused by all its calls.
     */
    private val apiService = RetrofitManager.createApiService(MineApiService::class.java)

    /** The signed-in user (empty fields without one). */
    private fun user(): Map<String, String> = GlobalData.getInstance().userInfo.let {
        // A missing user gives {userId="", corpCode=""}; the map is built when a model method is
        // called, so it reflects GlobalData at that moment.
        mapOf("userId" to (it?.userId ?: ""), "corpCode" to (it?.corpCode ?: ""))
    }

    fun getUserBaseInfo(): Observable<UserInfoBean> =
        apiService.getUserBaseInfo(user()).compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    fun getUserStatistics(userId: String): Observable<UserStatisticsBean> =
        apiService.getUserStatistics(user() + ("userId" to userId))
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    fun saveSign(): Observable<SignInInfoBean> =
        apiService.saveSign(user()).compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    fun haveSignToday(): Observable<Boolean> =
        apiService.haveSignToday(user()).compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    fun listGroupSso(): Observable<BizResultNullable<List<GroupBean>>> =
        apiService.listGroupSso(user()).compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResultNullable())

    fun countUnreadAppNotice(): Observable<Int> =
        apiService.countUnreadAppNotice(user()).compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    fun countUnreadCommunication(): Observable<Int> =
        apiService.countUnreadCommunication(user()).compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    fun getOnlineServiceLink(): Observable<String> =
        apiService.getOnlineServiceLink(user()).compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())
}
