package com.galmetra.android.defaults.me.api.bean

/**
 * An avatar frame; isClickable tells whether the user owns it.
 */
data class FaceFrameItem(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    var isClickable: Boolean? = null
)
