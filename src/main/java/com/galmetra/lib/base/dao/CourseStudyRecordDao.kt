/*
 * Reads and writes the saved position of a course item, one row per resourceId.
 */
package com.galmetra.lib.base.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CourseStudyRecordDao {
    /**
     * Returns null when no row has this resourceId, for example an item never played on this
     * device.
     */
    @Query("SELECT * FROM course_study_record WHERE resourceId = :resourceId")
    fun queryCourseStudyRecordByResourceId(resourceId: String?): CourseStudyRecordBean?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(record: CourseStudyRecordBean)
}
