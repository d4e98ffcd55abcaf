package com.galmetra.lib.base.utils

import android.content.Context
import com.billy.cc.core.component.CC
import com.galmetra.lib.base.bean.FaceRecognitionType

/**
 * Face recognition belongs to the face module (component biz_face): this asks it for a check in a
 * scene and hands its answer to the callback on the main thread.
 */
object FaceVerificationUtils {

    fun callFace(context: Context, type: FaceRecognitionType, callback: (success: Boolean, message: String?) -> Unit) {
        CC.obtainBuilder("biz_face")
            .setActionName("face_intent_face_recognition")
            .setContext(context)
            .addParam("fromScene", type.name)
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                callback(result.isSuccess, result.errorMessage)
            }
    }
}
