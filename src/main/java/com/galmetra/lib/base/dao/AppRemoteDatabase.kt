package com.galmetra.lib.base.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils

/**
 * The app's local database. Screens read it on the main thread (a single row by key).
 */
@Database(entities = [CourseStudyRecordBean::class, DownloadCourseBean::class, DownloadScoBean::class], version = 1, exportSchema = false)
abstract class AppRemoteDatabase : RoomDatabase() {

    abstract fun getCourseStudyRecordDao(): CourseStudyRecordDao

    abstract fun getDownloadCourseDao(): DownloadCourseDao

    /** Closing drops the instance; the next getInstance opens the database again. */
    override fun close() {
        super.close()
        synchronized(AppRemoteDatabase::class.java) { if (instance === this) instance = null }
    }

    companion object {
        @Volatile
        private var instance: AppRemoteDatabase? = null

        fun getInstance(): AppRemoteDatabase = instance ?: synchronized(AppRemoteDatabase::class.java) {
            instance ?: Room.databaseBuilder(Utils.getApp(), AppRemoteDatabase::class.java, "app_remote.db")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
