/*
 * Maps TemplateCard objects to and from rows of the TEMPLATE_CARD SQLite table for greenDAO's
 * AbstractDao base class. Properties gives each field an ordinal and column name. createTable
 * declares the columns in that same order, bindValues writes fields into statement parameters at
 * ordinal + 1, and both readEntity methods read cursor columns at offset + ordinal, so all four
 * must change together. The _id column is the key: an entity with a null id is inserted with that
 * parameter unbound, and updateKeyAfterInsert then stores the row id SQLite returns. String fields
 * may be NULL in the table, while the int and long fields use NOT NULL columns and are always
 * bound.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateCard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_CARD".
 */
public class TemplateCardDao extends AbstractDao<TemplateCard, Long> {

    /**
     * The same table name is also written out literally in createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "TEMPLATE_CARD";

    /**
     * Properties of entity TemplateCard.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is this column's position in createTable and its cursor offset in readEntity. Id
         * is the only property whose primary-key flag is true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ttid = new Property(1, String.class, "ttid", false, "TTID");
        public final static Property Ver = new Property(2, String.class, "ver", false, "VER");
        public final static Property Tcid = new Property(3, String.class, "tcid", false, "TCID");
        public final static Property Subtcid = new Property(4, String.class, "subtcid", false, "SUBTCID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Intro = new Property(6, String.class, "intro", false, "INTRO");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property Previewurl = new Property(8, String.class, "previewurl", false, "PREVIEWURL");
        public final static Property Previewtype = new Property(9, String.class, "previewtype", false, "PREVIEWTYPE");
        public final static Property Mark = new Property(10, String.class, "mark", false, "MARK");
        public final static Property Appminver = new Property(11, String.class, "appminver", false, "APPMINVER");
        /**
         * Size is a primitive int, so its column is NOT NULL and is read with getInt and no isNull
         * check. Downcount, Points, Updatetime, State, Orderno and BusinessType follow the same
         * pattern.
         */
        public final static Property Size = new Property(12, int.class, "size", false, "SIZE");
        public final static Property Scene = new Property(13, String.class, "scene", false, "SCENE");
        public final static Property Scenecode = new Property(14, String.class, "scenecode", false, "SCENECODE");
        public final static Property Authorid = new Property(15, String.class, "authorid", false, "AUTHORID");
        public final static Property Authorname = new Property(16, String.class, "authorname", false, "AUTHORNAME");
        public final static Property Publishtime = new Property(17, String.class, "publishtime", false, "PUBLISHTIME");
        public final static Property Downcount = new Property(18, int.class, "downcount", false, "DOWNCOUNT");
        public final static Property Points = new Property(19, int.class, "points", false, "POINTS");
        public final static Property Downurl = new Property(20, String.class, "downurl", false, "DOWNURL");
        public final static Property Mission = new Property(21, String.class, "mission", false, "MISSION");
        public final static Property Mresult = new Property(22, String.class, "mresult", false, "MRESULT");
        public final static Property Duration = new Property(23, String.class, "duration", false, "DURATION");
        /**
         * Updatetime is the only long-typed property and is read with getLong. Reading it as an
         * int would cut off values larger than 32 bits.
         */
        public final static Property Updatetime = new Property(24, long.class, "updatetime", false, "UPDATETIME");
        public final static Property Country = new Property(25, String.class, "country", false, "COUNTRY");
        public final static Property Lang = new Property(26, String.class, "lang", false, "LANG");
        public final static Property State = new Property(27, int.class, "state", false, "STATE");
        public final static Property Orderno = new Property(28, int.class, "orderno", false, "ORDERNO");
        public final static Property Event = new Property(29, String.class, "event", false, "EVENT");
        /**
         * The column name BUSINESS_TYPE is spelled differently from the field name businessType.
         * Queries built from this Property use the column name.
         */
        public final static Property BusinessType = new Property(30, int.class, "businessType", false, "BUSINESS_TYPE");
    }


    /**
     * Builds a DAO with no session. The base class receives only the table configuration.
     */
    public TemplateCardDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession on to AbstractDao together with the configuration.
     */
    public TemplateCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL becomes CREATE TABLE IF NOT EXISTS "TEMPLATE_CARD"
        // (...), so calling it again on an existing table does nothing. When it is false, a second
        // call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so inserting NULL
        // into _id makes SQLite assign the next id. The column order and the index comments here
        // must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_CARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TTID\" TEXT," + // 1: ttid
                "\"VER\" TEXT," + // 2: ver
                "\"TCID\" TEXT," + // 3: tcid
                "\"SUBTCID\" TEXT," + // 4: subtcid
                "\"TITLE\" TEXT," + // 5: title
                "\"INTRO\" TEXT," + // 6: intro
                "\"ICON\" TEXT," + // 7: icon
                "\"PREVIEWURL\" TEXT," + // 8: previewurl
                "\"PREVIEWTYPE\" TEXT," + // 9: previewtype
                "\"MARK\" TEXT," + // 10: mark
                "\"APPMINVER\" TEXT," + // 11: appminver
                "\"SIZE\" INTEGER NOT NULL ," + // 12: size
                "\"SCENE\" TEXT," + // 13: scene
                "\"SCENECODE\" TEXT," + // 14: scenecode
                "\"AUTHORID\" TEXT," + // 15: authorid
                "\"AUTHORNAME\" TEXT," + // 16: authorname
                "\"PUBLISHTIME\" TEXT," + // 17: publishtime
                "\"DOWNCOUNT\" INTEGER NOT NULL ," + // 18: downcount
                "\"POINTS\" INTEGER NOT NULL ," + // 19: points
                "\"DOWNURL\" TEXT," + // 20: downurl
                "\"MISSION\" TEXT," + // 21: mission
                "\"MRESULT\" TEXT," + // 22: mresult
                "\"DURATION\" TEXT," + // 23: duration
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 24: updatetime
                "\"COUNTRY\" TEXT," + // 25: country
                "\"LANG\" TEXT," + // 26: lang
                "\"STATE\" INTEGER NOT NULL ," + // 27: state
                "\"ORDERNO\" INTEGER NOT NULL ," + // 28: orderno
                "\"EVENT\" TEXT," + // 29: event
                "\"BUSINESS_TYPE\" INTEGER NOT NULL );"); // 30: businessType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQL error. With true,
        // the call is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_CARD\"";
        db.execSQL(sql);
    }

    @Override
    public boolean hasKey(TemplateCard entity) {
        // A TemplateCard whose id is null is treated as having no key, for example one that has
        // not yet been inserted.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true reports to the base DAO that TemplateCard can be modified in place.
        // updateKeyAfterInsert and the three-argument readEntity both depend on the entity's
        // setters.
        return true;
    }

    @Override
    public Long getKey(TemplateCard entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateCard entity) {
        // Null fields are skipped rather than bound as NULL. Without this clear, a reused
        // statement would keep the previous entity's value at that index, and a null field would
        // silently store old data.
        stmt.clearBindings();
 
        // The SQLite parameter index is the property ordinal plus one, because parameters are
        // numbered from 1. Id (ordinal 0) binds at 1, and businessType (ordinal 30) binds at 31.
        Long id = entity.getId();
        if (id != null) {
            // If id is null, parameter 1 stays NULL after clearBindings, so SQLite assigns the _id
            // itself.
            stmt.bindLong(1, id);
        }
 
        // Each nullable String is bound only when present. Otherwise the parameter stays NULL from
        // clearBindings, which the TEXT column accepts.
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }
 
        String ver = entity.getVer();
        if (ver != null) {
            stmt.bindString(3, ver);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(4, tcid);
        }
 
        String subtcid = entity.getSubtcid();
        if (subtcid != null) {
            stmt.bindString(5, subtcid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(9, previewurl);
        }
 
        String previewtype = entity.getPreviewtype();
        if (previewtype != null) {
            stmt.bindString(10, previewtype);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(11, mark);
        }
 
        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(12, appminver);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL. Index 13
        // is the Size ordinal 12 plus one.
        stmt.bindLong(13, entity.getSize());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(14, scene);
        }
 
        String scenecode = entity.getScenecode();
        if (scenecode != null) {
            stmt.bindString(15, scenecode);
        }
 
        String authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindString(16, authorid);
        }
 
        String authorname = entity.getAuthorname();
        if (authorname != null) {
            stmt.bindString(17, authorname);
        }
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(18, publishtime);
        }
        // Downcount (ordinal 18) binds at 19 and Points (ordinal 19) at 20. Both always have a
        // value.
        stmt.bindLong(19, entity.getDowncount());
        stmt.bindLong(20, entity.getPoints());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(21, downurl);
        }
 
        String mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(22, mission);
        }
 
        String mresult = entity.getMresult();
        if (mresult != null) {
            stmt.bindString(23, mresult);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(24, duration);
        }
        // Updatetime is bound as a full long at index 25, from ordinal 24.
        stmt.bindLong(25, entity.getUpdatetime());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(26, country);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(27, lang);
        }
        // State and Orderno, ordinals 27 and 28, go to parameters 28 and 29.
        stmt.bindLong(28, entity.getState());
        stmt.bindLong(29, entity.getOrderno());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(30, event);
        }
        // Parameter 31 is the last one, one for each of the 31 columns declared in createTable.
        stmt.bindLong(31, entity.getBusinessType());
    }

    /**
     * Repeats the DatabaseStatement binding for Android's SQLiteStatement with the same indexes.
     * Any change to one version must be copied to the other, or rows written through the two paths
     * will differ.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateCard entity) {
        // Cleared for the same reason as the other version: skipped null fields must not inherit
        // values from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }
 
        String ver = entity.getVer();
        if (ver != null) {
            stmt.bindString(3, ver);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(4, tcid);
        }
 
        String subtcid = entity.getSubtcid();
        if (subtcid != null) {
            stmt.bindString(5, subtcid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(9, previewurl);
        }
 
        String previewtype = entity.getPreviewtype();
        if (previewtype != null) {
            stmt.bindString(10, previewtype);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(11, mark);
        }
 
        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(12, appminver);
        }
        // Size is bound unconditionally here as well, matching index 13 in the other method.
        stmt.bindLong(13, entity.getSize());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(14, scene);
        }
 
        String scenecode = entity.getScenecode();
        if (scenecode != null) {
            stmt.bindString(15, scenecode);
        }
 
        String authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindString(16, authorid);
        }
 
        String authorname = entity.getAuthorname();
        if (authorname != null) {
            stmt.bindString(17, authorname);
        }
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(18, publishtime);
        }
        stmt.bindLong(19, entity.getDowncount());
        stmt.bindLong(20, entity.getPoints());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(21, downurl);
        }
 
        String mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(22, mission);
        }
 
        String mresult = entity.getMresult();
        if (mresult != null) {
            stmt.bindString(23, mresult);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(24, duration);
        }
        // Updatetime again goes to parameter 25 as a long.
        stmt.bindLong(25, entity.getUpdatetime());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(26, country);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(27, lang);
        }
        stmt.bindLong(28, entity.getState());
        stmt.bindLong(29, entity.getOrderno());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(30, event);
        }
        // The final parameter, 31, matches the last column, BUSINESS_TYPE.
        stmt.bindLong(31, entity.getBusinessType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. It is 0 for a plain query
        // and larger when other columns come first in the row. Column offset + 0 is _id, and a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TemplateCard readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the property ordinals, so a new column needs a matching
        // constructor parameter in this position. With offset 0, title comes from column 5; with
        // offset 10, it comes from column 15.
        TemplateCard entity = new TemplateCard(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ttid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ver
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tcid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subtcid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // previewurl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // previewtype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mark
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // appminver
            cursor.getInt(offset + 12), // size
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // scene
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // scenecode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // authorid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // authorname
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // publishtime
            cursor.getInt(offset + 18), // downcount
            cursor.getInt(offset + 19), // points
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // downurl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mission
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mresult
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // duration
            cursor.getLong(offset + 24), // updatetime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // country
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // lang
            cursor.getInt(offset + 27), // state
            cursor.getInt(offset + 28), // orderno
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // event
            cursor.getInt(offset + 30) // businessType
        );
        // Returns a fresh instance. Only nullable String and id columns can come back as null
        // fields.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TemplateCard entity, int offset) {
        // Every field is overwritten, and NULL columns set the field to null, so no value from the
        // entity's earlier state survives the reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTtid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTcid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtcid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPreviewurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPreviewtype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAppminver(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Size is read with getInt and no null check, since its column is declared NOT NULL.
        entity.setSize(cursor.getInt(offset + 12));
        entity.setScene(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setScenecode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthorid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAuthorname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPublishtime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDowncount(cursor.getInt(offset + 18));
        entity.setPoints(cursor.getInt(offset + 19));
        entity.setDownurl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMission(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMresult(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDuration(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Updatetime is read with getLong to keep the full 64-bit value that bindValues wrote.
        entity.setUpdatetime(cursor.getLong(offset + 24));
        entity.setCountry(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLang(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setState(cursor.getInt(offset + 27));
        entity.setOrderno(cursor.getInt(offset + 28));
        entity.setEvent(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // BusinessType at offset + 30 is the last column read, matching the last column in
        // createTable.
        entity.setBusinessType(cursor.getInt(offset + 30));
     }
    
    @Override
    public final Long updateKeyAfterInsert(TemplateCard entity, long rowId) {
        // Because _id aliases the rowid, the row id returned by the insert is the new primary key.
        // Storing it lets later updates and deletes of this object find its row, and the returned
        // value is the key the base DAO uses.
        entity.setId(rowId);
        return rowId;
    }


}
