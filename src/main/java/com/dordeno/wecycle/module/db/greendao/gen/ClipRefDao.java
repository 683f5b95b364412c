/*
 * Maps ClipRef objects to the one-column CLIP_REF table through greenDAO's AbstractDao. The static
 * methods create and drop the table. When writing, bindValues fills a prepared statement from an
 * entity, and updateKeyAfterInsert stores the row id SQLite returns. When reading, readKey and the
 * two readEntity methods take a cursor plus the index of the table's first column. Property
 * ordinal, bind index (ordinal + 1) and cursor offset (offset + ordinal) must move together if a
 * column is ever added.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.ClipRef;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ClipRef rows in the CLIP_REF table, keyed by a Long id.
 */
public class ClipRefDao extends AbstractDao<ClipRef, Long> {

    public static final String TABLENAME = "CLIP_REF";

    /**
     * Properties of entity ClipRef.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only column: ordinal 0, Java property id, database column _id, flagged as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public ClipRefDao(DaoConfig config) {
        super(config);
    }

    public ClipRefDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert
        // with a NULL id gets a new, unused key.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIP_REF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail rather than
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIP_REF\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClipRef entity) {
        // Clearing first matters because greenDAO reuses statements; a leftover binding from the
        // last insert would otherwise stand in for a null id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClipRef entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset + 0, giving null for SQL NULL instead of the 0 that
        // getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClipRef readEntity(Cursor cursor, int offset) {
        ClipRef entity = new ClipRef( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClipRef entity, int offset) {
        // Fills an existing entity in place rather than creating one, so any id it held before is
        // overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClipRef entity, long rowId) {
        // Stores the rowId SQLite produced after insert; for example, inserting a ClipRef with a
        // null id into a table whose largest id is 4 gives it id 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClipRef entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClipRef entity) {
        // Calls getId on the argument with no null check, so a null entity leads to a
        // NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
