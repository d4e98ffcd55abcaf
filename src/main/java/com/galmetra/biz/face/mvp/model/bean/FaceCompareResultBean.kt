package com.galmetra.biz.face.mvp.model.bean

/**
 * 人脸对比结果
 */
data class FaceCompareResultBean(
    val type: String,
    val score: Double?,
    val message: String? = null
)
