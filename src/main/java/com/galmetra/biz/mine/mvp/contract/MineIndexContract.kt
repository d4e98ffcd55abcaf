package com.galmetra.biz.mine.mvp.contract

import androidx.lifecycle.LifecycleOwner
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.UserInfoBean

/**
 * The "mine" page: each presenter call answers through the view method of the same name + Result.
 */
interface MineIndexContract {
    interface View : IBaseView {
        fun getUserBaseInfoResult(userInfoBean: UserInfoBean)
        fun getUserStatisticsInfoResult(userStatisticsBean: UserStatisticsBean)
        fun saveSignResult(signInInfoBean: SignInInfoBean)
        fun getUserHaveSignResult(haveSign: Boolean)
        fun getGroupSsoListResult(groupList: List<GroupBean>?)
        fun getUnreadAppNoticeCountResult(count: Int)
        fun getUnreadCommunicationNoticeCountResult(count: Int)
        fun getOnlineServiceLinkResult(link: String)
    }

    /** The calls that take a lifecycle owner end when it is destroyed. */
    interface Presenter {
        fun getUserBaseInfo()
        fun getUserStatisticsInfo(userId: String)
        fun saveSign()
        fun getUserHaveSign(owner: LifecycleOwner)
        fun getGroupSsoList()
        fun getUnreadAppNoticeCount(owner: LifecycleOwner)
        fun getUnreadCommunicationNoticeCount(owner: LifecycleOwner)
        fun getOnlineServiceLink()
    }
}
