/*
 * Keeps a history of live rooms in the live-history table of the shared database, mapping each
 * room id to the time it was last saved through SystemTimeManager. saveTime updates an existing
 * row for the id or inserts a new one, and getSaveTime reads that time back as text. getAllIds and
 * getRecentIds list room ids newest first as comma-terminated strings, while the other methods
 * check for any row or delete rows. Every method opens the database from the DatabaseHelper
 * singleton and closes it in a finally block. Exceptions are printed and swallowed, so callers get
 * the method's default result instead of an error.
 */
package com.evmeto.xl.douyutv.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmeto.xl.douyutv.db.DatabaseHelper;
import app.log.Logger2;

public class UserLiveHistoryManager {

    /**
     * Looks for an existing row with the same room id first. A non-zero count makes the write an
     * update of that row, and otherwise a new row is inserted, so repeated saves for one id
     * refresh its time instead of adding rows. The debug log calls currentTimeMillis again, so the
     * logged value can differ slightly from the stored one.
     */
    public void saveTime(String id) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getWritableDatabase();
            Cursor cursor = db.query(true, DatabaseHelper.Companion.getLiveHistoryTable(), null,
                    DatabaseHelper.Companion.getRoomIdColumn() + " = ?", new String[]{id}, null, null, null, null);

            ContentValues value = new ContentValues();
            value.put(DatabaseHelper.Companion.getRoomIdColumn(), id);
            value.put(DatabaseHelper.Companion.getLastTimeColumn(), SystemTimeManager.currentTimeMillis());
            Logger2.debug("UserLiveHisManager", id + " save time : " + SystemTimeManager.currentTimeMillis());

            if (0 != cursor.getCount()) {
                db.update(DatabaseHelper.Companion.getLiveHistoryTable(), value, DatabaseHelper.Companion.getRoomIdColumn() + " = ?", new String[]{id});
            } else {
                db.insert(DatabaseHelper.Companion.getLiveHistoryTable(), null, value);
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
     * Returns the stored time for the room id as a string, read from the column that saveTime
     * fills with a long, or null when no row matches or the query fails. The loop overwrites
     * saveTime on each row, so with several matching rows the last one read wins, and under the
     * descending sort that is the earliest time.
     */
    public String getSaveTime(String id) {
        SQLiteDatabase db = null;
        String saveTime = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getReadableDatabase();
            Cursor cursor = db.query(true, DatabaseHelper.Companion.getLiveHistoryTable(), null,
                    DatabaseHelper.Companion.getRoomIdColumn() + " = ?", new String[]{id}, null, null, DatabaseHelper.Companion.getLastTimeColumn() + " desc", null);
            if (0 != cursor.getCount()) {
                while (cursor.moveToNext()) {
                    saveTime = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getLastTimeColumn()));
                    Logger2.debug("UserLiveHisManager", id + " get save time : " + saveTime);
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
        return saveTime;
    }

    /**
     * 获取最近99个id
     */
    public String getAllIds() {
        // Collects the room ids of at most 99 rows, newest time first, each followed by a comma.
        // For example, rows 205 then 101 give "205,101,". An empty table or a failed query returns
        // an empty string, and a failure partway through returns the ids appended so far.
        SQLiteDatabase db = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            db = DatabaseHelper.Companion.getInstance().getReadableDatabase();
            Cursor cursor = db.query(true, DatabaseHelper.Companion.getLiveHistoryTable(), null,
                    null, null, null, null, DatabaseHelper.Companion.getLastTimeColumn() + " desc", "99");
            if (0 != cursor.getCount()) {
                while (cursor.moveToNext()) {
                    stringBuilder.append(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getRoomIdColumn())));
                    stringBuilder.append(",");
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
        return stringBuilder.toString();
    }

    /**
     * 获取最近3个
     */
    public String getRecentIds() {
        // Works like getAllIds but is capped at three rows. If ids 1, 2, 3 and 4 were saved in
        // that order, the result is "4,3,2,".
        SQLiteDatabase db = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            db = DatabaseHelper.Companion.getInstance().getReadableDatabase();
            Cursor cursor = db.query(true, DatabaseHelper.Companion.getLiveHistoryTable(), null,
                    null, null, null, null, DatabaseHelper.Companion.getLastTimeColumn() + " desc", "3");
            if (0 != cursor.getCount()) {
                while (cursor.moveToNext()) {
                    stringBuilder.append(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Companion.getRoomIdColumn())));
                    stringBuilder.append(",");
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
        return stringBuilder.toString();
    }

    /**
     * Runs a full select and counts its rows, so one stored row is enough for true. A failed query
     * leaves count at 0 and reports false.
     */
    public boolean hasRecords() {
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = DatabaseHelper.Companion.getInstance().getReadableDatabase();
            String sql = "select * from " + DatabaseHelper.Companion.getLiveHistoryTable();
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
     * Removes every row whose room id matches. An id with no row deletes nothing and raises no
     * error.
     */
    public void deleteById(String id) {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getWritableDatabase();
            db.delete(DatabaseHelper.Companion.getLiveHistoryTable(), DatabaseHelper.Companion.getRoomIdColumn() + " = ?", new String[]{id});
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
            // A plain delete with no condition empties the table but leaves its schema in place.
            db.execSQL("delete from " + DatabaseHelper.Companion.getLiveHistoryTable());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
