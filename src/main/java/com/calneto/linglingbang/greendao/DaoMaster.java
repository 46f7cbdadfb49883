/*
 * Defines the schema for four DAOs at version 2. Static helpers create or drop each table, and the
 * constructor registers each DAO class so the base class holds its config. newSession builds a
 * DaoSession from those configs. BaseOpenHelper creates all tables when the database file is new.
 */
package com.calneto.linglingbang.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper, which treats a stored database with a lower version as needing an
     * upgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails if the table already exists; MigrationHelper
        // passes false right after dropping.
        LogConfigAttributeDao.createTable(db, ifNotExists);
        LogInfoAttributeDao.createTable(db, ifNotExists);
        PostCardItemDao.createTable(db, ifNotExists);
        UserInfoAttributeDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, missing tables are ignored.
        LogConfigAttributeDao.dropTable(db, ifExists);
        LogInfoAttributeDao.dropTable(db, ifExists);
        PostCardItemDao.dropTable(db, ifExists);
        UserInfoAttributeDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that class to daoConfigMap, which DaoSession
        // looks up; a DAO left out here would have no config.
        registerDaoClass(LogConfigAttributeDao.class);
        registerDaoClass(LogInfoAttributeDao.class);
        registerDaoClass(PostCardItemDao.class);
        registerDaoClass(UserInfoAttributeDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities per session, so loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** 与 newSession 相同 */
    public DaoSession createSession() {
        return newSession();
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only for a new database file, so tables are created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
}
