package com.galmetra.biz.index.mvp.contract

import com.galmetra.biz.index.mvp.model.bean.AppVersionBean
import com.galmetra.biz.index.mvp.model.bean.IndexTabBean
import com.galmetra.biz.index.mvp.model.bean.PopUpInfoBean
import com.galmetra.lib.base.base.IBaseView
import razerdp.basepopup.BasePopupWindow

interface IndexTabContract {
    interface View : IBaseView {
        fun createIndexTab(list: List<IndexTabBean>)

        fun showAppUpdateDialog(bean: AppVersionBean)

        fun showAutoSignInPopup(popupWindow: BasePopupWindow)

        fun showPopularizePopup(bean: PopUpInfoBean)
    }

    interface Presenter {
        /** The tabs from the server (none: the view's default tabs). */
        fun getIndexTabInfo()

        /** Settings the other modules read later. */
        fun loadJudgeInfo()

        /** The update, sign-in and promotion popups, in that order. */
        fun getAllPopUpInfo()
    }
}
