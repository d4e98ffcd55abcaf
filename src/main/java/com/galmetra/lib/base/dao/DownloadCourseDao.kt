/*
 * Saves an offline course together with its items in one transaction, so a failure in either
 * insert rolls back both.
 */
package com.galmetra.lib.base.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction

@Dao
abstract class DownloadCourseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertCourse(course: DownloadCourseBean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertScoList(items: List<DownloadScoBean>)

    /** The course and its items, replacing what was kept of them. */
    @Transaction
    open fun saveCourse(course: DownloadCourseBean, items: List<DownloadScoBean>) {
        // REPLACE overwrites a course or item with the same primary key instead of failing on the
        // conflict.
        insertCourse(course)
        insertScoList(items)
    }
}
