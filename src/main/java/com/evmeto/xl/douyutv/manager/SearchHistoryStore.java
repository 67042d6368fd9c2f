/*
 * Stores search history in the SQLite table named by DatabaseHelper. Each method opens the
 * database, performs one operation and closes it in finally. Errors are caught and printed, so
 * getHistory returns an empty list on failure. saveHistory empties the table before inserting, so
 * after a successful save only the new entry remains.
 */
package com.evmeto.xl.douyutv.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmeto.xl.douyutv.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {
    public void clearHistory() {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getWritableDatabase();
            db.execSQL("delete from " + DatabaseHelper.Companion.getSearchHistoryTable());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public List<String> getHistory() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getReadableDatabase();
            // This is a distinct query over all columns, ordered by the content text descending.
            // The order is by text, not by time of insertion.
            Cursor c = db.query(true, DatabaseHelper.Companion.getSearchHistoryTable(), null, null, null, null, null, DatabaseHelper.Companion.getSearchContentColumn() + " desc", null);
            if (c.getCount() != 0) {
                while (c.moveToNext()){
                    String searchContent = c.getString(c.getColumnIndex(DatabaseHelper.Companion.getSearchContentColumn()));
                    result.add(searchContent);
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    public void saveHistory(String searchContent) {
        // Example: the table holds "x" and "y". Saving "z" reads both rows, deletes them, then
        // inserts "z", leaving one row.
        List<String> historys = getHistory();
        // getHistory never returns null, so only the size check matters here.
        if (historys != null && historys.size() >0){
            clearHistory();
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.Companion.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.Companion.getSearchContentColumn(), searchContent);
            db.insert(DatabaseHelper.Companion.getSearchHistoryTable(), null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
