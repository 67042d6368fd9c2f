package com.evmeto.xl.douyutv.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.evmeto.xl.douyutv.base.TVApplication

/**
 * Private constructor: get the shared helper through getInstance(). It is built on the application
 * context, so it is not tied to any activity.
 */
class DatabaseHelper private constructor() : SQLiteOpenHelper(TVApplication.getAppInstance(), DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Runs only when the database file does not exist yet. onUpgrade reuses the same statements,
     * so both paths end with identical schemas.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_VIDEO_HISTORY_TABLE_SQL)
        db.execSQL(CREATE_LIVE_HISTORY_TABLE_SQL)
        db.execSQL(CREATE_SEARCH_HISTORY_TABLE_SQL)
    }

    /**
     * Any version change drops all three tables and rebuilds them empty, so video, live and search
     * history are all lost. No rows are migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $VIDEO_HISTORY_TABLE")
        db.execSQL("DROP TABLE IF EXISTS $LIVE_HISTORY_TABLE")
        db.execSQL("DROP TABLE IF EXISTS $SEARCH_HISTORY_TABLE")
        db.execSQL(CREATE_VIDEO_HISTORY_TABLE_SQL)
        db.execSQL(CREATE_LIVE_HISTORY_TABLE_SQL)
        db.execSQL(CREATE_SEARCH_HISTORY_TABLE_SQL)
    }

    companion object {
        val VIDEO_HISTORY_TABLE = "video_history"
        val LIVE_HISTORY_TABLE = "live_history"
        val SEARCH_HISTORY_TABLE = "search_history"
        val SEARCH_CONTENT_COLUMN = "search_content"
        val VID_COLUMN = "vid"
        val VIDEO_PIC_COLUMN = "video_pic"
        val DURING_COLUMN = "during"
        val TITLE_COLUMN = "title"
        val AUTHOR_COLUMN = "author"
        val TIME_COLUMN = "time"
        val VIEW_NUM_COLUMN = "view_num"
        val CATE2_NAME_COLUMN = "cate2_name"
        val ROOM_ID_COLUMN = "room_id"
        val LAST_TIME_COLUMN = "last_time"
        val IS_MOBILE_COLUMN = "ismobile"
        val BLUR_COVER_COLUMN = "blur_cover"

        private val DATABASE_NAME = "database.db"
        /**
         * Raising this triggers onUpgrade on existing installs, which wipes every table.
         */
        private val DATABASE_VERSION = 3
        private var instance: DatabaseHelper? = null

        /**
         * 创建视频播放记录表SQL语句
         */
        private val CREATE_VIDEO_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS $VIDEO_HISTORY_TABLE(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$VID_COLUMN TEXT, " +
                "$VIDEO_PIC_COLUMN TEXT, " +
                "$DURING_COLUMN INTEGER, " +
                "$IS_MOBILE_COLUMN TEXT, " +
                "$BLUR_COVER_COLUMN TEXT, " +
                "$TITLE_COLUMN TEXT, " +
                "$AUTHOR_COLUMN TEXT, " +
                "$VIEW_NUM_COLUMN TEXT, " +
                "$CATE2_NAME_COLUMN TEXT, " +
                "$TIME_COLUMN INTEGER)"

        /**
         * 创建直播播放记录表SQL语句
         */
        private val CREATE_LIVE_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS $LIVE_HISTORY_TABLE(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$ROOM_ID_COLUMN TEXT, " +
                "$LAST_TIME_COLUMN INTEGER)"

        /**
         * 创建搜索历史表
         */
        private val CREATE_SEARCH_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS $SEARCH_HISTORY_TABLE(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$SEARCH_CONTENT_COLUMN TEXT)"

        /**
         * Synchronized so two threads cannot both see null and open two helpers on the same file.
         */
        @Synchronized
        fun getInstance(): DatabaseHelper {
            if (instance == null) {
                instance = DatabaseHelper()
            }
            // The cast cannot fail, because instance was set above while holding the lock.
            return instance as DatabaseHelper
        }
    }
}
