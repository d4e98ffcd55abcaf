package com.galmetra.lib.base.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The position (seconds) last reached in a course item on this device.
 */
@Entity(tableName = "course_study_record")
data class CourseStudyRecordBean(
    @PrimaryKey var resourceId: String = "",
    var courseId: String? = null,
    var currentPosition: Int = 0
)
