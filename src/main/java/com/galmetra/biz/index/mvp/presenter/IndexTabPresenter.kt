/*
 * Drives the index tab screen. It loads the tab list for the view, fires two setting requests
 * whose results the presenter discards, and gathers up to three popup sources into one zip.
 * Because of the zip, the update dialog, auto sign-in popup and promotion popup appear together
 * once every source has answered. Each chain goes through addSubscription, and each view call uses
 * mRootView?. so that a detached view is skipped.
 */
package com.galmetra.biz.index.mvp.presenter

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.galmetra.biz.index.mvp.contract.IndexTabContract
import com.galmetra.biz.index.mvp.model.IndexTabModel
import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import razerdp.basepopup.BasePopupWindow

class IndexTabPresenter : BasePresenter<IndexTabContract.View>(),
    IndexTabContract.Presenter {
    private val model = IndexTabModel()
    /**
     * Built once on first use. Because Observable.just is cold, the flatMap runs again on every
     * subscription, so each call to getAllPopUpInfo calls the component again. The switch to the
     * main thread comes before the flatMap, so the component call that yields the popup window
     * runs there.
     */
    private val autoSignInObservable: Observable<BizResultNullable<BasePopupWindow>> by lazy {
        Observable.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                CC.obtainBuilder("biz_discover")
                    .setActionName("discover_action_new_auto_sign_in")
                    .build()
                    .call()
                    .toObservable<BizResultNullable<BasePopupWindow>>()
            }
    }

    override fun getIndexTabInfo() {
        addSubscription(model.getUserTabListAndHomeData()
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe(
                {
                    mRootView?.createIndexTab(it)
                },
                {
                    // On failure the view still builds its tabs, from an empty list.
                    mRootView?.createIndexTab(emptyList())
                }
            )
        )
    }

    /**
     * Subscribing is what fires each request. Both result and error are ignored here.
     */
    override fun loadJudgeInfo() {
        addSubscription(
            model.isShowEndless()
                .subscribe({ }, { })
        )
        addSubscription(
            model.getEnableLiveWaterMark()
                .subscribe({ }, { })
        )
    }

    override fun getAllPopUpInfo() {
        val observableList = mutableListOf<Observable<*>>()
        //版本更新
        observableList.add(model.getLatestAppVersion("dcco", "Android", AppUtils.getAppVersionName()))
        //自动签到
        if (GlobalData.getInstance().cloudSetting.sign && GlobalData.getInstance().cloudSetting.autoSign) {
            // Added only when both cloud flags are on, so the zip has either two or three sources.
            observableList.add(getAutoSignInObservable())
        }
        //弹窗
        observableList.add(model.getPopUpInfo())

        // Zip waits for one item from every source. If any source errors, the whole zip errors and
        // no popup is shown.
        addSubscription(
            Observable.zip(observableList) { resultArray ->
                var appVersionInfo: AppVersionBean? = null
                var autoSignInPopupWindow: BasePopupWindow? = null
                var popUpInfo: PopUpInfoBean? = null

                // Results are matched by type rather than position, because the list length
                // varies. A BizResultNullable holding a popup window is the sign-in popup. One
                // holding a non-empty list whose first element is a PopUpInfoBean is the promotion
                // popup. Anything else is ignored.
                resultArray.forEach {
                    if (it is AppVersionBean) {
                        appVersionInfo = it
                    } else if (it is BizResultNullable<*>) {
                        val resultItem = it.value
                        if (resultItem is BasePopupWindow) {
                            autoSignInPopupWindow = resultItem
                        } else if (resultItem is List<*> && resultItem.isNotEmpty()) {
                            resultItem.firstOrNull()
                                ?.let { result ->
                                    if (result is PopUpInfoBean) {
                                        popUpInfo = result
                                    }
                                }
                        }
                    }
                }

                appVersionInfo?.let {
                    mRootView?.showAppUpdateDialog(it)
                }
                autoSignInPopupWindow?.let {
                    mRootView?.showAutoSignInPopup(it)
                }
                popUpInfo?.let {
                    mRootView?.showPopularizePopup(it)
                }

                // The zip needs a value, but nothing reads this one.
                true
            }
                .compose(SchedulerUtils.ioToMain())
                // A failed request ends the chain quietly, with no popups.
                .subscribe({}, {})
        )
    }

    @JvmName("autoSignInSource") // the lazy property's getter has the JVM name getAutoSignInObservable
    private fun getAutoSignInObservable(): Observable<BizResultNullable<BasePopupWindow>> {
        return autoSignInObservable
    }
}
