/*
 * Maps TemplateRoll entities to and from rows of the TEMPLATE_ROLL SQLite table for greenDAO's
 * AbstractDao, which calls these hooks during inserts, updates, loads and queries. Writes go
 * through bindValues, which fills statement slots from the entity's getters. Reads go through
 * readEntity, which builds or refills an entity from a cursor starting at a column offset. Four
 * structured fields (word, image and event info, and a list of save paths) are stored as TEXT
 * through converter instances that the DAO holds and both directions share. The column order in
 * Properties, createTable, the bind slots and the cursor offsets must stay in step.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateInfo;
import com.dordeno.wecycle.module.db.entity.TemplateRoll;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a nullable Long id in the _id column; when the id is null on insert, SQLite chooses the
 * key.
 */
public class TemplateRollDao extends AbstractDao<TemplateRoll, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "TEMPLATE_ROLL";
    /**
     * One converter instance per field is shared by every bind and read, so both bindValues and both readEntity must
     * all use the same one for a given column or stored text will not round-trip.
     */
    private final TemplateRoll.WordInfoConverter wordinfoConverter = new TemplateRoll.WordInfoConverter();
    private final TemplateRoll.ImageInfoConverter imageinfoConverter = new TemplateRoll.ImageInfoConverter();
    private final TemplateRoll.EventInfoConverter eventConverter = new TemplateRoll.EventInfoConverter();
    /**
     * This converter comes from TemplateInfo, not TemplateRoll, so the stored text form of
     * SAVE_PATH follows that class's converter.
     */
    private final TemplateInfo.SavePathConverter savePathConverter = new TemplateInfo.SavePathConverter();
    
    /**
     * Each Property records the column's ordinal, Java type, field name, primary-key flag and SQL
     * column name, and query code refers to columns through these constants. The ordinal is the
     * cursor offset used in readEntity, and the ordinal plus one is the bind slot. For example,
     * Wordinfo has ordinal 1, so it is read from offset + 1 and bound at slot 2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Wordinfo = new Property(1, String.class, "wordinfo", false, "WORDINFO");
        /**
         * A primitive long, which is why CODE is declared NOT NULL and is bound and read with no
         * null check.
         */
        public final static Property Code = new Property(2, long.class, "code", false, "CODE");
        public final static Property Orderno = new Property(3, String.class, "orderno", false, "ORDERNO");
        public final static Property Downurl = new Property(4, String.class, "downurl", false, "DOWNURL");
        public final static Property Subtcid = new Property(5, String.class, "subtcid", false, "SUBTCID");
        public final static Property Imageinfo = new Property(6, String.class, "imageinfo", false, "IMAGEINFO");
        public final static Property Event = new Property(7, String.class, "event", false, "EVENT");
        /**
         * Declared int here, whereas TemplateSceneDao stores its TCID as a text column.
         */
        public final static Property Tcid = new Property(8, int.class, "tcid", false, "TCID");
        public final static Property Newflag = new Property(9, int.class, "newflag", false, "NEWFLAG");
        public final static Property GroupCode = new Property(10, String.class, "groupCode", false, "GROUP_CODE");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        /**
         * The entity holds a List<String>, but the column type is String because the whole list is
         * stored as one converted text value.
         */
        public final static Property SavePath = new Property(12, String.class, "savePath", false, "SAVE_PATH");
    }


    public TemplateRollDao(DaoConfig config) {
        super(config);
    }
    
    public TemplateRollDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so a row inserted with no
        // id bound gets a fresh rowid. The NOT NULL columns are exactly the ones backed by Java
        // primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_ROLL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORDINFO\" TEXT," + // 1: wordinfo
                "\"CODE\" INTEGER NOT NULL ," + // 2: code
                "\"ORDERNO\" TEXT," + // 3: orderno
                "\"DOWNURL\" TEXT," + // 4: downurl
                "\"SUBTCID\" TEXT," + // 5: subtcid
                "\"IMAGEINFO\" TEXT," + // 6: imageinfo
                "\"EVENT\" TEXT," + // 7: event
                "\"TCID\" INTEGER NOT NULL ," + // 8: tcid
                "\"NEWFLAG\" INTEGER NOT NULL ," + // 9: newflag
                "\"GROUP_CODE\" TEXT," + // 10: groupCode
                "\"STATUS\" TEXT," + // 11: status
                "\"SAVE_PATH\" TEXT);"); // 12: savePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_ROLL\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, with slot n holding the column of
     * ordinal n - 1. Primitive columns are always bound, nullable ones only when non-null, and
     * converted fields are turned into text first.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateRoll entity) {
        // Cleared parameters count as NULL in SQLite, so each null field skipped below is stored
        // as NULL rather than a value left from an earlier binding of this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound on insert lets SQLite assign the row id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        TemplateRoll.WordInfo wordinfo = entity.getWordinfo();
        if (wordinfo != null) {
            // Only a non-null WordInfo reaches the converter; a null one leaves slot 2 as NULL.
            stmt.bindString(2, wordinfoConverter.convertToDatabaseValue(wordinfo));
        }
        stmt.bindLong(3, entity.getCode());
 
        String orderno = entity.getOrderno();
        if (orderno != null) {
            stmt.bindString(4, orderno);
        }
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(5, downurl);
        }
 
        String subtcid = entity.getSubtcid();
        if (subtcid != null) {
            stmt.bindString(6, subtcid);
        }
 
        TemplateRoll.ImageInfo imageinfo = entity.getImageinfo();
        if (imageinfo != null) {
            stmt.bindString(7, imageinfoConverter.convertToDatabaseValue(imageinfo));
        }
 
        TemplateRoll.EventInfo event = entity.getEvent();
        if (event != null) {
            stmt.bindString(8, eventConverter.convertToDatabaseValue(event));
        }
        stmt.bindLong(9, entity.getTcid());
        stmt.bindLong(10, entity.getNewflag());
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(11, groupCode);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        // The whole list becomes one string in slot 13. A null list stores NULL, and readEntity
        // turns a NULL column back into a null list without calling the converter.
        List<String> savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(13, savePathConverter.convertToDatabaseValue(savePath));
        }
    }

    /**
     * Same bindings as the SQLiteStatement bindValues, on the library's statement wrapper; any column change must be made in
     * both methods with identical slots.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateRoll entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        TemplateRoll.WordInfo wordinfo = entity.getWordinfo();
        if (wordinfo != null) {
            stmt.bindString(2, wordinfoConverter.convertToDatabaseValue(wordinfo));
        }
        stmt.bindLong(3, entity.getCode());
 
        String orderno = entity.getOrderno();
        if (orderno != null) {
            stmt.bindString(4, orderno);
        }
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(5, downurl);
        }
 
        String subtcid = entity.getSubtcid();
        if (subtcid != null) {
            stmt.bindString(6, subtcid);
        }
 
        TemplateRoll.ImageInfo imageinfo = entity.getImageinfo();
        if (imageinfo != null) {
            stmt.bindString(7, imageinfoConverter.convertToDatabaseValue(imageinfo));
        }
 
        TemplateRoll.EventInfo event = entity.getEvent();
        if (event != null) {
            stmt.bindString(8, eventConverter.convertToDatabaseValue(event));
        }
        stmt.bindLong(9, entity.getTcid());
        stmt.bindLong(10, entity.getNewflag());
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(11, groupCode);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        List<String> savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(13, savePathConverter.convertToDatabaseValue(savePath));
        }
    }

    /**
     * Returns null for a null entity, whereas hasKey reads the id with no such check, so hasKey
     * needs a non-null entity.
     */
    @Override
    public Long getKey(TemplateRoll entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateRoll entity) {
        // True once an id is set, whether from a load or after an insert has called updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * Tells the base class that TemplateRoll objects can have their fields set after construction,
     * which the in-place readEntity below depends on.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from the row. The offset is the cursor index of this table's first
     * column, so the same code works when these columns follow other columns in a joined query.
     */
    @Override
    public TemplateRoll readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and must follow TemplateRoll's parameter order.
        // Nullable columns are tested with isNull so that a NULL yields null and never reaches a
        // converter, while CODE, TCID and NEWFLAG are read directly because their columns are NOT
        // NULL.
        TemplateRoll entity = new TemplateRoll( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : wordinfoConverter.convertToEntityProperty(cursor.getString(offset + 1)), // wordinfo
            cursor.getLong(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderno
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // downurl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subtcid
            cursor.isNull(offset + 6) ? null : imageinfoConverter.convertToEntityProperty(cursor.getString(offset + 6)), // imageinfo
            cursor.isNull(offset + 7) ? null : eventConverter.convertToEntityProperty(cursor.getString(offset + 7)), // event
            cursor.getInt(offset + 8), // tcid
            cursor.getInt(offset + 9), // newflag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // groupCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : savePathConverter.convertToEntityProperty(cursor.getString(offset + 12)) // savePath
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, using the same offsets and
     * null handling as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, TemplateRoll entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWordinfo(cursor.isNull(offset + 1) ? null : wordinfoConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setCode(cursor.getLong(offset + 2));
        entity.setOrderno(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubtcid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageinfo(cursor.isNull(offset + 6) ? null : imageinfoConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setEvent(cursor.isNull(offset + 7) ? null : eventConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setTcid(cursor.getInt(offset + 8));
        entity.setNewflag(cursor.getInt(offset + 9));
        entity.setGroupCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSavePath(cursor.isNull(offset + 12) ? null : savePathConverter.convertToEntityProperty(cursor.getString(offset + 12)));
     }
    
    /**
     * Reads only the _id column at the offset and returns null when it is NULL, so a key can be
     * obtained without building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Long updateKeyAfterInsert(TemplateRoll entity, long rowId) {
        // Writes the row id SQLite returned back into the entity so later updates and hasKey see it as
        // stored.
        entity.setId(rowId);
        // Returns the same rowId that was just stored, so the caller and the entity agree on the
        // key.
        return rowId;
    }

}
