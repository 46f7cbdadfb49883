/*
 * Maps LogInfoAttribute objects to rows of the log_info_attribute table for greenDAO's
 * AbstractDao, which calls these methods to insert, update and load entries. Eight columns keep
 * one order across the Properties ordinals, the CREATE TABLE statement, the 1-based bind indexes
 * and the 0-based cursor offsets. logType and clientRecordDate are primitives stored as NOT NULL
 * columns and are always written. The key and the five text fields may be null and are then left
 * as SQL NULL. An insert without a LogId gets an AUTOINCREMENT key, and updateKeyAfterInsert
 * copies that key back into the entity.
 */
package com.calneto.linglingbang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calneto.linglingbang.model.log.LogInfoAttribute;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "log_info_attribute".
 */
public class LogInfoAttributeDao extends AbstractDao<LogInfoAttribute, Long> {

    public static final String TABLENAME = "log_info_attribute";

    /**
     * Properties of entity LogInfoAttribute.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The Java property name "LogId" is capitalised as written; query builders refer to it
         * through this constant, not by the string.
         */
        public final static Property LOG_ID = new Property(0, Long.class, "LogId", true, "log_id");
        public final static Property LOG_TYPE = new Property(1, int.class, "logType", false, "log_type");
        public final static Property LOG_LEVEL = new Property(2, String.class, "logLevel", false, "log_level");
        public final static Property REQUEST_URL = new Property(3, String.class, "requestUrl", false, "request_url");
        public final static Property REQUEST_PARAM = new Property(4, String.class, "requestParam", false, "request_param");
        public final static Property RESPONSE_DATA = new Property(5, String.class, "responseData", false, "response_data");
        /**
         * The property is clientRecordDate but its column is named client_record_data, so raw SQL
         * must use that column name while queries built from this Property get it automatically.
         */
        public final static Property CLIENT_RECORD_DATE = new Property(6, long.class, "clientRecordDate", false, "client_record_data");
        public final static Property LOG_INFO = new Property(7, String.class, "logInfo", false, "log_info");
    }


    public LogInfoAttributeDao(DaoConfig config) {
        super(config);
    }

    public LogInfoAttributeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the cursor positions that the readEntity methods and readKey
        // depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"log_info_attribute\" (" +
                "\"log_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LogId
                "\"log_type\" INTEGER NOT NULL ," + // 1: logType
                "\"log_level\" TEXT," + // 2: logLevel
                "\"request_url\" TEXT," + // 3: requestUrl
                "\"request_param\" TEXT," + // 4: requestParam
                "\"response_data\" TEXT," + // 5: responseData
                "\"client_record_data\" INTEGER NOT NULL ," + // 6: clientRecordDate
                "\"log_info\" TEXT);"); // 7: logInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"log_info_attribute\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LogInfoAttribute entity) {
        // Clearing first matters because the statement is reused, and unbound parameters become
        // NULL for the null-field cases below.
        stmt.clearBindings();

        Long LogId = entity.getLogId();
        // When LogId is null, parameter 1 stays NULL on insert and SQLite picks the next
        // AUTOINCREMENT id.
        if (LogId != null) {
            stmt.bindLong(1, LogId);
        }
        // logType is a primitive int and its column is NOT NULL, so it is bound without a null
        // check.
        stmt.bindLong(2, entity.getLogType());

        String logLevel = entity.getLogLevel();
        if (logLevel != null) {
            stmt.bindString(3, logLevel);
        }

        String requestUrl = entity.getRequestUrl();
        if (requestUrl != null) {
            stmt.bindString(4, requestUrl);
        }

        String requestParam = entity.getRequestParam();
        if (requestParam != null) {
            stmt.bindString(5, requestParam);
        }

        String responseData = entity.getResponseData();
        if (responseData != null) {
            stmt.bindString(6, responseData);
        }
        // clientRecordDate is a primitive long written as-is. For example, a value of 1000 lands
        // in parameter 7 and is read back by getLong at offset+6.
        stmt.bindLong(7, entity.getClientRecordDate());

        String logInfo = entity.getLogInfo();
        if (logInfo != null) {
            stmt.bindString(8, logInfo);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogInfoAttribute entity) {
        // Mirrors the DatabaseStatement overload on a raw Android statement; any column change
        // must be made in both.
        stmt.clearBindings();

        Long LogId = entity.getLogId();
        if (LogId != null) {
            stmt.bindLong(1, LogId);
        }
        stmt.bindLong(2, entity.getLogType());

        String logLevel = entity.getLogLevel();
        if (logLevel != null) {
            stmt.bindString(3, logLevel);
        }

        String requestUrl = entity.getRequestUrl();
        if (requestUrl != null) {
            stmt.bindString(4, requestUrl);
        }

        String requestParam = entity.getRequestParam();
        if (requestParam != null) {
            stmt.bindString(5, requestParam);
        }

        String responseData = entity.getResponseData();
        if (responseData != null) {
            stmt.bindString(6, responseData);
        }
        stmt.bindLong(7, entity.getClientRecordDate());

        String logInfo = entity.getLogInfo();
        if (logInfo != null) {
            stmt.bindString(8, logInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset+0 so the same code works when this entity's columns start
        // part-way through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LogInfoAttribute readEntity(Cursor cursor, int offset) {
        // Reads eight consecutive columns from offset. With offset 0, column 6 holds
        // clientRecordDate and column 7 holds logInfo; NULL text columns become Java null.
        LogInfoAttribute entity = new LogInfoAttribute(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LogId
                cursor.getInt(offset + 1), // logType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logLevel
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // requestUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // requestParam
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // responseData
                cursor.getLong(offset + 6), // clientRecordDate
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // logInfo
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LogInfoAttribute entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, including setting
        // LogId to null when the key column is NULL.
        entity.setLogId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.getInt(offset + 1));
        entity.setLogLevel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRequestUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRequestParam(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResponseData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClientRecordDate(cursor.getLong(offset + 6));
        entity.setLogInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(LogInfoAttribute entity, long rowId) {
        // The row id SQLite returns equals the INTEGER PRIMARY KEY value, so the entity is given
        // its stored id.
        entity.setLogId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(LogInfoAttribute entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getLogId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(LogInfoAttribute entity) {
        // Dereferences the entity, so passing null throws NullPointerException; a false result
        // means no key has been assigned.
        return entity.getLogId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to write the generated key back into the entity
        // after insert.
        return true;
    }

}
