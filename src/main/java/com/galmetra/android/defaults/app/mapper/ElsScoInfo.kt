package com.galmetra.android.defaults.app.mapper

import java.io.Serializable

/**
 * A course item as it is downloaded: its file's URL (videoUrl, null when it has no file).
 */
data class ElsScoInfo(
    var id: String? = null,
    var title: String? = null,
    var videoUrl: String? = null
) : Serializable
