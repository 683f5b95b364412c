/*
 * greenDAO mapping between PresetSetting and the six-column PRESETTING table. Entities go in
 * through bindValues, with statement parameters 1 to 6 matching Property indices 0 to 5, and come
 * back through readEntity at cursor offsets offset to offset+5. The CREATE TABLE column order, the
 * Property ordinals, the bind positions and both readEntity versions must therefore change
 * together. Only the id and project id may be null; fps, resolution, width and height are NOT NULL
 * ints.
 */
package com.dordeno.mobile.engine.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.presetting.PresetSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PresetSetting rows (a project's fps, resolution and original size) in the PRESETTING table,
 * keyed by the Long presetting id.
 */
public class PreSettingDBObjectDao extends AbstractDao<PresetSetting, Long> {

    public static final String TABLENAME = "PRESETTING";

    public static class Properties {
        /**
         * The Java property presettingId is stored in the column _id, not PRESETTING_ID, so raw
         * SQL must use _id.
         */
        public final static Property PresettingId = new Property(0, Long.class, "presettingId", true, "_id");
        /**
         * A nullable Long column with no NOT NULL or foreign key constraint, so a row may have no
         * project id.
         */
        public final static Property ProjectId = new Property(1, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property Fps = new Property(2, int.class, "fps", false, "FPS");
        public final static Property Resolution = new Property(3, int.class, "resolution", false, "RESOLUTION");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
    }

    public PreSettingDBObjectDao(DaoConfig config) {
        super(config);
    }

    public PreSettingDBObjectDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched; with false, creating it
        // again makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRESETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PROJECT_ID\" INTEGER," +
                "\"FPS\" INTEGER NOT NULL ," +
                "\"RESOLUTION\" INTEGER NOT NULL ," +
                "\"WIDTH\" INTEGER NOT NULL ," +
                "\"HEIGHT\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all stored rows; with ifExists false, a missing table makes
        // execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESETTING\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PresetSetting entity) {
        // Null ids are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping a previous entity's values on a reused statement.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next rowid.
        if (entity.getPresettingId() != null) {
            stmt.bindLong(1, entity.getPresettingId());
        }
        if (entity.getProjectId() != null) {
            stmt.bindLong(2, entity.getProjectId());
        }
        // The int fields are always bound, widened to long by bindLong; an unset value is stored
        // as 0.
        stmt.bindLong(3, entity.getFps());
        stmt.bindLong(4, entity.getResolution());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PresetSetting entity) {
        stmt.clearBindings();
        if (entity.getPresettingId() != null) {
            stmt.bindLong(1, entity.getPresettingId());
        }
        if (entity.getProjectId() != null) {
            stmt.bindLong(2, entity.getProjectId());
        }
        stmt.bindLong(3, entity.getFps());
        stmt.bindLong(4, entity.getResolution());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PresetSetting readEntity(Cursor cursor, int offset) {
        // Builds through the all-arguments constructor in Property order, for example offset+4 as
        // width and offset+5 as height, so the argument order must match the constructor's
        // parameters.
        return new PresetSetting(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, PresetSetting entity, int offset) {
        // The in-place variant; it must read the same offsets as the constructor-based readEntity
        // above.
        entity.setPresettingId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFps(cursor.getInt(offset + 2));
        entity.setResolution(cursor.getInt(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(PresetSetting entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so it holds its key after insert.
        entity.setPresettingId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PresetSetting entity) {
        return entity != null ? entity.getPresettingId() : null;
    }

    @Override
    public boolean hasKey(PresetSetting entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null argument.
        return entity.getPresettingId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
