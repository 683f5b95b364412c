/*
 * greenDAO data access object for DBClip: createTable defines a two-column table, bindValues
 * writes an entity into a statement, and readEntity fills one from a cursor row. Bind positions 1
 * and 2 and cursor offsets offset and offset+1 follow the Property indices and the CREATE TABLE
 * column order, so all of them must change together.
 */
package com.dordeno.mobile.engine.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.jallarix.sdk.database.model.DBClip;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DBClip rows in the DBCLIP table, keyed by the Long row id.
 */
public class DBClipDao extends AbstractDao<DBClip, Long> {

    public static final String TABLENAME = "DBCLIP";

    public static class Properties {
        /**
         * Index 0 is the primary key column _id; the Properties fields a and b name the columns
         * for greenDAO query building.
         */
        public final static Property a = new Property(0, Long.class, "_id", true, "_id");
        public final static Property b = new Property(1, String.class, "url", false, "URL");
    }

    public DBClipDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DBCLIP\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"URL\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBClip entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping the previous entity's values on a reused statement.
        stmt.clearBindings();
        // A null _id leaves parameter 1 NULL, so on insert SQLite assigns the next rowid.
        if (entity._id != null) {
            stmt.bindLong(1, entity._id);
        }
        if (entity.url != null) {
            stmt.bindString(2, entity.url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBClip entity) {
        stmt.clearBindings();
        if (entity._id != null) {
            stmt.bindLong(1, entity._id);
        }
        if (entity.url != null) {
            stmt.bindString(2, entity.url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column can be NULL in a cursor row, so null is returned rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DBClip readEntity(Cursor cursor, int offset) {
        DBClip entity = new DBClip();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBClip entity, int offset) {
        entity._id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.url = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(DBClip entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so it holds its key after insert.
        entity._id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DBClip entity) {
        return entity != null ? entity._id : null;
    }

    @Override
    public boolean hasKey(DBClip entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null argument.
        return entity._id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
