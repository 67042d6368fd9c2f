/*
 * Maps RegularCate objects to rows of REGULAR_CATE_MODEL for greenDAO's AbstractDao. Each property
 * ordinal in Properties equals its cursor offset and is one less than its statement bind index, so
 * id, cateId and watchNum must keep that order everywhere. bindValues writes an entity into a
 * statement, readEntity and readKey read it back from a cursor at a given offset, and
 * updateKeyAfterInsert stores the generated row id on the entity.
 */
package com.evmeto.xl.douyutv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REGULAR_CATE_MODEL".
 */
public class RegularCateModelDao extends AbstractDao<RegularCate, Long> {

    public static final String TABLENAME = "REGULAR_CATE_MODEL";

    /**
     * Properties of entity RegularCate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key; it maps to the "_id" column, while the other two
         * fields map to upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CateId = new Property(1, String.class, "cateId", false, "CATE_ID");
        public final static Property WatchNum = new Property(2, Long.class, "watchNum", false, "WATCH_NUM");
    }


    public RegularCateModelDao(DaoConfig config, RegularCateSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op for an existing table; with false,
        // creating an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The AUTOINCREMENT primary key lets SQLite generate the id on insert, which
        // updateKeyAfterInsert then copies back onto the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"REGULAR_CATE_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATE_ID\" TEXT," + // 1: cateId
                "\"WATCH_NUM\" INTEGER);"); // 2: watchNum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGULAR_CATE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegularCate entity) {
        // Clearing first makes any field skipped below bind as NULL instead of keeping a value
        // left over from the previous entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so the id at ordinal 0 binds at position 1, cateId at 2
            // and watchNum at 3.
            stmt.bindLong(1, id);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }

        Long watchNum = entity.getWatchNum();
        if (watchNum != null) {
            stmt.bindLong(3, watchNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegularCate entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }

        Long watchNum = entity.getWatchNum();
        if (watchNum != null) {
            stmt.bindLong(3, watchNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the cursor, so the offset skips
        // columns of any entity read before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RegularCate readEntity(Cursor cursor, int offset) {
        // SQL NULL is read back as a Java null for each column rather than as 0 or an empty
        // string.
        RegularCate entity = new RegularCate( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // watchNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RegularCate entity, int offset) {
        // Fills an existing object in place, overwriting all three fields with the cursor values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWatchNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RegularCate entity, long rowId) {
        // Writes the SQLite rowid back so a later update, such as RegularCateManager.recordWatch,
        // can find the row by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RegularCate entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegularCate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to be used on stored entities, which the watch-count
        // increment relies on.
        return true;
    }

}
