/*
 * Maps XytInfo entities to the xyt_info_v2 SQLite table for greenDAO's AbstractDao, keyed by the
 * Long id. createTable and dropTable manage the table. bindValues copies an entity's 19 fields
 * into a statement's 1-based parameters, and the two readEntity methods copy cursor columns back
 * by ordinal. The Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal
 * plus one) and the cursor offsets all share one column order, so any column change must touch all
 * four. After an insert, updateKeyAfterInsert writes the generated row id into the entity.
 */
package com.dordeno.mobile.component.template.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import xyt.db.XytDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class XytInfoDao extends AbstractDao<XytInfo, Long> {

    public static final String TABLENAME = "xyt_info_v2";

    /**
     * Properties of {@link XytInfo}.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name,
         * and only id is flagged as the key. Ordinals must equal the cursor offsets used in
         * readEntity.
         */
        public static final Property idProperty           = new Property(0, Long.class, "id", true, "id");
        /**
         * Field xytZipttId maps to the column xytZipId, so queries built from this property use
         * the column name.
         */
        public static final Property xytZipIdProperty     = new Property(1, String.class, "xytZipttId", false, "xytZipId");
        public static final Property ttidLongProperty     = new Property(2, long.class, "ttidLong", false, "ttidLong");
        public static final Property ttidHexStrProperty   = new Property(3, String.class, "ttidHexStr", false, "ttidHexStr");
        public static final Property templateTypeProperty = new Property(4, int.class, "templateType", false, "templateType");
        public static final Property filePathProperty     = new Property(5, String.class, "filePath", false, "filePath");
        public static final Property fileNameProperty     = new Property(6, String.class, "fileName", false, "fileName");
        public static final Property extraInfoProperty    = new Property(7, String.class, "extraInfo", false, "extraInfo");
        public static final Property titleProperty        = new Property(8, String.class, "title", false, "title");
        public static final Property fromTypeProperty     = new Property(9, int.class, "fromType", false, "fromType");
        public static final Property catagoryIDProperty   = new Property(10, int.class, "catagoryID", false, "catagoryID");
        public static final Property versionProperty      = new Property(11, int.class, "version", false, "version");
        public static final Property layoutFlagProperty   = new Property(12, int.class, "layoutFlag", false, "layoutFlag");
        public static final Property streamWidthProperty  = new Property(13, int.class, "streamWidth", false, "streamWidth");
        public static final Property streamHeightProperty = new Property(14, int.class, "streamHeight", false, "streamHeight");
        public static final Property createTimeProperty   = new Property(15, long.class, "createTime", false, "createTime");
        public static final Property subPasterIdProperty  = new Property(16, String.class, "subPasterId", false, "subPasterId");
        public static final Property needDownloadProperty  = new Property(17, boolean.class, "needDownload", false, "needDownload");
        public static final Property configureCountProperty  = new Property(18, int.class, "configureCount", false, "configureCount");
    }

    public XytInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class, which the DaoConfig-only constructor above does not.
     */
    public XytInfoDao(DaoConfig config, XytDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite supplies the value when id is left
        // NULL. Primitive fields get NOT NULL columns while String fields stay nullable, matching
        // the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"xyt_info_v2\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"xytZipId\" TEXT," + // 1: xytZipId
                "\"ttidLong\" INTEGER NOT NULL ," + // 2: ttidLong
                "\"ttidHexStr\" TEXT," + // 3: ttidHexStr
                "\"templateType\" INTEGER NOT NULL ," + // 4: templateType
                "\"filePath\" TEXT," + // 5: filePath
                "\"fileName\" TEXT," + // 6: fileName
                "\"extraInfo\" TEXT," + // 7: extraInfo
                "\"title\" TEXT," + // 8: title
                "\"fromType\" INTEGER NOT NULL ," + // 9: fromType
                "\"catagoryID\" INTEGER NOT NULL ," + // 10: catagoryID
                "\"version\" INTEGER NOT NULL ," + // 11: version
                "\"layoutFlag\" INTEGER NOT NULL ," + // 12: layoutFlag
                "\"streamWidth\" INTEGER NOT NULL ," + // 13: streamWidth
                "\"streamHeight\" INTEGER NOT NULL ," + // 14: streamHeight
                "\"createTime\" INTEGER NOT NULL ," + // 15: createTime
                "\"subPasterId\" TEXT," + // 16: subPasterId
                "\"needDownload\" INTEGER NOT NULL ," + // 17: needDownload
                "\"configureCount\" INTEGER NOT NULL );"); // 18: configureCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail; with it the call is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xyt_info_v2\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, XytInfo entity) {
        // Clearing first resets every parameter to NULL, and that is how null Strings and a null
        // id get written, since they are skipped below. Without the reset, a reused statement
        // would keep the previous entity's values in those slots.
        stmt.clearBindings();

        // Indexes are 1-based and equal the property ordinal plus one. For example, configureCount
        // has ordinal 18 and is bound at 19.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String xytZipId = entity.getXytZipttId();
        if (xytZipId != null) {
            stmt.bindString(2, xytZipId);
        }
        // Primitive fields are bound unconditionally because they cannot be null, and int values
        // are widened to long.
        stmt.bindLong(3, entity.getTtidLong());

        String ttidHexStr = entity.getTtidHexStr();
        if (ttidHexStr != null) {
            stmt.bindString(4, ttidHexStr);
        }
        stmt.bindLong(5, entity.getTemplateType());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getFromType());
        stmt.bindLong(11, entity.getCatagoryID());
        stmt.bindLong(12, entity.getVersion());
        stmt.bindLong(13, entity.getLayoutFlag());
        stmt.bindLong(14, entity.getStreamWidth());
        stmt.bindLong(15, entity.getStreamHeight());
        stmt.bindLong(16, entity.getCreateTime());

        String subPasterId = entity.getSubPasterId();
        if (subPasterId != null) {
            stmt.bindString(17, subPasterId);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(18, entity.getNeedDownload() ? 1L : 0L);
        stmt.bindLong(19, entity.getConfigureCount());
    }

    /**
     * Uses the same mapping as the SQLiteStatement overload, but through greenDAO's
     * DatabaseStatement wrapper, so the two must be kept identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, XytInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String xytZipId = entity.getXytZipttId();
        if (xytZipId != null) {
            stmt.bindString(2, xytZipId);
        }
        stmt.bindLong(3, entity.getTtidLong());

        String ttidHexStr = entity.getTtidHexStr();
        if (ttidHexStr != null) {
            stmt.bindString(4, ttidHexStr);
        }
        stmt.bindLong(5, entity.getTemplateType());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(8, extraInfo);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getFromType());
        stmt.bindLong(11, entity.getCatagoryID());
        stmt.bindLong(12, entity.getVersion());
        stmt.bindLong(13, entity.getLayoutFlag());
        stmt.bindLong(14, entity.getStreamWidth());
        stmt.bindLong(15, entity.getStreamHeight());
        stmt.bindLong(16, entity.getCreateTime());

        String subPasterId = entity.getSubPasterId();
        if (subPasterId != null) {
            stmt.bindString(17, subPasterId);
        }
        stmt.bindLong(18, entity.getNeedDownload() ? 1L : 0L);
        stmt.bindLong(19, entity.getConfigureCount());
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(XytInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * offset is the cursor index of column 0, and each field is read at offset plus its ordinal.
     * With offset 0, configureCount comes from index 18; with offset 5 it would come from 23.
     * Nullable columns are checked with isNull first so a NULL id or String stays null instead of
     * becoming 0 or empty, while the NOT NULL primitive columns are read directly.
     */
    @Override
    public XytInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow XytInfo's constructor order, which must line up with ordinals 0 to 18,
        // and needDownload is true for any non-zero stored value.
        XytInfo entity = new XytInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // xytZipId
                cursor.getLong(offset + 2), // ttidLong
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ttidHexStr
                cursor.getInt(offset + 4), // templateType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extraInfo
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
                cursor.getInt(offset + 9), // fromType
                cursor.getInt(offset + 10), // catagoryID
                cursor.getInt(offset + 11), // version
                cursor.getInt(offset + 12), // layoutFlag
                cursor.getInt(offset + 13), // streamWidth
                cursor.getInt(offset + 14), // streamHeight
                cursor.getLong(offset + 15), // createTime
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // subPasterId
                cursor.getShort(offset + 17) != 0, // needDownload
                cursor.getInt(offset + 18) // configureCount
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place from the same offsets through the setters, and must
     * stay in step with the constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, XytInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setXytZipttId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTtidLong(cursor.getLong(offset + 2));
        entity.setTtidHexStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemplateType(cursor.getInt(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromType(cursor.getInt(offset + 9));
        entity.setCatagoryID(cursor.getInt(offset + 10));
        entity.setVersion(cursor.getInt(offset + 11));
        entity.setLayoutFlag(cursor.getInt(offset + 12));
        entity.setStreamWidth(cursor.getInt(offset + 13));
        entity.setStreamHeight(cursor.getInt(offset + 14));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setSubPasterId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNeedDownload(cursor.getShort(offset + 17) != 0);
        entity.setConfigureCount(cursor.getInt(offset + 18));
    }

    /**
     * Copies the SQLite row id into the entity and returns it. For example, an entity inserted
     * with a null id that receives row 5 ends up with id 5, so hasKey then returns true.
     */
    @Override
    public final Long updateKeyAfterInsert(XytInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the id column at offset, giving null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * An entity counts as keyed whenever id is non-null, including an id of 0.
     */
    @Override
    public boolean hasKey(XytInfo entity) {
        return entity.getId() != null;
    }
}
