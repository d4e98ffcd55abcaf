/*
 * Routes calls made through the CC component framework under the name "biz_live" to four actions:
 * opening the live or playback viewer, opening the RTMP push screen, verifying an RTMP channel
 * login, and returning a LiveFacePopUp. The viewer path runs onCall, then
 * intent2PolyvCloudClassHomeActivity, then checkToken. checkToken parses a JSON parameter into
 * PolyvActivityInfo and hands it to loginLive or loginPlayback. Both share the lazily built
 * loginManager and, after a successful login, launch a cloud-class or e-commerce activity chosen
 * by startWay. A loading dialog is shown before each asynchronous login or verification and is
 * dismissed from its callbacks. The caller's context is cast to Activity when launching.
 */
package com.easefun.polyv.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.billy.cc.core.component.IMainThread
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.easefun.polyv.live.popup.LiveFacePopUp
import com.easefun.polyv.live.rtmp.PolyvRTMPActivity
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller
import com.easefun.polyv.livecommon.module.config.PLVLiveScene
import com.easefun.polyv.livecommon.module.model.bean.PolyvActivityInfo
import com.easefun.polyv.liveecommerce.scenes.PLVECLiveEcommerceActivity
import com.easefun.polyv.livescenes.feature.login.IPLVSceneLoginManager
import com.easefun.polyv.livescenes.feature.login.PLVSceneLoginManager
import com.easefun.polyv.livescenes.feature.login.PolyvLiveLoginResult
import com.easefun.polyv.livescenes.feature.login.PolyvPlaybackLoginResult
import com.easefun.polyvsdk.rtmp.chat.PolyvChatManager
import com.easefun.polyvsdk.rtmp.core.login.IPolyvRTMPLoginListener
import com.easefun.polyvsdk.rtmp.core.login.PolyvRTMPLoginErrorReason
import com.easefun.polyvsdk.rtmp.core.login.PolyvRTMPLoginVerify
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.base.utils.LoadingUtils
import io.reactivex.disposables.Disposable

class BizLiveComponent : IComponent, IMainThread {

    private var verifyDispose: Disposable? = null
    private var isParticipant: Boolean = false
    private var getTokenDisposable: Disposable? = null
    private var liveDetailDisposable: Disposable? = null

    /**
     * One PLVSceneLoginManager is built on first use and reused by every live and playback login
     * of this component instance.
     */
    private val loginManager by lazy { PLVSceneLoginManager() }

