package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import common.storage.database.dao.session.base.core.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateScene;

import o.b.b.a_2;
import o.b.b.h_2;
import o.b.b.l.c_2;

/**
 * Maps TemplateScene rows in the TEMPLATE_SCENE table, keyed by a Long id; every field is stored
 * directly with no converters.
 */
public class TemplateSceneDao extends a_2<TemplateScene, Long> {

    public static final String TABLENAME = "TEMPLATE_SCENE";
    
    /**
     * Each property's first argument is its cursor column index and its bind slot minus one;
     * Scenecode at 1 is read at offset + 1 and bound at slot 2.
     */
    public static class Properties {
        public final static h_2 Id = new h_2(0, Long.class, "id", true, "_id");
        public final static h_2 Scenecode = new h_2(1, long.class, "scenecode", false, "SCENECODE");
        public final static h_2 Title = new h_2(2, String.class, "title", false, "TITLE");
        public final static h_2 Intro = new h_2(3, String.class, "intro", false, "INTRO");
        public final static h_2 Orderno = new h_2(4, int.class, "orderno", false, "ORDERNO");
        public final static h_2 Newcount = new h_2(5, int.class, "newcount", false, "NEWCOUNT");
        /**
         * Tcid is a String column here, even though a field with the same name is an int in
         * TemplateRollDao.
         */
        public final static h_2 Tcid = new h_2(6, String.class, "tcid", false, "TCID");
        public final static h_2 Color = new h_2(7, String.class, "color", false, "COLOR");
        public final static h_2 Icon = new h_2(8, String.class, "icon", false, "ICON");
        public final static h_2 SubTcid = new h_2(9, String.class, "subTcid", false, "SUB_TCID");
    }


    public TemplateSceneDao(o.b.b.n.a_2 config) {
        super(config);
    }
    
    public TemplateSceneDao(o.b.b.n.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(o.b.b.l.a_2 db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties indices and bind slots; SCENECODE, ORDERNO and
        // NEWCOUNT are NOT NULL because they hold primitive fields.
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
    public static void dropTable(o.b.b.l.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_SCENE\"";
        db.execSQL(sql);
    }

    @Override
    public final void d(SQLiteStatement stmt, TemplateScene entity) {
        // The statement is reused, and null fields skip their bind, so clearing is what makes them
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Without an id, slot 1 stays NULL and SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
        // Primitive values are always bound, so 0 is stored as 0 and not as NULL.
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
     * Mirrors d on the library's statement wrapper; keep the slots of both methods identical.
     */
    @Override
    public final void e(c_2 stmt, TemplateScene entity) {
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

    @Override
    public Long v(TemplateScene entity) {
        // Returns null for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean E(TemplateScene entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean P() {
        return true;
    }

    /**
     * Column k of this table is read at offset + k, so rows can be read from a cursor whose
     * columns start later.
     */
    @Override
    public TemplateScene f0(Cursor cursor, int offset) {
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
     * Refills an existing entity field by field with the same mapping as f0.
     */
    @Override
    public void g0(Cursor cursor, TemplateScene entity, int offset) {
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
    public Long h0(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Long t0(TemplateScene entity, long rowId) {
        // Stores the SQLite row id in the entity after an insert, so E then returns true.
        entity.setId(rowId);
        return rowId;
    }

}
