/*
 * Handles sign-out and, separately, per-screen screenshot blocking. logoutApp tears down local
 * state first: it releases the db session, stops the session upkeep job, starts the login screen
 * in a new task and finishes the other activities. Only when user info is stored does it then send
 * two logout requests through LogoutApiService, which is defined inside this object and built from
 * RetrofitManager. addWindowFlagSecure reads a per-app-code map from GlobalData to set or clear
 * FLAG_SECURE on a window, and it skips admin users.
 */
package com.galmetra.android.defaults.app.utils

import android.content.Context
import android.content.Intent
import android.view.Window
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil
import com.galmetra.android.defaults.uc.service.MaintainSessionCoroutine
import com.galmetra.android.defaults.uc.ui.LoginActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *  @des 一些项目通用方法类
 */

object AppCommonUtil {

    /***退出登录
     *1.deregisterMobileAppRel接口-->解除推送关系
     *2.logoutV2接口
     * @param context
     */
    @JvmStatic
    fun logoutApp(context: Context) {
        // Locks on the class object so logout calls from several threads run this teardown one at
        // a time. The inner block takes the same lock again, which works because JVM monitors are
        // reentrant.
        synchronized(AppCommonUtil::class.java) {
            // 释放掉db
            DaoSessionUtil.releaseDaoSession()
            // 停掉维护会话的job
            MaintainSessionCoroutine.stop()
            // FLAG_ACTIVITY_NEW_TASK lets context be any Context. Without it, starting an activity
            // from a non-Activity context throws.
            val intent = Intent(context, LoginActivity::class.java)
            // 没有任何栈时，以新的task启动的Activity存在哪里？？？
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            // Closes every activity that ActivityUtils tracks. The login screen has already been
            // requested on the line above.
            ActivityUtils.finishAllActivities()
            synchronized(AppCommonUtil::class.java) {
                // 登出接口
                val userInfo = GlobalData.getInstance().userInfo
                // When no user info is stored, no request is sent, but the local teardown above
                // has already run.
                userInfo?.let {
                    val logoutApiService: LogoutApiService = RetrofitManager.
                    createApiService(
                        LogoutApiService::class.java
                    )

                    // Both requests run after the screens are closed and the db is released. zip
                    // emits only when both respond, and it keeps only the logoutV2 result. A failure
                    // (offline, or an error answer) ends it quietly.
                    Observable.zip(
                        logoutApiService.deregisterMobileAppRel(
                            mapOf(
                                "appId" to "dcco",
                                "corpCode" to it.corpCode,
                                "userId" to it.userId
                            )
                        ),
                        logoutApiService.logoutV2(mapOf("mSessionId" to "")),
                        { _, logoutResp -> logoutResp }
                    ).doFinally {
                    }.subscribe({}, {})
                }
            }
        }
    }

    /**
     * For admins, or when the map is null, the window's flags stay as they are, so a FLAG_SECURE
     * set earlier remains in place.
     */
    @JvmStatic
    fun addWindowFlagSecure(window: Window, appCode: String) {
        if (!GlobalData.getInstance().isAdminRole) {
            GlobalData.getInstance().appBaseInfo.snapshotForbidMap?.let {
                // For example, "km_user" with km_user true turns the flag on. An unlisted code
                // gives false, so the flag is cleared.
                val isForbid = when (appCode) {
                    "up_my_course" -> it.els_course_center
                    "km_user" -> it.km_user
                    "els_mobile_my_course" -> it.my_course
                    "ems_my_exam" -> it.my_exam
                    else -> false
                }
                if (isForbid) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    /**
     * 退出登录接口Service
     */
    interface LogoutApiService {
        /**
         * Both endpoints send the params map as the request body and return a BaseResponse that
         * wraps a Boolean.
         */
        @POST("mobile/deregisterMobileAppRel.do")
        fun deregisterMobileAppRel(
            @Body params: Map<String, String>
        ): Observable<BaseResponse<Boolean>>

        @POST("user/logoutV2.do")
        fun logoutV2(
            @Body params: Map<String, String>
        ): Observable<BaseResponse<Boolean>>
    }
}
