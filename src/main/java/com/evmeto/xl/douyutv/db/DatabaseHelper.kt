/*
 * Creates and upgrades the app's SQLite database file, which holds three history tables: video
 * playback, live room and search. One shared helper is built lazily by the synchronized
 * getInstance using the application instance as context. onCreate runs the three CREATE TABLE
 * statements, which are built from the table and column name constants in the companion object. On
 * any version upgrade, onUpgrade drops all three tables and recreates them empty, so stored
 * history is discarded rather than migrated. The table and column names are public vals, while the
 * database name, version and SQL strings stay private.
 */
package com.evmeto.xl.douyutv.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.evmeto.xl.douyutv.base.TVApplication

/**
 * The constructor is private, so the only way to get a helper is through getInstance, which keeps
 * one instance per process.
 */
class DatabaseHelper private constructor() : SQLiteOpenHelper(TVApplication.getAppInstance(), DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_VIDEO_HISTORY_TABLE_SQL)
        db.execSQL(CREATE_LIVE_HISTORY_TABLE_SQL)
        db.execSQL(CREATE_SEARCH_HISTORY_TABLE_SQL)
    }

    /**
     * SQLiteOpenHelper calls this when the file's stored version is below DATABASE_VERSION. For
     * example, a database at version 2 opened with version 3 loses every video, live and search
     * history row.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $videoHistoryTable")
        db.execSQL("DROP TABLE IF EXISTS $liveHistoryTable")
        db.execSQL("DROP TABLE IF EXISTS $searchHistoryTable")
        // The tables are recreated in the same order and with the same SQL as onCreate, so an
        // upgraded database matches a fresh one.
        db.execSQL(CREATE_VIDEO_HISTORY_TABLE_SQL)
        db.execSQL(CREATE_LIVE_HISTORY_TABLE_SQL)
        db.execSQL(CREATE_SEARCH_HISTORY_TABLE_SQL)
    }

    companion object {
        val videoHistoryTable = "video_history"
        val liveHistoryTable = "live_history"
        val searchHistoryTable = "search_history"
        val searchContentColumn = "search_content"
        val vidColumn = "vid"
        val videoPicColumn = "video_pic"
        val duringColumn = "during"
        val titleColumn = "title"
        val authorColumn = "author"
        val timeColumn = "time"
        val viewNumColumn = "view_num"
        val cate2NameColumn = "cate2_name"
        val roomIdColumn = "room_id"
        val lastTimeColumn = "last_time"
        /**
         * A Kotlin property whose name starts with "is" would get a Java getter named
         * isMobileColumn(); this annotation forces the name getIsMobileColumn instead.
         */
        @get:JvmName("getIsMobileColumn")
        val isMobileColumn = "ismobile"
        val blurCoverColumn = "blur_cover"

        private val DATABASE_NAME = "database.db"
        /**
         * Raising this number triggers onUpgrade, which wipes all three tables.
         */
        private val DATABASE_VERSION = 3
        private var instance: DatabaseHelper? = null

        /**
         * 创建视频播放记录表SQL语句
         */
        private val CREATE_VIDEO_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS $videoHistoryTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$vidColumn TEXT, " +
                "$videoPicColumn TEXT, " +
                "$duringColumn INTEGER, " +
                "$isMobileColumn TEXT, " +
                "$blurCoverColumn TEXT, " +
                "$titleColumn TEXT, " +
                "$authorColumn TEXT, " +
                "$viewNumColumn TEXT, " +
                "$cate2NameColumn TEXT, " +
                "$timeColumn INTEGER)"

        /**
         * 创建直播播放记录表SQL语句
         */
        private val CREATE_LIVE_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS $liveHistoryTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$roomIdColumn TEXT, " +
                "$lastTimeColumn INTEGER)"

        /**
         * 创建搜索历史表
         */
        private val CREATE_SEARCH_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS $searchHistoryTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$searchContentColumn TEXT)"

        /**
         * Synchronization makes the null check and the creation one atomic step, so concurrent
         * first callers cannot build two helpers.
         */
        @Synchronized
        fun getInstance(): DatabaseHelper {
            if (instance == null) {
                instance = DatabaseHelper()
            }
            return instance as DatabaseHelper
        }
    }
}
