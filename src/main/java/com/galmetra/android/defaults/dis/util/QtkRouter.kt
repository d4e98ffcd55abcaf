/*
 * Fetches a link from DiscoverService and opens it in the in-app web view, with a loading
 * indicator shown during the request. The subscriber is an RxJava 1 rx.Observer, and RxJavaUtil's
 * transformer supplies its schedulers and error handling. Both onNext and onError dismiss the
 * loading indicator before they act.
 */
package com.galmetra.android.defaults.dis.util

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager
import com.galmetra.android.defaults.app.utils.RxJavaUtil
import com.galmetra.android.defaults.dis.api.DiscoverService
import com.galmetra.android.defaults.square.util.MobileAppUtil
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.utils.LoadingUtils
import rx.Observer

object QtkRouter {

    /**
     * 获取链接并打开网页
     */
    @JvmStatic
    fun getLinkAndNavigate(context: Context) {
        // The indicator goes up before the request starts. Only onNext and onError take it down.
        LoadingUtils.showLoading(context)
        ServiceManager.getService(DiscoverService::class.java).getXmlyUrl()
            .compose(RxJavaUtil.applySchedulersAndHandleError())
            .subscribe(object : Observer<String> {
                override fun onCompleted() {
                }

                override fun onNext(link: String) {
                    LoadingUtils.dismissLoading()
                    // Each emitted link opens a page titled with the "micro_listen" app name,
                    // using the PLAY_BACKSTAGE web type.
                    context.intent2TbcWeb(
                        MobileAppUtil.getAppName("micro_listen"),
                        link, WebBizConstant.WebType.PLAY_BACKSTAGE
                    )
                }

                override fun onError(e: Throwable) {
                    LoadingUtils.dismissLoading()
                    // The throwable is mapped to the app's error info, and its cause text is shown
                    // as a short toast.
                    ToastUtils.showShort(ThrowableUtil.throwableToAppErrorInfo(e).cause)
                }
            })
    }
}
