/*
 * Maps TemplateInfo objects onto a table with a single INTEGER PRIMARY KEY column, _id, through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, the bindValues pair fills
 * insert and update statements, readKey and the readEntity pair turn cursor rows back into
 * objects, and updateKeyAfterInsert writes the id SQLite assigns back into the entity. The
 * Properties ordinal, the column order in CREATE TABLE and the cursor offsets all refer to the
 * same position, so they must change together.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps TemplateInfo rows in the TEMPLATE_INFO table, keyed by a Long id.
 */
public class TemplateInfoDao extends AbstractDao<TemplateInfo, Long> {

    public static final String TABLENAME = "TEMPLATE_INFO";

    /**
     * Properties of entity TemplateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset read below and, plus one, the bind index; true marks
         * it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public TemplateInfoDao(DaoConfig config) {
        super(config);
    }

    public TemplateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateInfo entity) {
        // Bindings are cleared first so nothing from a previously bound entity survives; a null id
        // then leaves parameter 1 as NULL, and SQLite gives an INTEGER PRIMARY KEY a new row id on
        // insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TemplateInfo readEntity(Cursor cursor, int offset) {
        TemplateInfo entity = new TemplateInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(TemplateInfo entity, long rowId) {
        // Stores the row id SQLite reports, so an entity inserted with a null id that lands in row
        // 7 reads back getId() 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
