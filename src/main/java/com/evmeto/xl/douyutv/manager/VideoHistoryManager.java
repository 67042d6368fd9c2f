/*
 * Keeps a video watch history in the video-history table of the shared database, with one row per
 * video id. Each row holds the title, author, cover, duration, view count, category, orientation
 * flag, display cover and the time of the last save. save turns a map of string fields into a row
 * and updates or inserts it, and saveAsync posts that same save through a Handler. getAll reads up
 * to 99 rows newest first back into VideoHistoryBean objects. Every method opens the database from
 * the DatabaseHelper singleton and closes it in a finally block, printing and swallowing any
 * exception.
 */
package com.evmeto.xl.douyutv.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.evmeto.xl.douyutv.bean.VideoHistoryBean;
import com.evmeto.xl.douyutv.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoHistoryManager {

    /**
     * Builds beans from the 99 most recently saved rows, newest first. An empty table or a failed
     * query gives an empty list, and a failure partway through the read returns the beans built so
     * far.
     */
    public List<VideoHistoryBean> getAll() {
        SQLiteDatabase db = null;
        List<VideoHistoryBean> beans = new ArrayList<>();
        try {
            db = DatabaseHelper.Companion.getInstance().getReadableDatabase();
            Cursor cursor = db.query(true, DatabaseHelper.Companion.getVideoHistoryTable(), null,
                    null, null, null, null, DatabaseHelper.Companion.getTimeColumn() + " desc", "99");
            if (0 != cursor.getCount()) {
                while (cursor.moveToNext()) {
                    String vid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getVidColumn()));
                    String title = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getTitleColumn()));
                    String author = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getAuthorColumn()));
                    String picUrl = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getVideoPicColumn()));
                    String during = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getDuringColumn()));
                    String time = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getTimeColumn()));
                    String viewNum = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getViewNumColumn()));
                    String cateName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getCate2NameColumn()));
                    VideoHistoryBean bean = new VideoHistoryBean();
                    bean.setVid(vid);
                    bean.setTitle(title);
                    bean.setAuthor(author);
                    bean.setPicUrl(picUrl);
                    bean.setDuring(during);
                    bean.setTime(time);
                    bean.setViewNum(viewNum);
                    bean.setCateName(cateName);
                    // The orientation and display-cover columns are looked up with a check, and
                    // when getColumnIndex returns -1 those bean fields stay unset. Only the exact
                    // text "1" marks a video as vertical, so "0", "true" or null all give false.
                    int isMobileIndex = cursor.getColumnIndex(DatabaseHelper.Companion.getIsMobileColumn());
                    if (isMobileIndex != -1) {
                        String isMobile = cursor.getString(isMobileIndex);
                        bean.setIsMobile("1".equals(isMobile));
                    }
                    int coverIndex = cursor.getColumnIndex(DatabaseHelper.Companion.getBlurCoverColumn());
                    if (coverIndex != -1) {
                        String cover = cursor.getString(coverIndex);
                        bean.setCover(cover);
                    }
                    beans.add(bean);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return beans;
    }

    /**
     * Posts save to a Handler created on the calling thread, so the write runs later on that same
     * thread's Looper. The caller must be on a thread that has a Looper, because Handler() throws
     * otherwise.
     */
    public void saveAsync(final Context context, final String id, final Map<String, String> videoInfo) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                save(context, id, videoInfo);
            }
        });
    }

    /**
     * Checks for an existing row with this video id before building the values, and the result
     * decides between update and insert, so repeated saves of one id refresh its fields and time
     * instead of adding rows. A key missing from videoInfo puts null into its column.
     */
    public void save(Context context, String id, Map<String, String> videoInfo) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getWritableDatabase();
            Cursor cursor = db.query(true, DatabaseHelper.Companion.getVideoHistoryTable(), null,
                    DatabaseHelper.Companion.getVidColumn() + " = ?", new String[]{id}, null, null, null, null);

            ContentValues value = new ContentValues();
            value.put(DatabaseHelper.Companion.getVidColumn(), id);
            String title;
            // The title is taken from the first source that has text: video_title if non-empty,
            // then video_content, then the string resource. This way the title column always gets
            // a value from one of these three.
            if (!TextUtils.isEmpty(videoInfo.get("video_title"))) {
                title = videoInfo.get("video_title");
            } else if (!TextUtils.isEmpty(videoInfo.get("video_content"))) {
                title = videoInfo.get("video_content");
            } else {
                // fallback title from the string resources
                title = context.getString(2131624100);
            }
            value.put(DatabaseHelper.Companion.getTitleColumn(), title);
            value.put(DatabaseHelper.Companion.getAuthorColumn(), videoInfo.get("nickname"));
            value.put(DatabaseHelper.Companion.getVideoPicColumn(), videoInfo.get("video_cover"));
            value.put(DatabaseHelper.Companion.getDuringColumn(), videoInfo.get("video_duration"));
            value.put(DatabaseHelper.Companion.getTimeColumn(), SystemTimeManager.currentTimeMillis());
            value.put(DatabaseHelper.Companion.getViewNumColumn(), videoInfo.get("view_num"));
            // The raw is_vertical text is stored as is, and getAll later treats only "1" as
            // vertical.
            value.put(DatabaseHelper.Companion.getIsMobileColumn(), videoInfo.get("is_vertical"));
            value.put(DatabaseHelper.Companion.getCate2NameColumn(), videoInfo.get("cate2_name"));

            // The display cover depends on orientation. When is_vertical is exactly "1",
            // video_vertical_cover is stored. Any other value, including null, stores video_cover,
            // which then fills both cover columns.
            if (TextUtils.equals("1", videoInfo.get("is_vertical"))) {
                value.put(DatabaseHelper.Companion.getBlurCoverColumn(), videoInfo.get("video_vertical_cover"));
            } else {
                value.put(DatabaseHelper.Companion.getBlurCoverColumn(), videoInfo.get("video_cover"));
            }

            if (0 != cursor.getCount()) {
                db.update(DatabaseHelper.Companion.getVideoHistoryTable(), value, DatabaseHelper.Companion.getVidColumn() + " = ?", new String[]{id});
            } else {
                db.insert(DatabaseHelper.Companion.getVideoHistoryTable(), null, value);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Runs a full select and counts its rows, so one video row is enough for true. A failed query
     * reports false.
     */
    public boolean hasRecords() {
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = DatabaseHelper.Companion.getInstance().getReadableDatabase();
            String sql = "select * from " + DatabaseHelper.Companion.getVideoHistoryTable();
            Cursor cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return count != 0;
    }

    /**
     * Deletes every row with this video id. An unknown id deletes nothing and raises no error.
     */
    public void deleteByVid(String id) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getWritableDatabase();
            db.delete(DatabaseHelper.Companion.getVideoHistoryTable(), DatabaseHelper.Companion.getVidColumn() + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void clearAll() {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getWritableDatabase();
            // A delete with no condition removes all video rows and keeps the table.
            db.execSQL("delete from " + DatabaseHelper.Companion.getVideoHistoryTable());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
