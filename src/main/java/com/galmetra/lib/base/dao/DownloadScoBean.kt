package com.galmetra.lib.base.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An item of a course kept on this device, with the URL of its file.
 */
@Entity(tableName = "download_sco")
data class DownloadScoBean(
    @PrimaryKey var scoId: String = "",
    var courseId: String? = null,
    var title: String? = null,
    var videoUrl: String? = null
)
