/*
 * Keeps one process-wide greenDAO DaoMaster and DaoSession over the writable "llb.db" database,
 * opened through DatabaseOpenHelper. Both live in static fields that init fills together. Each
 * getter calls init with the context from ApplicationLLB when its own field is still null, so
 * callers need not call init first.
 */
package com.calneto.linglingbang.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.greendao.DaoMaster;
import com.calneto.linglingbang.greendao.DaoSession;

/**
 * 数据库管理类, 用于初始化数据库和获取DaoSession
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    /**
     * Shared static state: every init call opens a new helper and replaces both fields at once, so
     * an explicit second init swaps the master and session seen by all callers.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    // 数据库名称
    private static final String DB_NAME = "llb.db";

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据库
     */
    public void init(Context context) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context, DB_NAME);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.createSession();
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (DatabaseManager.class) {
                if (daoMaster == null) {
                    init(ApplicationLLB.getContext());
                }
            }
        }
        return daoMaster;
    }

    /**
     * 获取DaoSession
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DatabaseManager.class) {
                if (daoSession == null) {
                    init(ApplicationLLB.getContext());
                }
            }
        }
        return daoSession;
    }
}
