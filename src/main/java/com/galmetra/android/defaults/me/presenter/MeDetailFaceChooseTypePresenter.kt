/*
 * Loads and saves the user's avatar frame through MeFaceFrameApiService. Each call runs on an IO
 * thread, answers on the main thread and is unwrapped by ResponseUtils.handleResult. The load goes
 * through addSubscription and hands its result to the view; the save runs fire-and-forget, and
 * only its failures are logged.
 */
package com.galmetra.android.defaults.me.presenter

import com.galmetra.android.defaults.me.api.MeFaceFrameApiService
import com.galmetra.android.defaults.me.contract.MeDetailFaceChooseTypeContract
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import com.orhanobut.logger.Logger

class MeDetailFaceChooseTypePresenter : BasePresenter<MeDetailFaceChooseTypeContract.View>(),
    MeDetailFaceChooseTypeContract.Presenter {
    private val apiService = RetrofitManager.createApiService(MeFaceFrameApiService::class.java)

    /**
     * With no signed-in user, an empty user id is sent rather than the request being skipped.
     */
    private fun userId() = GlobalData.getInstance().userInfo?.userId ?: ""

    override fun getQueryFaceFrameInfo() {
        // Registered through addSubscription so it belongs to the view's subscriptions; the safe
        // call drops the result when no view is attached, and a failure is only logged.
        addSubscription(apiService.queryFaceFrameInfo(mapOf("userId" to userId()))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
            .subscribe({ mRootView?.getQueryFaceFrameInfoResult(it) },
                { Logger.t("MeDetailFaceChooseType").e(it, "queryFaceFrameInfo") }))
    }

    /** Sent as the screen closes, so it is not tied to the view's subscriptions. */
    override fun saveUserFaceFrame(faceFrameId: String) {
        apiService.saveUserFaceFrame(mapOf("userId" to userId(), "faceFrameId" to faceFrameId))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())
            .subscribe({}, { Logger.t("MeDetailFaceChooseType").e(it, "saveUserFaceFrame") })
    }
}
