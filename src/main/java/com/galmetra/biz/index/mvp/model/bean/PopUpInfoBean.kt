package com.galmetra.biz.index.mvp.model.bean

/**
 * A promotion popup: its image, title and the link it opens.
 */
data class PopUpInfoBean(
    val imageUrl: String = "",
    val title: String = "",
    val linkUrl: String = ""
)
