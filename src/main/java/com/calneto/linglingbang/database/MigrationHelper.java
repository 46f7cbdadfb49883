/*
 * Upgrades the schema by first copying each given table into a _temp copy, then dropping and
 * recreating every table DaoMaster knows. It then copies back the columns that old and new tables
 * share and deletes the copies. The drop must follow the first loop, since that loop is what saves
 * the data. Columns are matched by name, and tables not passed in are recreated empty.
 */
package com.calneto.linglingbang.database;

import android.database.Cursor;

import com.calneto.linglingbang.greendao.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级: 先把各表的数据存入临时表, 重建所有表, 再把新旧表都有的列拷回
 */
public class MigrationHelper {
    private static MigrationHelper instance;

    /**
     * Creates the shared instance on first call.
     */
    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // Tables missing from the old database, such as newly added entities, get no copy and
            // are skipped in the second loop too.
            if (!exists(db, table)) {
                continue;
            }
            // Removes any copy left behind, so CREATE TABLE AS does not fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_temp\"");
            db.execSQL("CREATE TABLE \"" + table + "_temp\" AS SELECT * FROM \"" + table + "\"");
        }
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String temp = config.tablename + "_temp";
            if (!exists(db, temp)) {
                continue;
            }
            List<String> oldColumns = columns(db, temp);
            List<String> kept = new ArrayList<String>();
            // Keeps new columns that also exist in the copy. Example: old columns a, b, c and new
            // a, b, d copy back a and b; d takes its default and c is lost.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                }
            }
            // With no shared column nothing is inserted, but the copy is still dropped.
            if (!kept.isEmpty()) {
                String list = android.text.TextUtils.join(",", kept);
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean exists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 yields the column names without reading any rows.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }
}
