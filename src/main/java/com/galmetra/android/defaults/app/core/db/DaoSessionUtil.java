/*
 * Keeps one SQLite helper per process behind class-level locks: the first call creates it from the
 * application context, and sign-out closes it and drops it so that the next call opens the
 * database again.
 */
package com.galmetra.android.defaults.app.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

/**
 * Owns the session on the app's local database: opened on first use, closed by
 * {@link #releaseDaoSession()} (sign-out), reopened by the next use.
 */
public final class DaoSessionUtil {
    private static final String DB_NAME = "app.db";
    /**
     * When this number goes up, onUpgrade runs on the next open and deletes every stored contact.
     */
    private static final int DB_VERSION = 1;

    /**
     * Null before first use and after releaseDaoSession; only the synchronized methods below read
     * or write it.
     */
    private static DbHelper helper;

    private DaoSessionUtil() {
    }

    public static synchronized SQLiteDatabase getDaoSession() {
        if (helper == null) helper = new DbHelper(Utils.getApp());
        // The first open of a new database file runs onCreate before the database is returned.
        return helper.getWritableDatabase();
    }

    public static synchronized void releaseDaoSession() {
        if (helper != null) {
            helper.close();
            // Clearing the field makes the next getDaoSession build a new helper rather than reuse
            // the closed one.
            helper = null;
        }
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, corp_code TEXT NOT NULL,"
                    + " user_id TEXT, name TEXT, pinyin TEXT, avatar TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The table is rebuilt empty, so contacts stored locally have to be loaded from the
            // server again.
            db.execSQL("DROP TABLE IF EXISTS contacts");
            onCreate(db);
        }
    }
}
