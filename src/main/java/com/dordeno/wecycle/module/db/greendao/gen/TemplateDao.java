/*
 * Maps Template objects to rows of the SQLite table TEMPLATE through greenDAO's AbstractDao, keyed
 * by a nullable Long stored in the _id column. Each of the 34 attributes has one fixed position
 * that is shared by four places: the Properties ordinals, the column order in createTable, the
 * 1-based parameter indexes in bindValues (ordinal plus one), and the cursor columns read in
 * readEntity (offset plus ordinal). Adding or reordering a column therefore means changing all
 * four in step. Writes go through bindValues, and then updateKeyAfterInsert copies the assigned
 * rowid back. Reads go through readKey and either readEntity overload.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.Template;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEMPLATE".
*/
public class TemplateDao extends AbstractDao<Template, Long> {

    /**
     * Unquoted table name; the SQL built in createTable and dropTable writes the same name quoted
     * as "TEMPLATE".
     */
    public static final String TABLENAME = "TEMPLATE";

    /**
     * Properties of entity Template.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the fourth argument true, and it maps to column
         * _id instead of an upper-cased property name; every other property passes false there.
         * Other column names are the property name in upper case with camel-case humps split by
         * underscores, so infoMark becomes INFO_MARK and catagoryID becomes CATAGORY_ID, while
         * orderno stays ORDERNO.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ver = new Property(2, int.class, "ver", false, "VER");
        public final static Property orderno = new Property(3, int.class, "orderno", false, "ORDERNO");
        public final static Property Tcid = new Property(4, int.class, "tcid", false, "TCID");
        public final static Property icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property intro = new Property(6, String.class, "intro", false, "INTRO");
        public final static Property lang = new Property(7, String.class, "lang", false, "LANG");
        public final static Property country = new Property(8, String.class, "country", false, "COUNTRY");
        public final static Property previewurl = new Property(9, String.class, "previewurl", false, "PREVIEWURL");
        public final static Property previewtype = new Property(10, int.class, "previewtype", false, "PREVIEWTYPE");
        public final static Property publishtime = new Property(11, String.class, "publishtime", false, "PUBLISHTIME");
        public final static Property expiretime = new Property(12, String.class, "expiretime", false, "EXPIRETIME");
        public final static Property filesize = new Property(13, int.class, "filesize", false, "FILESIZE");
        public final static Property appminver = new Property(14, String.class, "appminver", false, "APPMINVER");
        public final static Property downurl = new Property(15, String.class, "downurl", false, "DOWNURL");
        public final static Property scene = new Property(16, String.class, "scene", false, "SCENE");
        public final static Property SceneCode = new Property(17, int.class, "scenecode", false, "SCENECODE");
        public final static Property author = new Property(18, String.class, "author", false, "AUTHOR");
        public final static Property infoMark = new Property(19, int.class, "infoMark", false, "INFO_MARK");
        public final static Property downFlag = new Property(20, int.class, "downFlag", false, "DOWN_FLAG");
        public final static Property delFlag = new Property(21, int.class, "delFlag", false, "DEL_FLAG");
        public final static Property appFlag = new Property(22, int.class, "appFlag", false, "APP_FLAG");
        /**
         * Besides the key, this is the only long-typed property; it is bound and read as a 64-bit
         * value, whereas the int properties are read back with getInt.
         */
        public final static Property updatetime = new Property(23, long.class, "updatetime", false, "UPDATETIME");
        public final static Property FilePath = new Property(24, String.class, "filePath", false, "FILE_PATH");
        public final static Property fromType = new Property(25, int.class, "fromType", false, "FROM_TYPE");
        public final static Property layoutFlag = new Property(26, int.class, "layoutFlag", false, "LAYOUT_FLAG");
        public final static Property extInfo = new Property(27, String.class, "extInfo", false, "EXT_INFO");
        public final static Property configureCount = new Property(28, int.class, "configureCount", false, "CONFIGURE_COUNT");
        /**
         * Declared as boolean but stored in an INTEGER column as 1 or 0; bindValues and readEntity
         * do the conversion in each direction.
         */
        public final static Property needDownload = new Property(29, boolean.class, "needDownload", false, "NEED_DOWNLOAD");
        public final static Property catagoryID = new Property(30, int.class, "catagoryID", false, "CATAGORY_ID");
        public final static Property State = new Property(31, int.class, "state", false, "STATE");
        public final static Property event = new Property(32, String.class, "event", false, "EVENT");
        public final static Property BusinessType = new Property(33, int.class, "businessType", false, "BUSINESS_TYPE");
    }


    /**
     * Takes only the table configuration; the second constructor also hands a DaoSession to the
     * base class.
     */
    public TemplateDao(DaoConfig config) {
        super(config);
    }
    
    public TemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "TEMPLATE" (...), which does
        // nothing when the table already exists; false gives a plain CREATE TABLE, which fails in
        // that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so a row inserted with a
        // NULL id is given one. Columns backed by Java primitives are NOT NULL, while the String
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"VER\" INTEGER NOT NULL ," + // 2: ver
                "\"ORDERNO\" INTEGER NOT NULL ," + // 3: orderno
                "\"TCID\" INTEGER NOT NULL ," + // 4: tcid
                "\"ICON\" TEXT," + // 5: icon
                "\"INTRO\" TEXT," + // 6: intro
                "\"LANG\" TEXT," + // 7: lang
                "\"COUNTRY\" TEXT," + // 8: country
                "\"PREVIEWURL\" TEXT," + // 9: previewurl
                "\"PREVIEWTYPE\" INTEGER NOT NULL ," + // 10: previewtype
                "\"PUBLISHTIME\" TEXT," + // 11: publishtime
                "\"EXPIRETIME\" TEXT," + // 12: expiretime
                "\"FILESIZE\" INTEGER NOT NULL ," + // 13: filesize
                "\"APPMINVER\" TEXT," + // 14: appminver
                "\"DOWNURL\" TEXT," + // 15: downurl
                "\"SCENE\" TEXT," + // 16: scene
                "\"SCENECODE\" INTEGER NOT NULL ," + // 17: scenecode
                "\"AUTHOR\" TEXT," + // 18: author
                "\"INFO_MARK\" INTEGER NOT NULL ," + // 19: infoMark
                "\"DOWN_FLAG\" INTEGER NOT NULL ," + // 20: downFlag
                "\"DEL_FLAG\" INTEGER NOT NULL ," + // 21: delFlag
                "\"APP_FLAG\" INTEGER NOT NULL ," + // 22: appFlag
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 23: updatetime
                "\"FILE_PATH\" TEXT," + // 24: filePath
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 25: fromType
                "\"LAYOUT_FLAG\" INTEGER NOT NULL ," + // 26: layoutFlag
                "\"EXT_INFO\" TEXT," + // 27: extInfo
                "\"CONFIGURE_COUNT\" INTEGER NOT NULL ," + // 28: configureCount
                "\"NEED_DOWNLOAD\" INTEGER NOT NULL ," + // 29: needDownload
                "\"CATAGORY_ID\" INTEGER NOT NULL ," + // 30: catagoryID
                "\"STATE\" INTEGER NOT NULL ," + // 31: state
                "\"EVENT\" TEXT," + // 32: event
                "\"BUSINESS_TYPE\" INTEGER NOT NULL );"); // 33: businessType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; true turns that case
        // into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Template entity) {
        // Clearing first resets every parameter to NULL, so a nullable field skipped below is
        // written as NULL instead of keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the rowid on insert;
        // updateKeyAfterInsert then copies that rowid into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Primitive getters are bound unconditionally, matching their NOT NULL columns; the
        // parameter index is the Property ordinal plus one, so ver with ordinal 2 binds to 3.
        stmt.bindLong(3, entity.getVer());
        stmt.bindLong(4, entity.getOrderno());
        stmt.bindLong(5, entity.getTcid());
 
        // Each nullable String follows the same pattern: it is bound only when non-null, and
        // otherwise the cleared parameter stays NULL.
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(10, previewurl);
        }
        stmt.bindLong(11, entity.getPreviewtype());
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(12, publishtime);
        }
 
        String expiretime = entity.getExpiretime();
        if (expiretime != null) {
            stmt.bindString(13, expiretime);
        }
        stmt.bindLong(14, entity.getFilesize());
 
        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(15, appminver);
        }
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(16, downurl);
        }
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }
        stmt.bindLong(18, entity.getScenecode());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(19, author);
        }
        stmt.bindLong(20, entity.getInfoMark());
        stmt.bindLong(21, entity.getDownFlag());
        stmt.bindLong(22, entity.getDelFlag());
        stmt.bindLong(23, entity.getAppFlag());
        stmt.bindLong(24, entity.getUpdatetime());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }
        stmt.bindLong(26, entity.getFromType());
        stmt.bindLong(27, entity.getLayoutFlag());
 
        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(28, extInfo);
        }
        stmt.bindLong(29, entity.getConfigureCount());
        // true is stored as 1 and false as 0, which readEntity turns back with a non-zero test.
        stmt.bindLong(30, entity.getNeedDownload() ? 1L: 0L);
        stmt.bindLong(31, entity.getCatagoryID());
        stmt.bindLong(32, entity.getState());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(33, event);
        }
        // Index 34 corresponds to ordinal 33, the last column declared in createTable.
        stmt.bindLong(34, entity.getBusinessType());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Template entity) {
        // Same bindings as the SQLiteStatement overload, over greenDAO's DatabaseStatement
        // abstraction; the two must stay identical so that a row is written the same way whichever
        // statement type the base class passes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getVer());
        stmt.bindLong(4, entity.getOrderno());
        stmt.bindLong(5, entity.getTcid());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(10, previewurl);
        }
        stmt.bindLong(11, entity.getPreviewtype());
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(12, publishtime);
        }
 
        String expiretime = entity.getExpiretime();
        if (expiretime != null) {
            stmt.bindString(13, expiretime);
        }
        stmt.bindLong(14, entity.getFilesize());
 
        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(15, appminver);
        }
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(16, downurl);
        }
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(17, scene);
        }
        stmt.bindLong(18, entity.getScenecode());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(19, author);
        }
        stmt.bindLong(20, entity.getInfoMark());
        stmt.bindLong(21, entity.getDownFlag());
        stmt.bindLong(22, entity.getDelFlag());
        stmt.bindLong(23, entity.getAppFlag());
        stmt.bindLong(24, entity.getUpdatetime());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }
        stmt.bindLong(26, entity.getFromType());
        stmt.bindLong(27, entity.getLayoutFlag());
 
        String extInfo = entity.getExtInfo();
        if (extInfo != null) {
            stmt.bindString(28, extInfo);
        }
        stmt.bindLong(29, entity.getConfigureCount());
        stmt.bindLong(30, entity.getNeedDownload() ? 1L: 0L);
        stmt.bindLong(31, entity.getCatagoryID());
        stmt.bindLong(32, entity.getState());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(33, event);
        }
        stmt.bindLong(34, entity.getBusinessType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when _id is NULL rather
        // than the number getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Template readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 5 the id
        // is read from column 5, title from 6 and businessType from 38. Nullable columns are
        // tested with isNull before reading so the id and Strings come back as Java null.
        // Primitive columns are read directly because the table declares them NOT NULL.
        Template entity = new Template(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // ver
            cursor.getInt(offset + 3), // orderno
            cursor.getInt(offset + 4), // tcid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lang
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // country
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // previewurl
            cursor.getInt(offset + 10), // previewtype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // publishtime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // expiretime
            cursor.getInt(offset + 13), // filesize
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appminver
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // downurl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // scene
            cursor.getInt(offset + 17), // scenecode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // author
            cursor.getInt(offset + 19), // infoMark
            cursor.getInt(offset + 20), // downFlag
            cursor.getInt(offset + 21), // delFlag
            cursor.getInt(offset + 22), // appFlag
            cursor.getLong(offset + 23), // updatetime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // filePath
            cursor.getInt(offset + 25), // fromType
            cursor.getInt(offset + 26), // layoutFlag
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extInfo
            cursor.getInt(offset + 28), // configureCount
            cursor.getShort(offset + 29) != 0, // needDownload
            cursor.getInt(offset + 30), // catagoryID
            cursor.getInt(offset + 31), // state
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // event
            cursor.getInt(offset + 33) // businessType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Template entity, int offset) {
        // Fills an existing instance instead of constructing one, using the same offset rule and
        // column order as the constructing overload; every setter runs, so no field keeps a value
        // from before the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVer(cursor.getInt(offset + 2));
        entity.setOrderno(cursor.getInt(offset + 3));
        entity.setTcid(cursor.getInt(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLang(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPreviewurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPreviewtype(cursor.getInt(offset + 10));
        entity.setPublishtime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpiretime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilesize(cursor.getInt(offset + 13));
        entity.setAppminver(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setScene(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setScenecode(cursor.getInt(offset + 17));
        entity.setAuthor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInfoMark(cursor.getInt(offset + 19));
        entity.setDownFlag(cursor.getInt(offset + 20));
        entity.setDelFlag(cursor.getInt(offset + 21));
        entity.setAppFlag(cursor.getInt(offset + 22));
        entity.setUpdatetime(cursor.getLong(offset + 23));
        entity.setFilePath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFromType(cursor.getInt(offset + 25));
        entity.setLayoutFlag(cursor.getInt(offset + 26));
        entity.setExtInfo(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setConfigureCount(cursor.getInt(offset + 28));
        // Any non-zero stored value reads as true, so only 0 maps to false.
        entity.setNeedDownload(cursor.getShort(offset + 29) != 0);
        entity.setCatagoryID(cursor.getInt(offset + 30));
        entity.setState(cursor.getInt(offset + 31));
        entity.setEvent(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setBusinessType(cursor.getInt(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Template entity, long rowId) {
        // Because _id is the rowid alias, the rowid returned by the insert is the key; it is
        // written into the entity, so rowId 7 sets id 7 and the same value is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Template entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Template entity) {
        // Unlike getKey, this expects a non-null entity; it returns false only while id is null,
        // for example on a Template whose id was never set and that has not been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates on rows of this table.
        return true;
    }
    
}
