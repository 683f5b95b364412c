/*
 * Maps Download objects to the DOWNLOAD table, whose two columns are _id and REMOTE, through
 * greenDAO's AbstractDao. The static methods create and drop the table. On write, bindValues binds
 * id and remote to statement slots 1 and 2, and updateKeyAfterInsert stores the row id. On read,
 * readKey and readEntity pull the same two columns from a cursor, starting at a given offset. The
 * ordinals in Properties, the bind indexes and the cursor offsets must stay aligned: a column
 * moved in one place but not the others would read or write the wrong field.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.Download;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Download rows in the DOWNLOAD table, keyed by a Long id; remote is the source url.
 */
public class DownloadDao extends AbstractDao<Download, Long> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, primary key in column _id; it matches bind index 1 and cursor column offset +
         * 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 for the REMOTE column, which matches bind index 2 and cursor column offset +
         * 1. The constant is spelled in lower case, unlike Id, so queries must use
         * Properties.remote exactly.
         */
        public final static Property remote = new Property(1, String.class, "remote", false, "REMOTE");
    }


    public DownloadDao(DaoConfig config) {
        super(config);
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so a NULL id on insert
        // gets a fresh key. REMOTE is plain TEXT with no NOT NULL or UNIQUE constraint, so the
        // table can hold duplicate or missing urls.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"REMOTE\" TEXT);"); // 1: remote
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Download entity) {
        // Needed because statements are reused: without clearing, a null id or null remote would
        // silently keep the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null remote is left unbound and stored as NULL; readEntity later turns that back into
        // null.
        String remote = entity.getRemote();
        if (remote != null) {
            stmt.bindString(2, remote);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Download entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Same binding as the overload above, but on the Android SQLiteStatement type; the two
        // must stay identical.
        String remote = entity.getRemote();
        if (remote != null) {
            stmt.bindString(2, remote);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, and SQL NULL becomes a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // The constructor takes the values in column order: for example, with offset 3 the id
        // comes from column 3 and remote from column 4.
        Download entity = new Download( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        // Updates an existing object in place; both fields are overwritten, including with null
        // where the cursor holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Download entity, long rowId) {
        // Stores the id SQLite assigned, so that the entity is keyed for later updates and deletes
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Download entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Download entity) {
        // Unlike getKey, this does not check for a null entity and would throw a
        // NullPointerException on one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on existing rows, matched by the _id key.
        return true;
    }

}
