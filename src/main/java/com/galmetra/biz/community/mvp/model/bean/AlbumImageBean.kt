package com.galmetra.biz.community.mvp.model.bean

/**
 * An image of the device's gallery and whether the album has it selected.
 */
data class AlbumImageBean(val path: String, var isSelected: Boolean = false)
