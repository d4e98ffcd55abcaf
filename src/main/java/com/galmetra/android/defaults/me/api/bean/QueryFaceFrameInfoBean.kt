package com.galmetra.android.defaults.me.api.bean

/**
 * The frames the user owns, those they don't, and the one they wear (null: none).
 */
data class QueryFaceFrameInfoBean(
    val availableFaceFrames: List<FaceFrameItem?>? = null,
    val unavailableFaceFrames: List<FaceFrameItem?>? = null,
    val faceFrame: FaceFrameItem? = null
)
