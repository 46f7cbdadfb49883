/*
 * Maps PostCardItem objects to rows of post_card_item for greenDAO. Properties fixes each column's
 * ordinal, and createTable lays the columns out in that order. bindValues writes an entity into a
 * statement at ordinal plus 1, and readEntity reads a cursor row at offset plus ordinal. The key
 * is the Long _id, which SQLite fills on insert and updateKeyAfterInsert copies back into the
 * entity.
 */
package com.calneto.linglingbang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calneto.linglingbang.model.postcard.PostCardItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "post_card_item".
 */
public class PostCardItemDao extends AbstractDao<PostCardItem, Long> {

    public static final String TABLENAME = "post_card_item";

    /**
     * Properties of entity PostCardItem.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals must match the column order in createTable and the indexes used in
         * bindValues and readEntity; _id is the only primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, int.class, "type", false, "type");
        /**
         * The column name index is a SQL keyword, which is one reason every statement quotes
         * column names.
         */
        public final static Property index = new Property(2, int.class, "index", false, "index");
        public final static Property text = new Property(3, String.class, "text", false, "text");
        public final static Property img = new Property(4, String.class, "img", false, "img");
        public final static Property path = new Property(5, String.class, "path", false, "path");
        public final static Property width = new Property(6, String.class, "width", false, "width");
        public final static Property height = new Property(7, String.class, "height", false, "height");
    }


    public PostCardItemDao(DaoConfig config) {
        super(config);
    }

    public PostCardItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // type and index map to Java ints and so are NOT NULL. width and height are stored as TEXT
        // like the other string fields, all of which may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"post_card_item\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"type\" INTEGER NOT NULL ," + // 1: type
                "\"index\" INTEGER NOT NULL ," + // 2: index
                "\"text\" TEXT," + // 3: text
                "\"img\" TEXT," + // 4: img
                "\"path\" TEXT," + // 5: path
                "\"width\" TEXT," + // 6: width
                "\"height\" TEXT);"); // 7: height
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"post_card_item\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostCardItem entity) {
        // Clearing first leaves any parameter not bound below as NULL. A null id then lets SQLite
        // pick one, and a null string becomes NULL rather than a value from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIndex());
        // The strings fill parameters 4 to 8 in column order. Example: i = 2 is path, bound at 6.
        String[] texts = {entity.getText(), entity.getImg(), entity.getPath(), entity.getWidth(), entity.getHeight()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(4 + i, texts[i]);
            }
        }
    }

    /**
     * Same binding as above, for a raw SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PostCardItem entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIndex());
        String[] texts = {entity.getText(), entity.getImg(), entity.getPath(), entity.getWidth(), entity.getHeight()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(4 + i, texts[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so several entities can be
        // read from one row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PostCardItem readEntity(Cursor cursor, int offset) {
        PostCardItem entity = new PostCardItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostCardItem entity, int offset) {
        // Nullable columns are checked with isNull first; type and index are read directly because
        // they are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWidth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeight(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(PostCardItem entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the new row id is the key; writing it back lets later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostCardItem entity) {
        // Returns null for a null entity; hasKey below needs a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PostCardItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows by key.
        return true;
    }
}
