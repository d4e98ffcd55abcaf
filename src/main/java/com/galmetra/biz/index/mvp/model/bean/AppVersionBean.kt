package com.galmetra.biz.index.mvp.model.bean

/**
 * The latest app version the server knows for a terminal.
 */
data class AppVersionBean(
    val version: String = "",
    val releaseNotes: String = "",
    val url: String = "",
    val forceUpgrade: Boolean = false
)
