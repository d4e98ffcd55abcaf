package com.easefun.polyv.live.popup

import android.content.Context
import android.view.View
import com.easefun.polyv.live.R
import com.galmetra.lib.base.bean.FaceRecognitionType
import com.galmetra.lib.base.utils.FaceVerificationUtils
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import razerdp.basepopup.BasePopupWindow

/**
 * Asks the viewer of a live room for a face check; the face module does the check. Only its button
 * closes it.
 */
class LiveFacePopUp(context: Context) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.popup_live_face)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        findViewById<View>(R.id.btnLiveFaceVerify).setOnClickListener {
            dismiss()
            FaceVerificationUtils.callFace(context, FaceRecognitionType.FaceRecognitionAppLive) { success, message ->
                if (!success) ToastUtils.showShort(message ?: context.getString(R.string.live_face_failed))
            }
        }
    }
}
