package com.galmetra.biz.mine.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.lib.base.base.BasePresenter
import io.reactivex.rxjava3.core.Observable

/**
 * Loads the "mine" page's data. A failed background load leaves the page as it is; a failed user
 * action (sign-in, online service) shows the server's message.
 */
class MineIndexPresenter : BasePresenter<MineIndexContract.View>(), MineIndexContract.Presenter {
    private val model by lazy { MineIndexModel() }

    /** The request ends with the page's view (detachView clears the subscriptions). */
    private fun <T : Any> Observable<T>.load(showError: Boolean = false, onResult: MineIndexContract.View.(T) -> Unit) {
        addSubscription(subscribe({ mRootView?.onResult(it) }, { if (showError) ToastUtils.showShort(it.message) }))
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
        model.haveSignToday().load { getUserHaveSignResult(it) }
    }

    override fun getGroupSsoList() {
        model.listGroupSso().load { getGroupSsoListResult(it.value) }
    }

    override fun getUnreadAppNoticeCount(owner: LifecycleOwner) {
        model.countUnreadAppNotice().load { getUnreadAppNoticeCountResult(it) }
    }

    override fun getUnreadCommunicationNoticeCount(owner: LifecycleOwner) {
        model.countUnreadCommunication().load { getUnreadCommunicationNoticeCountResult(it) }
    }

    override fun getOnlineServiceLink() {
        model.getOnlineServiceLink().load(true) { getOnlineServiceLinkResult(it) }
    }
}