    /**
     * The Boolean return tells CC whether the result will be sent later. The branches returning
     * false have either sent their result already or returned without one, while
     * verify_polyv_login returns true because its result comes from the verify callback.
     */
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "login_intent_polyv_login_activity" -> { //跳转进入直播界面
                // Initializes the cloud-class side before any login request is made on this path.
                PolyvCloudClassApp.initCloud()
                intent2PolyvCloudClassHomeActivity(cc, cc.context)
                return false
            }
            "create_polyv_live_streaming" -> { //跳转进入推流界面
                veryLoginThenIntent2PolyvMain(cc.context, cc)
                return false
            }
            "verify_polyv_login" -> { //校验渠道号，密码加载RTMP
                // Initializes RTMP before verification, which relies on it.
                PolyvCloudClassApp.initRTMP()
                verifyPolyvLogin(cc, cc.context)
                return true
            }
            "action_course_get_pop_up" -> {
                // Builds the popup with the caller's context and returns it as the result's no-key
                // value.
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(LiveFacePopUp(cc.context)))
                return false
            }
            else -> {
            }
        }
        // Any action name not matched above ends here with an unsupported-action error.
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    /**
     * Verifies the channelId and password parameters against the RTMP service. On success it
     * configures PolyvChatManager and reports success, and on error it maps the reason to a
     * message. This is the only action that shouldActionRunOnMainThread puts on the main thread.
     */
    private fun verifyPolyvLogin(cc: CC, context: Context) {
        LoadingUtils.showLoading(context)
        PolyvRTMPLoginVerify.verify(
            cc.getParamItem("channelId"),
            cc.getParamItem("password"),
            object : IPolyvRTMPLoginListener {
                override fun onSuccess(previewNicknameAvatar: Array<out String>?) {
                    LoadingUtils.dismissLoading()
                    // Reads appId and appSecret from the publish VO only after verification has
                    // succeeded, so the chat manager is configured from the verified channel's
                    // data.
                    PolyvChatManager.initConfig(PolyvRTMPLoginVerify.getPolyvPublishVO().appId, PolyvRTMPLoginVerify.getPolyvPublishVO().appSecret)
                    CC.sendCCResult(cc.callId, CCResult.success())
                }

                override fun onError(errorReason: PolyvRTMPLoginErrorReason?) {
                    // Only a non-null reason dismisses the loading dialog and sends an error
                    // result.
                    if (null != errorReason) {
                        Log.d("BizLiveComponent", "veryLoginThenIntent2PolyvMain: error")
                        LoadingUtils.dismissLoading()
                        // 按错误类型码转换为提示文案
                        val result = when (errorReason.type) {
                            1 -> "服务返回状态为空"
                            2 -> errorReason.msg
                            3 -> "无法连接网络"
                            4 -> "数据错误"
                            5 -> "请输入直播频道ID"
                            6 -> "请输入直播密码"
                            8 -> "登陆失败"
                            9 -> "请使用普通直播场景频道登录"
                            else -> "未知错误"
                        }
                        CC.sendCCResult(cc.callId, CCResult.error(result))
                    }
                }

            },
            Utils.getApp()
        )
    }

    /**
     * Returns early without sending a result when CCUtils.checkContextInstanceOfActivity returns
     * true. Otherwise success is sent right after the asynchronous login starts, so the caller's
     * success means the login began, not that an activity opened.
     */
    private fun intent2PolyvCloudClassHomeActivity(cc: CC, context: Context) {
        //检查传入的参数是否来自activity
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        checkToken(cc, context)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * Expects the no-key parameter to be a JSON String; any other type makes the cast throw.
     * Example: {"roomId":"123","vid":" "} has a vid that is blank after trimming, so loginLive
     * runs with channel id 123. A non-blank vid sends the call to loginPlayback, with roomId used
     * as the channel id.
     */
    private fun checkToken(cc: CC, context: Context) {
        LoadingUtils.showLoading(context)


        val bean: PolyvActivityInfo =
            GsonUtils.fromJson(cc.getParamItemWithNoKey() as String, PolyvActivityInfo::class.java)

        val vid: String? = bean.vid
        val roomId: String? = bean.roomId
        if (StringUtils.isTrimEmpty(vid)) { // 判断是否是直播还是点直播
            loginLive(context, roomId, bean)
        } else {
            loginPlayback(context, roomId, vid, bean)
        }
    }

    /**
     * 直播登陆
     * @param context
     * @param channelId 频道id
     */
    private fun loginLive(context: Context, channelId: String?, polyvActivityInfo: PolyvActivityInfo) {
        // 判断当前场景 教育云直播间还是电商直播间
        if (channelId.isNullOrEmpty()) {
            LoadingUtils.dismissLoading()
            return
        }
        // The comparison is case-sensitive and safe on null. "APP" selects e-commerce, while
        // "app", any other value or a null startWay selects cloud class.
        val curScene = if (polyvActivityInfo.startWay.equals("APP", false))
            PLVLiveScene.ECOMMERCE
        else
            PLVLiveScene.CLOUDCLASS
        loginManager.loginLive(
            CommonConstant.POLYV_APP_ID,
            CommonConstant.POLYV_APP_SECRET,
            CommonConstant.POLYV_USER_ID,
            channelId,
            object : IPLVSceneLoginManager.OnLoginListener<PolyvLiveLoginResult> {
                override fun onLoginSuccess(polyvLiveLoginResult: PolyvLiveLoginResult) {
                    LoadingUtils.dismissLoading()
                    // Registers the account constants with the channel config only after login
                    // succeeds and before any activity is launched.
                    PLVLiveChannelConfigFiller.setupAccount(CommonConstant.POLYV_USER_ID, CommonConstant.POLYV_APP_ID, CommonConstant.POLYV_APP_SECRET)
                    val channelType = polyvLiveLoginResult.channelType
                    when (curScene) {
                        // A scene is launched only when the SDK reports that it supports the
                        // returned channel type. Otherwise a toast explains that the type is not
                        // supported.
                        PLVLiveScene.CLOUDCLASS -> if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                            // context must be an Activity here, or the cast throws inside the
                            // callback.
                            val launchResult = PLVLCCloudClassActivity.launchLive(
                                context as Activity,
                                channelId,
                                channelType,
                                getViewerId(context),
                                getViewerName(context),
                                polyvActivityInfo
                            )
                            // Launch failures are reported only through a toast carrying the SDK's
                            // error message.
                            if (!launchResult.isSuccess) {
                                ToastUtils.showShort(launchResult.errorMessage)
                            }
                        } else {
                            ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type)
                        }
                        PLVLiveScene.ECOMMERCE -> if (PLVLiveScene.isLiveEcommerceSceneSupportType(channelType)) {
                            // Unlike the cloud-class launch, the e-commerce launch takes no
                            // channel type.
                            val launchResult = PLVECLiveEcommerceActivity.launchLive(
                                context as Activity,
                                channelId,
                                getViewerId(context),
                                getViewerName(context),
                                polyvActivityInfo
                            )
                            if (!launchResult.isSuccess) {
                                ToastUtils.showShort(launchResult.errorMessage)
                            }
                        } else {
                            ToastUtils.showShort(R.string.plv_scene_login_toast_liveecommerce_no_support_type)
                        }
                        else -> {
                        }
                    }
                }

                // A login failure dismisses the dialog, shows the failure message and prints the
                // stack trace. The CC result was already sent by
                // intent2PolyvCloudClassHomeActivity.
                override fun onLoginFailed(msg: String, throwable: Throwable) {
                    LoadingUtils.dismissLoading()
                    ToastUtils.showShort(msg)
                    throwable.printStackTrace()
                }
            })
    }

    /**
     * 直播回访登陆
     * @param context
     * @param channelId 频道id
     */
    private fun loginPlayback(context: Context, channelId: String?, vidID: String?, polyvActivityInfo: PolyvActivityInfo) {
        // 判断当前场景 教育云直播间还是电商直播间
        if (channelId.isNullOrEmpty() || vidID.isNullOrEmpty()) {
            LoadingUtils.dismissLoading()
            return
        }
        val curScene =
            if (polyvActivityInfo.startWay.equals("APP", false))
                PLVLiveScene.ECOMMERCE
            else
                PLVLiveScene.CLOUDCLASS

        // Mirrors loginLive but adds the vid and calls the playback launchers, which take one more
        // trailing argument.
        loginManager.loginPlayback(
            CommonConstant.POLYV_APP_ID,
            CommonConstant.POLYV_APP_SECRET,
            CommonConstant.POLYV_USER_ID,
            channelId,
            vidID,
            object : IPLVSceneLoginManager.OnLoginListener<PolyvPlaybackLoginResult> {
                override fun onLoginSuccess(polyvPlaybackLoginResult: PolyvPlaybackLoginResult) {
                    LoadingUtils.dismissLoading()
                    PLVLiveChannelConfigFiller.setupAccount(CommonConstant.POLYV_USER_ID, CommonConstant.POLYV_APP_ID, CommonConstant.POLYV_APP_SECRET)
                    val channelType = polyvPlaybackLoginResult.channelType
                    when (curScene) {
                        PLVLiveScene.CLOUDCLASS -> if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                            val launchResult = PLVLCCloudClassActivity.launchPlayback(
                                context as Activity,
                                channelId,
                                channelType,
                                vidID,
                                getViewerId(context),
                                getViewerName(context),
                                polyvActivityInfo,
                                0
                            )
                            if (!launchResult.isSuccess) {
                                ToastUtils.showShort(launchResult.errorMessage)
                            }
                        } else {
                            ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type)
                        }
                        PLVLiveScene.ECOMMERCE -> if (PLVLiveScene.isLiveEcommerceSceneSupportType(channelType)) {
                            val launchResult = PLVECLiveEcommerceActivity.launchPlayback(
                                context as Activity,
                                channelId,
                                vidID,
                                getViewerId(context),
                                getViewerName(context),
                                polyvActivityInfo,
                                0
                            )
                            if (!launchResult.isSuccess) {
                                ToastUtils.showShort(launchResult.errorMessage)
                            }
                        } else {
                            ToastUtils.showShort(R.string.plv_scene_login_toast_liveecommerce_no_support_type)
                        }
                        else -> {
                        }
                    }
                }

                override fun onLoginFailed(msg: String, throwable: Throwable) {
                    LoadingUtils.dismissLoading()
                    ToastUtils.showShort(msg)
                    throwable.printStackTrace()
                }
            }
        )
    }

    /**
     * 跳转推流界面 PolyvRTMPActivity
     */
    private fun veryLoginThenIntent2PolyvMain(context: Context, cc: CC) {
        //检查传入的参数是否来自activity
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        }
        val intent = Intent(context, PolyvRTMPActivity::class.java)
        intent.apply {
            // channelId and Id are copied from the CC parameters. The remaining extras are fixed
            // values, the same for every launch.
            this.putExtra("channelId", cc.getParamItem<String>("channelId"))
            this.putExtra("orientation", 1)
            this.putExtra("definition", 2)
            this.putExtra("isBeautyOn", true)
            this.putExtra("isMirrorOn", true)
            this.putExtra("Id", cc.getParamItem<String>("Id"))
        }
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    override fun getName(): String {
        return "biz_live"
    }

    override fun shouldActionRunOnMainThread(actionName: String?, cc: CC?): Boolean {
        // Only the verification action is marked to run on the main thread. All other actions
        // leave that choice to CC's default.
        return "verify_polyv_login" == actionName
    }

    /**
     * 获得观众id
     *
     * @return
     */
    private fun getViewerId(context: Context): String {
        // Falls back to "1" when there is no user info or its userId is null.
        var viewerId: String? = GlobalData.getInstance().userInfo?.userId
        if (viewerId == null) {
            viewerId = "1"
        }
        return viewerId
    }

    /**
     * 获得观众昵称
     *
     * @return
     */
    private fun getViewerName(context: Context): String {
        // Prefers the stored userName. Otherwise it builds a name from getViewerId, so with no
        // user info the result is "观众1".
        return GlobalData.getInstance().userInfo?.userName
            ?: "观众" + getViewerId(context)
    }
}
