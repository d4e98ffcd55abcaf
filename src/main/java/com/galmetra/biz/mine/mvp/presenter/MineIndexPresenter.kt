package com.galmetra.biz.mine.mvp.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.lib.base.base.BasePresenter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Loads the "mine" page's data. A failed background load leaves the page as it is; a failed user
 * action (sign-in, online service) shows the server's message.
 */
class MineIndexPresenter : BasePresenter<MineIndexContract.View>(), MineIndexContract.Presenter {
    private val model by lazy { MineIndexModel() }

    private fun <T : Any> Observable<T>.load(showError: Boolean = false, onResult: MineIndexContract.View.(T) -> Unit): Disposable =
        subscribe({ mRootView?.onResult(it) }, { if (showError) ToastUtils.showShort(it.message) })
            .also { addSubscription(it) }

    /** Ends the request also when the owner is destroyed. */
    private fun Disposable.boundTo(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dispose()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    override fun getUserBaseInfo() {
        model.getUserBaseInfo().load { getUserBaseInfoResult(it) }
    }

    override fun getUserStatisticsInfo(userId: String) {
        model.getUserStatistics(userId).load { getUserStatisticsInfoResult(it) }
    }

    override fun saveSign() {
        model.saveSign().load(true) { saveSignResult(it) }
    }

    override fun getUserHaveSign(owner: LifecycleOwner) {
        model.haveSignToday().load { getUserHaveSignResult(it) }.boundTo(owner)
    }

    override fun getGroupSsoList() {
        model.listGroupSso().load { getGroupSsoListResult(it.value) }
    }

    override fun getUnreadAppNoticeCount(owner: LifecycleOwner) {
        model.countUnreadAppNotice().load { getUnreadAppNoticeCountResult(it) }.boundTo(owner)
    }

    override fun getUnreadCommunicationNoticeCount(owner: LifecycleOwner) {
        model.countUnreadCommunication().load { getUnreadCommunicationNoticeCountResult(it) }.boundTo(owner)
    }

    override fun getOnlineServiceLink() {
        model.getOnlineServiceLink().load(true) { getOnlineServiceLinkResult(it) }
    }
}
