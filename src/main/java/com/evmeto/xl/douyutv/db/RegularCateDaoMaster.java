/*
 * Owns the schema for the single REGULAR_CATE_MODEL table. The static helpers create or drop it
 * through RegularCateModelDao, and the open helpers call them when the database is first created
 * or upgraded. The constructor registers the DAO class, which fills the config map that newSession
 * passes to RegularCateSession. Callers wrap an open database here first and then open sessions
 * from it.
 */
package com.evmeto.xl.douyutv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class RegularCateDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes UpgradeOpenHelper drop and recreate the table,
     * which erases every stored watch count.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        RegularCateModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        RegularCateModelDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs only for a freshly created database,
            // where the table cannot exist yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class UpgradeOpenHelper extends OpenHelper {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The table is dropped before onCreate recreates it, so the upgraded schema starts
            // with no rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public RegularCateDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public RegularCateDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Builds the DaoConfig for RegularCateModelDao; without this registration, newSession
        // would find no config for the session to clone.
        registerDaoClass(RegularCateModelDao.class);
    }

    @Override
    public RegularCateSession newSession() {
        // The default session uses a Session identity scope, so repeated loads of one id inside a
        // session share a single object.
        return new RegularCateSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public RegularCateSession newSession(IdentityScopeType type) {
        return new RegularCateSession(db, type, daoConfigMap);
    }

}
