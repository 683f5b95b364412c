/*
 * Maps TemplateScene entities to and from rows of the TEMPLATE_SCENE table for greenDAO's
 * AbstractDao. bindValues copies getter values into 1-based statement slots for inserts and
 * updates. readEntity reads cursor columns from a given offset into a new or existing entity. No
 * converters are involved, since every field is a plain string or number. Properties, the CREATE
 * TABLE column list, the bind slots and the read offsets all use the same column order and must be
 * changed together.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateScene;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key is the nullable Long id in _id; entities start without a key until an insert assigns
 * one.
 */
public class TemplateSceneDao extends AbstractDao<TemplateScene, Long> {

    /**
     * The table name also appears as a literal in createTable and dropTable, so a rename has to
     * touch all three.
     */
    public static final String TABLENAME = "TEMPLATE_SCENE";
    
    /**
     * Ordinals here are the cursor offsets in readEntity, and ordinal plus one gives the bind
     * slot. For example, Title has ordinal 2, so it is read at offset + 2 and bound at slot 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Scenecode = new Property(1, long.class, "scenecode", false, "SCENECODE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Intro = new Property(3, String.class, "intro", false, "INTRO");
        /**
         * Orderno is an int here, unlike TemplateRollDao's String orderno, so the two tables do
         * not share a type for this column.
         */
        public final static Property Orderno = new Property(4, int.class, "orderno", false, "ORDERNO");
        public final static Property Newcount = new Property(5, int.class, "newcount", false, "NEWCOUNT");
        /**
         * Tcid is stored as text in this table, while TemplateRollDao keeps its TCID as an int.
         */
        public final static Property Tcid = new Property(6, String.class, "tcid", false, "TCID");
        public final static Property Color = new Property(7, String.class, "color", false, "COLOR");
        public final static Property Icon = new Property(8, String.class, "icon", false, "ICON");
        public final static Property SubTcid = new Property(9, String.class, "subTcid", false, "SUB_TCID");
    }


    public TemplateSceneDao(DaoConfig config) {
        super(config);
    }
    
    public TemplateSceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An ifNotExists of true adds IF NOT EXISTS, so repeated creation leaves an existing table
        // untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias; SCENECODE, ORDERNO and NEWCOUNT are
        // NOT NULL because they map to primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_SCENE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCENECODE\" INTEGER NOT NULL ," + // 1: scenecode
                "\"TITLE\" TEXT," + // 2: title
                "\"INTRO\" TEXT," + // 3: intro
                "\"ORDERNO\" INTEGER NOT NULL ," + // 4: orderno
                "\"NEWCOUNT\" INTEGER NOT NULL ," + // 5: newcount
                "\"TCID\" TEXT," + // 6: tcid
                "\"COLOR\" TEXT," + // 7: color
                "\"ICON\" TEXT," + // 8: icon
                "\"SUB_TCID\" TEXT);"); // 9: subTcid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_SCENE\"";
        db.execSQL(sql);
    }

    /**
     * Binds each column at its ordinal plus one. The three primitive fields are always bound,
     * while the string fields are bound only when non-null.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateScene entity) {
        // Resetting the bindings first makes every skipped null string land as NULL instead of a
        // value kept from the previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so on insert SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScenecode());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
        // Both counts are primitives and go to their slots unconditionally, including zero.
        stmt.bindLong(5, entity.getOrderno());
        stmt.bindLong(6, entity.getNewcount());
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(7, tcid);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }
 
        String subTcid = entity.getSubTcid();
        if (subTcid != null) {
            stmt.bindString(10, subTcid);
        }
    }

    /**
     * Mirrors the SQLiteStatement bindValues on the library's statement wrapper; keep the slots of both methods identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateScene entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScenecode());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
        stmt.bindLong(5, entity.getOrderno());
        stmt.bindLong(6, entity.getNewcount());
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(7, tcid);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }
 
        String subTcid = entity.getSubTcid();
        if (subTcid != null) {
            stmt.bindString(10, subTcid);
        }
    }

    /**
     * Handles a null entity by returning null, while hasKey requires a non-null entity.
     */
    @Override
    public Long getKey(TemplateScene entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateScene entity) {
        // Only the id is checked, so an entity whose id was set by hand counts as keyed even if no
        // row with that id exists.
        return entity.getId() != null;
    }

    /**
     * Returning true marks these entities as mutable through setters, which the in-place
     * readEntity relies on.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Creates a fresh entity from the cursor, counting columns from offset so the read also works
     * inside a wider joined row.
     */
    @Override
    public TemplateScene readEntity(Cursor cursor, int offset) {
        // The arguments are positional and must follow TemplateScene's constructor parameter
        // order. The string columns are null-checked, while scenecode, orderno and newcount are
        // read directly from their NOT NULL columns.
        TemplateScene entity = new TemplateScene( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // scenecode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intro
            cursor.getInt(offset + 4), // orderno
            cursor.getInt(offset + 5), // newcount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tcid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // icon
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // subTcid
        );
        return entity;
    }
     
    /**
     * Refills an existing entity field by field with the same mapping as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, TemplateScene entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScenecode(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderno(cursor.getInt(offset + 4));
        entity.setNewcount(cursor.getInt(offset + 5));
        entity.setTcid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubTcid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Long updateKeyAfterInsert(TemplateScene entity, long rowId) {
        // Stores the SQLite row id in the entity after an insert, so hasKey then returns true.
        entity.setId(rowId);
        // Returns the rowId that was just set on the entity, so the caller and the entity hold the
        // same key.
        return rowId;
    }

}
