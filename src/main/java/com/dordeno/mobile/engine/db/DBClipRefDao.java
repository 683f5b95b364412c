/*
 * greenDAO mapping of DBClipRef rows, each pairing a prj_id with a clip_id under an autoincrement
 * _id. bindValues writes parameters 1 to 3 and readEntity reads offsets offset to offset+2 in the
 * same order as the CREATE TABLE columns and Property indices, so these must change together. Only
 * the key may be null; both id fields are primitive and always written.
 */
package com.dordeno.mobile.engine.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.jallarix.sdk.database.model.DBClipRef;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DBClipRef rows in the DBCLIPREF table, keyed by the Long row id.
 */
public class DBClipRefDao extends AbstractDao<DBClipRef, Long> {

    public static final String TABLENAME = "DBCLIPREF";

    public static class Properties {
        public final static Property a = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Both id properties use primitive long, matching NOT NULL columns; an unset field is
         * stored as 0.
         */
        public final static Property b = new Property(1, long.class, "prj_id", false, "PRJ_ID");
        public final static Property c = new Property(2, long.class, "clip_id", false, "CLIP_ID");
    }

    public DBClipRefDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // PRJ_ID and CLIP_ID are NOT NULL, so an insert that left them unbound would fail;
        // bindValues always binds them.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DBCLIPREF\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PRJ_ID\" INTEGER NOT NULL ,\"CLIP_ID\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBClipRef entity) {
        stmt.clearBindings();
        if (entity._id != null) {
            stmt.bindLong(1, entity._id);
        }
        // Bound unconditionally, since primitive fields cannot be null.
        stmt.bindLong(2, entity.prj_id);
        stmt.bindLong(3, entity.clip_id);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBClipRef entity) {
        stmt.clearBindings();
        if (entity._id != null) {
            stmt.bindLong(1, entity._id);
        }
        stmt.bindLong(2, entity.prj_id);
        stmt.bindLong(3, entity.clip_id);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column can be NULL in a cursor row, so null is returned rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DBClipRef readEntity(Cursor cursor, int offset) {
        DBClipRef entity = new DBClipRef();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBClipRef entity, int offset) {
        entity._id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        // No null check here because both columns are declared NOT NULL.
        entity.prj_id = cursor.getLong(offset + 1);
        entity.clip_id = cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(DBClipRef entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so it holds its key after insert.
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DBClipRef entity) {
        return entity != null ? entity._id : null;
    }

    @Override
    public boolean hasKey(DBClipRef entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null argument.
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
