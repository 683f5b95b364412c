/*
 * Maps TemplateLocal objects onto the TEMPLATE_LOCAL table, whose key is the primitive ttidLong
 * stored in the NOT NULL INTEGER PRIMARY KEY column TTID_LONG. Four text columns may be NULL,
 * while the flag HAS_THUMBNAIL_IN_XYT is stored as INTEGER 0 or 1. AbstractDao uses the bindValues
 * overloads to write rows, and readKey and the readEntity overloads to read them back; the
 * Properties ordinal, the CREATE TABLE order and the cursor offset name the same column. Because
 * the key is a primitive that is always bound, the caller picks it, not SQLite.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateLocal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps TemplateLocal rows in the TEMPLATE_LOCAL table, keyed by the template's ttidLong.
 */
public class TemplateLocalDao extends AbstractDao<TemplateLocal, Long> {

    public static final String TABLENAME = "TEMPLATE_LOCAL";

    /**
     * Properties of entity TemplateLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key column at ordinal 0; its Java type is the primitive long, so it is never
         * null.
         */
        public final static Property TtidLong = new Property(0, long.class, "ttidLong", true, "TTID_LONG");
        public final static Property Ttid = new Property(1, String.class, "ttid", false, "TTID");
        /**
         * Queries reach FILE_PATH through Properties.Path; the entity's property name is filePath.
         */
        public final static Property Path = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property DirPath = new Property(3, String.class, "dirPath", false, "DIR_PATH");
        public final static Property ExtraInfo = new Property(4, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property HasThumbnailInXyt = new Property(5, boolean.class, "hasThumbnailInXyt", false, "HAS_THUMBNAIL_IN_XYT");
    }


    public TemplateLocalDao(DaoConfig config) {
        super(config);
    }

    public TemplateLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_LOCAL\" (" + //
                "\"TTID_LONG\" INTEGER PRIMARY KEY NOT NULL," + // 0: ttidLong
                "\"TTID\" TEXT," + // 1: ttid
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"DIR_PATH\" TEXT," + // 3: dirPath
                "\"EXTRA_INFO\" TEXT," + // 4: extraInfo
                "\"HAS_THUMBNAIL_IN_XYT\" INTEGER NOT NULL);"); // 5: hasThumbnailInXyt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_LOCAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateLocal entity) {
        stmt.clearBindings();
        // The key is always bound, even when it is 0, because a primitive long cannot be absent;
        // each binding index is the ordinal plus one.
        stmt.bindLong(1, entity.getTtidLong());

        String ttid = entity.getTtid();
        // A null string leaves its parameter unbound after clearBindings, which stores NULL in
        // that TEXT column.
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String dirPath = entity.getDirPath();
        if (dirPath != null) {
            stmt.bindString(4, dirPath);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(5, extraInfo);
        }

        // Booleans are written as 1 or 0 to satisfy the NOT NULL INTEGER column.
        stmt.bindLong(6, entity.getHasThumbnailInXyt() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateLocal entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTtidLong());

        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String dirPath = entity.getDirPath();
        if (dirPath != null) {
            stmt.bindString(4, dirPath);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(5, extraInfo);
        }

        stmt.bindLong(6, entity.getHasThumbnailInXyt() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check: the column is NOT NULL, so getLong always has a value to read.
        return cursor.getLong(offset + 0);
    }

    @Override
    public TemplateLocal readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+5 in ordinal order; for the flag, a stored 1 gives
        // getShort 1, and 1 != 0 yields true.
        TemplateLocal entity = new TemplateLocal( //
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getShort(offset + 5) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemplateLocal entity, int offset) {
        entity.setTtidLong(cursor.getLong(offset + 0));
        entity.setTtid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDirPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtraInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasThumbnailInXyt(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TemplateLocal entity, long rowId) {
        // TTID_LONG is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so rowId equals
        // the bound key: inserting ttidLong 42 returns 42 and leaves the entity unchanged.
        entity.setTtidLong(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemplateLocal entity) {
        if(entity != null) {
            return entity.getTtidLong();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateLocal entity) {
        // Always throws, so any AbstractDao path that asks whether an entity has a key fails for
        // this type; the primitive key is always present.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
