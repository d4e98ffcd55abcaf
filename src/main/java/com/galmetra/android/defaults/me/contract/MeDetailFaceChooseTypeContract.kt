/*
 * Pairs the frame chooser's view and presenter: the presenter loads the frame info and hands it to
 * getQueryFaceFrameInfoResult, and saves a chosen frame by its id.
 */
package com.galmetra.android.defaults.me.contract

import com.galmetra.android.defaults.me.api.bean.QueryFaceFrameInfoBean
import com.galmetra.lib.base.base.IBaseView

interface MeDetailFaceChooseTypeContract {
    interface View : IBaseView {
        fun getQueryFaceFrameInfoResult(queryFaceFrameInfoBean: QueryFaceFrameInfoBean)
    }

    interface Presenter {
        fun getQueryFaceFrameInfo()
        fun saveUserFaceFrame(faceFrameId: String)
    }
}
