package com.galmetra.lib.base.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A course kept on this device for offline study.
 */
@Entity(tableName = "download_course")
data class DownloadCourseBean(
    @PrimaryKey var courseId: String = "",
    var courseName: String? = null,
    var coverPath: String? = null,
    var scoSize: Int = 0
)
