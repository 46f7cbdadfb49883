/*
 * Opens "llb.db" through greenDAO's generated BaseOpenHelper and, when the schema version rises,
 * runs the base upgrade first and then hands the four entity DAOs to MigrationHelper.
 */
package com.calneto.linglingbang.database;

import android.content.Context;

import com.calneto.linglingbang.greendao.DaoMaster;
import com.calneto.linglingbang.greendao.LogConfigAttributeDao;
import com.calneto.linglingbang.greendao.LogInfoAttributeDao;
import com.calneto.linglingbang.greendao.PostCardItemDao;
import com.calneto.linglingbang.greendao.UserInfoAttributeDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库打开帮助类, 用于数据库版本更新和升级
 */
public class DatabaseOpenHelper extends DaoMaster.BaseOpenHelper {
    public DatabaseOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Only the DAO classes listed in this call are passed to migrate, so a new entity table
        // must be added here to take part in upgrades.
        if (oldVersion < newVersion) {
            // 对表升级(利用MigrationHelper的升级功能)
            MigrationHelper.getInstance().migrate(db, UserInfoAttributeDao.class,
                    LogConfigAttributeDao.class, LogInfoAttributeDao.class,
                    PostCardItemDao.class);
        }
    }
}
