/*
 * Maps LogConfigAttribute objects to rows of the log_config_attribute table for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates and loads entities. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all
 * follow one five-column order. Bind indexes are the ordinal plus one, because SQLite parameters
 * start at 1. Changing a column means changing all four places. The key is the nullable configId;
 * a row inserted without one gets its id from SQLite, and that id is copied back into the entity.
 */
package com.calneto.linglingbang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calneto.linglingbang.model.log.LogConfigAttribute;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "log_config_attribute".
 */
public class LogConfigAttributeDao extends AbstractDao<LogConfigAttribute, Long> {

    public static final String TABLENAME = "log_config_attribute";

    /**
     * Properties of entity LogConfigAttribute.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ordinal 0 as the primary key; the last argument is the real column
         * name to use in queries.
         */
        public final static Property CONFIG_ID = new Property(0, Long.class, "configId", true, "config_id");
        public final static Property LOG_LEVEL = new Property(1, String.class, "logLevel", false, "log_level");
        /**
         * Primitive int properties become NOT NULL columns, so they are always bound and read,
         * unlike the nullable Long and String ones.
         */
        public final static Property IS_UPLOAD = new Property(2, int.class, "isUpload", false, "is_upload");
        public final static Property CLIENT_STORAGE_DAYS = new Property(3, int.class, "clientStorageDays", false, "client_storage_days");
        public final static Property CLIENT_STORAGE_SIZE = new Property(4, int.class, "clientStorageSize", false, "client_storage_size");
    }


    public LogConfigAttributeDao(DaoConfig config) {
        super(config);
    }

    public LogConfigAttributeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"log_config_attribute\" (" +
                "\"config_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: configId
                "\"log_level\" TEXT," + // 1: logLevel
                "\"is_upload\" INTEGER NOT NULL ," + // 2: isUpload
                "\"client_storage_days\" INTEGER NOT NULL ," + // 3: clientStorageDays
                "\"client_storage_size\" INTEGER NOT NULL );"); // 4: clientStorageSize
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"log_config_attribute\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LogConfigAttribute entity) {
        // Statements are reused between entities, so old bindings are cleared first; any parameter
        // skipped below is then bound as NULL.
        stmt.clearBindings();

        Long configId = entity.getConfigId();
        // A null configId leaves parameter 1 NULL, so on insert AUTOINCREMENT assigns the key. For
        // example, isUpload 1, clientStorageDays 7 and clientStorageSize 10 fill parameters 3 to
        // 5, and the new row may receive id 1.
        if (configId != null) {
            stmt.bindLong(1, configId);
        }

        String logLevel = entity.getLogLevel();
        if (logLevel != null) {
            stmt.bindString(2, logLevel);
        }
        stmt.bindLong(3, entity.getIsUpload());
        stmt.bindLong(4, entity.getClientStorageDays());
        stmt.bindLong(5, entity.getClientStorageSize());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogConfigAttribute entity) {
        // Same binding as the DatabaseStatement overload, but on a raw Android statement; the two
        // must stay in the same order.
        stmt.clearBindings();

        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(1, configId);
        }

        String logLevel = entity.getLogLevel();
        if (logLevel != null) {
            stmt.bindString(2, logLevel);
        }
        stmt.bindLong(3, entity.getIsUpload());
        stmt.bindLong(4, entity.getClientStorageDays());
        stmt.bindLong(5, entity.getClientStorageSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0. The offset lets the row start part-way through a
        // cursor, so an offset of 5 reads the key from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LogConfigAttribute readEntity(Cursor cursor, int offset) {
        // Builds a new entity from five consecutive columns starting at offset, turning SQL NULL
        // into Java null for configId and logLevel.
        LogConfigAttribute entity = new LogConfigAttribute(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // configId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logLevel
                cursor.getInt(offset + 2), // isUpload
                cursor.getInt(offset + 3), // clientStorageDays
                cursor.getInt(offset + 4) // clientStorageSize
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LogConfigAttribute entity, int offset) {
        // Refreshes an existing entity in place, from the same columns the constructor-based
        // readEntity uses.
        entity.setConfigId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogLevel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsUpload(cursor.getInt(offset + 2));
        entity.setClientStorageDays(cursor.getInt(offset + 3));
        entity.setClientStorageSize(cursor.getInt(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(LogConfigAttribute entity, long rowId) {
        // Receives SQLite's row id, which is the same value as an INTEGER PRIMARY KEY column, so
        // after insert the entity carries its stored id.
        entity.setConfigId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(LogConfigAttribute entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getConfigId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(LogConfigAttribute entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException; false means the entity has no id yet.
        return entity.getConfigId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated key back into the entity after an
        // insert.
        return true;
    }

}
