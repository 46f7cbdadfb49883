/*
 * Maps UserInfoAttribute objects to rows of user_info_attribute for greenDAO, keyed by the user_id
 * string rather than a row id. All three columns are text, so bindValues binds each at its
 * position plus 1 and readEntity reads each at offset plus position. The caller supplies the key,
 * so nothing is written back after insert.
 */
package com.calneto.linglingbang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calneto.linglingbang.model.chat.realmModle.UserInfoAttribute;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_info_attribute".
 */
public class UserInfoAttributeDao extends AbstractDao<UserInfoAttribute, String> {

    public static final String TABLENAME = "user_info_attribute";

    /**
     * Properties of entity UserInfoAttribute.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 set the column order shared by createTable, bindValues and readEntity.
         */
        public final static Property USER_ID = new Property(0, String.class, "userId", true, "user_id");
        public final static Property NICK_NAME = new Property(1, String.class, "nickName", false, "nick_name");
        public final static Property PHOTO = new Property(2, String.class, "photo", false, "photo");
    }


    public UserInfoAttributeDao(DaoConfig config) {
        super(config);
    }

    public UserInfoAttributeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // user_id is NOT NULL, so an entity with no userId cannot be inserted; the other columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"user_info_attribute\" (" +
                "\"user_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"nick_name\" TEXT," + // 1: nickName
                "\"photo\" TEXT);"); // 2: photo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_info_attribute\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoAttribute entity) {
        // Clearing first makes each null field bind as NULL instead of keeping the previous
        // entity's value. Example: a null nickName leaves parameter 2 NULL.
        stmt.clearBindings();
        String[] values = {entity.getUserId(), entity.getNickName(), entity.getPhoto()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(1 + i, values[i]);
            }
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoAttribute entity) {
        stmt.clearBindings();
        String[] values = {entity.getUserId(), entity.getNickName(), entity.getPhoto()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(1 + i, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfoAttribute readEntity(Cursor cursor, int offset) {
        UserInfoAttribute entity = new UserInfoAttribute();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoAttribute entity, int offset) {
        // Each column is checked with isNull, so a stored NULL reads back as null.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfoAttribute entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    public String getKey(UserInfoAttribute entity) {
        // Returns null for a null entity; hasKey below needs a non-null entity.
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(UserInfoAttribute entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
