/*
 * Maps TemplateDownload objects to the three-column SQLite table TEMPLATE_DOWNLOAD through
 * greenDAO's AbstractDao, with the text column TTID as primary key. Positions agree across the
 * Properties ordinals, the createTable column order, the bind indexes (ordinal plus one) and the
 * cursor reads (offset plus ordinal). The key is supplied by the caller rather than assigned by
 * SQLite, so an inserted entity is left unchanged afterwards.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateDownload;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEMPLATE_DOWNLOAD".
*/
public class TemplateDownloadDao extends AbstractDao<TemplateDownload, String> {

    public static final String TABLENAME = "TEMPLATE_DOWNLOAD";

    /**
     * Properties of entity TemplateDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key, marked by the fourth argument true; its column keeps the upper-cased name
         * TTID rather than _id.
         */
        public final static Property ttid = new Property(0, String.class, "ttid", true, "TTID");
        public final static Property tcid = new Property(1, String.class, "tcid", false, "TCID");
        public final static Property downtime = new Property(2, String.class, "downtime", false, "DOWNTIME");
    }


    public TemplateDownloadDao(DaoConfig config) {
        super(config);
    }
    
    public TemplateDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TTID is TEXT PRIMARY KEY NOT NULL, so it is not the rowid and SQLite assigns no value;
        // an insert whose ttid is null is rejected by the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_DOWNLOAD\" (" +
                "\"TTID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ttid
                "\"TCID\" TEXT," + // 1: tcid
                "\"DOWNTIME\" TEXT);"); // 2: downtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_DOWNLOAD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateDownload entity) {
        // Clearing resets all three parameters to NULL, so a field skipped below because it is
        // null is stored as NULL rather than as a value left from an earlier bind.
        stmt.clearBindings();
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(1, ttid);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(2, tcid);
        }
 
        String downtime = entity.getDowntime();
        if (downtime != null) {
            stmt.bindString(3, downtime);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateDownload entity) {
        // Mirrors the SQLiteStatement overload over greenDAO's DatabaseStatement; the two must
        // bind identically.
        stmt.clearBindings();
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(1, ttid);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(2, tcid);
        }
 
        String downtime = entity.getDowntime();
        if (downtime != null) {
            stmt.bindString(3, downtime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key text from the first column of this entity's range, and returns null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TemplateDownload readEntity(Cursor cursor, int offset) {
        // All three columns are nullable text, so each is checked with isNull; with offset 2, ttid
        // comes from column 2 and downtime from column 4.
        TemplateDownload entity = new TemplateDownload(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ttid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tcid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // downtime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateDownload entity, int offset) {
        // Refreshes an existing instance in place; all three setters run, so NULLs in the row
        // clear the matching fields.
        entity.setTtid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTcid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDowntime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(TemplateDownload entity, long rowId) {
        // The rowId from the insert is ignored because the key is the caller-supplied ttid, which
        // is returned as is while the entity stays untouched.
        return entity.getTtid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TemplateDownload entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getTtid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TemplateDownload entity) {
        // Expects a non-null entity; returns false only when ttid is null.
        return entity.getTtid() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates on rows of this table.
        return true;
    }
    
}
