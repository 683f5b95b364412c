/*
 * Maps XytZipInfo objects to rows of the SQLite table xyt_zip for greenDAO. Writing goes through
 * bindValues, which puts each field into a statement parameter at column position + 1. Reading
 * goes through readKey and the two readEntity methods, which read cursor column offset + position.
 * After an insert, updateKeyAfterInsert copies the new row id back into the entity. The Properties
 * class gives the same positions to queries, so createTable, the binders, the readers and
 * Properties must all follow one column order.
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

/**
 * The key type is Long, not long, so an entity that has never been saved can carry a null id.
 */
public class XytZipInfoDao extends AbstractDao<XytZipInfo, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so
     * renaming the table means editing all three.
     */
    public static final String TABLENAME = "xyt_zip";

    public XytZipInfoDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    /**
     * Same as the one-argument form, but the DAO is also tied to the given session.
     */
    public XytZipInfoDao(DaoConfig daoConfig, XytDaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * When ifNotExists is true, IF NOT EXISTS lets repeated calls pass on an existing table. Column order
     * here fixes positions 0 to 17. Binding uses position + 1 and reading uses position + offset,
     * so reordering columns means changing every method below.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"xyt_zip\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ttidLong\" INTEGER NOT NULL ,\"ttidHexStr\" TEXT,\"templateType\" INTEGER NOT NULL ,\"hasThumbnailInXyt\" INTEGER NOT NULL ,\"dirPath\" TEXT,\"mainXytPath\" TEXT,\"extraInfo\" TEXT,\"title\" TEXT,\"catagoryID\" INTEGER NOT NULL ,\"version\" INTEGER NOT NULL ,\"layoutFlag\" INTEGER NOT NULL ,\"subPasterId\" TEXT,\"streamWidth\" INTEGER NOT NULL ,\"streamHeight\" INTEGER NOT NULL ,\"needDownload\" INTEGER NOT NULL ,\"configureCount\" INTEGER NOT NULL ,\"createTime\" INTEGER NOT NULL );");
    }

    /**
     * When ifExists is true, IF EXISTS makes dropping a missing table a no-op instead of an error.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder builder = new StringBuilder("DROP TABLE ");
        builder.append(ifExists ? "IF EXISTS " : "");
        builder.append("\"xyt_zip\"");
        database.execSQL(builder.toString());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final void bindValues(SQLiteStatement sQLiteStatement, XytZipInfo xytZipInfo) {
        // greenDAO reuses compiled statements between entities, and a null field below is skipped
        // rather than bound. Clearing first makes every skipped slot NULL, so no value is left
        // over from the previous entity.
        sQLiteStatement.clearBindings();
        Long id = xytZipInfo.getId();
        // With a null id, parameter 1 stays NULL, so SQLite picks the next AUTOINCREMENT row id on
        // insert.
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        sQLiteStatement.bindLong(2, xytZipInfo.getTtidLong());
        // The nullable text columns are ttidHexStr, dirPath, mainXytPath, extraInfo, title and
        // subPasterId. An unbound parameter is stored as SQL NULL, and readEntity turns it back
        // into Java null.
        String ttidHexStr = xytZipInfo.getTtidHexStr();
        if (ttidHexStr != null) {
            sQLiteStatement.bindString(3, ttidHexStr);
        }
        sQLiteStatement.bindLong(4, xytZipInfo.getTemplateType());
        // SQLite has no boolean type, so flags are stored as 1 or 0. When read back, any nonzero
        // value counts as true.
        sQLiteStatement.bindLong(5, xytZipInfo.getHasThumbnailInXyt() ? 1L : 0L);
        String dirPath = xytZipInfo.getDirPath();
        if (dirPath != null) {
            sQLiteStatement.bindString(6, dirPath);
        }
        String mainXytPath = xytZipInfo.getMainXytPath();
        if (mainXytPath != null) {
            sQLiteStatement.bindString(7, mainXytPath);
        }
        String extraInfo = xytZipInfo.getExtraInfo();
        if (extraInfo != null) {
            sQLiteStatement.bindString(8, extraInfo);
        }
        String title = xytZipInfo.getTitle();
        if (title != null) {
            sQLiteStatement.bindString(9, title);
        }
        sQLiteStatement.bindLong(10, xytZipInfo.getCatagoryID());
        sQLiteStatement.bindLong(11, xytZipInfo.getVersion());
        sQLiteStatement.bindLong(12, xytZipInfo.getLayoutFlag());
        String subPasterId = xytZipInfo.getSubPasterId();
        if (subPasterId != null) {
            sQLiteStatement.bindString(13, subPasterId);
        }
        sQLiteStatement.bindLong(14, xytZipInfo.getStreamWidth());
        sQLiteStatement.bindLong(15, xytZipInfo.getStreamHeight());
        sQLiteStatement.bindLong(16, xytZipInfo.getNeedDownload() ? 1L : 0L);
        sQLiteStatement.bindLong(17, xytZipInfo.getConfigureCount());
        sQLiteStatement.bindLong(18, xytZipInfo.getCreateTime());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final void bindValues(DatabaseStatement sqlStatement, XytZipInfo xytZipInfo) {
        sqlStatement.clearBindings();
        Long id = xytZipInfo.getId();
        if (id != null) {
            sqlStatement.bindLong(1, id.longValue());
        }
        sqlStatement.bindLong(2, xytZipInfo.getTtidLong());
        String ttidHexStr = xytZipInfo.getTtidHexStr();
        if (ttidHexStr != null) {
            sqlStatement.bindString(3, ttidHexStr);
        }
        sqlStatement.bindLong(4, xytZipInfo.getTemplateType());
        sqlStatement.bindLong(5, xytZipInfo.getHasThumbnailInXyt() ? 1L : 0L);
        String dirPath = xytZipInfo.getDirPath();
        if (dirPath != null) {
            sqlStatement.bindString(6, dirPath);
        }
        String mainXytPath = xytZipInfo.getMainXytPath();
        if (mainXytPath != null) {
            sqlStatement.bindString(7, mainXytPath);
        }
        String extraInfo = xytZipInfo.getExtraInfo();
        if (extraInfo != null) {
            sqlStatement.bindString(8, extraInfo);
        }
        String title = xytZipInfo.getTitle();
        if (title != null) {
            sqlStatement.bindString(9, title);
        }
        sqlStatement.bindLong(10, xytZipInfo.getCatagoryID());
        sqlStatement.bindLong(11, xytZipInfo.getVersion());
        sqlStatement.bindLong(12, xytZipInfo.getLayoutFlag());
        String subPasterId = xytZipInfo.getSubPasterId();
        if (subPasterId != null) {
            sqlStatement.bindString(13, subPasterId);
        }
        sqlStatement.bindLong(14, xytZipInfo.getStreamWidth());
        sqlStatement.bindLong(15, xytZipInfo.getStreamHeight());
        sqlStatement.bindLong(16, xytZipInfo.getNeedDownload() ? 1L : 0L);
        sqlStatement.bindLong(17, xytZipInfo.getConfigureCount());
        sqlStatement.bindLong(18, xytZipInfo.getCreateTime());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; it is nonzero when a
        // query also selects other columns before them. A NULL id is returned as a null key, not
        // as 0.
        int idIndex = offset + 0;
        if (cursor.isNull(idIndex)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(idIndex));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(XytZipInfo xytZipInfo) {
        // A null entity gives a null key instead of throwing.
        if (xytZipInfo != null) {
            return xytZipInfo.getId();
        }
        return null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(XytZipInfo xytZipInfo) {
        // Unlike getKey, this reads the entity without a null check, so the caller must pass a
        // non-null entity.
        return xytZipInfo.getId() != null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public XytZipInfo readEntity(Cursor cursor, int offset) {
        // Only the nullable columns get index locals, because each is used twice, once for isNull
        // and once to read it. NOT NULL columns are read inline. For example, with offset 3,
        // subPasterId is read from cursor column 15 and createTime from column 20.
        int idIndex = offset + 0;
        int ttidLongIndex = offset + 1;
        int ttidHexStrIndex = offset + 2;
        int dirPathIndex = offset + 5;
        int mainXytPathIndex = offset + 6;
        int extraInfoIndex = offset + 7;
        int titleIndex = offset + 8;
        int subPasterIdIndex = offset + 12;
        // Arguments follow column positions 0 to 17 in order. For positions 4 and 15,
        // getShort(...) != 0 rebuilds the booleans stored as 1 or 0.
        return new XytZipInfo(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)), cursor.getLong(ttidLongIndex), cursor.isNull(ttidHexStrIndex) ? null : cursor.getString(ttidHexStrIndex), cursor.getInt(offset + 3), cursor.getShort(offset + 4) != 0, cursor.isNull(dirPathIndex) ? null : cursor.getString(dirPathIndex), cursor.isNull(mainXytPathIndex) ? null : cursor.getString(mainXytPathIndex), cursor.isNull(extraInfoIndex) ? null : cursor.getString(extraInfoIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(offset + 9), cursor.getInt(offset + 10), cursor.getInt(offset + 11), cursor.isNull(subPasterIdIndex) ? null : cursor.getString(subPasterIdIndex), cursor.getInt(offset + 13), cursor.getInt(offset + 14), cursor.getShort(offset + 15) != 0, cursor.getInt(offset + 16), cursor.getLong(offset + 17));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, XytZipInfo xytZipInfo, int offset) {
        // Refills an existing instance in place using the same positions and null handling as the
        // constructing overload. Every field is overwritten, including id.
        int idIndex = offset + 0;
        xytZipInfo.setId(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
        xytZipInfo.setTtidLong(cursor.getLong(offset + 1));
        int ttidHexStrIndex = offset + 2;
        xytZipInfo.setTtidHexStr(cursor.isNull(ttidHexStrIndex) ? null : cursor.getString(ttidHexStrIndex));
        xytZipInfo.setTemplateType(cursor.getInt(offset + 3));
        xytZipInfo.setHasThumbnailInXyt(cursor.getShort(offset + 4) != 0);
        int dirPathIndex = offset + 5;
        xytZipInfo.setDirPath(cursor.isNull(dirPathIndex) ? null : cursor.getString(dirPathIndex));
        int mainXytPathIndex = offset + 6;
        xytZipInfo.setMainXytPath(cursor.isNull(mainXytPathIndex) ? null : cursor.getString(mainXytPathIndex));
        int extraInfoIndex = offset + 7;
        xytZipInfo.setExtraInfo(cursor.isNull(extraInfoIndex) ? null : cursor.getString(extraInfoIndex));
        int titleIndex = offset + 8;
        xytZipInfo.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
        xytZipInfo.setCatagoryID(cursor.getInt(offset + 9));
        xytZipInfo.setVersion(cursor.getInt(offset + 10));
        xytZipInfo.setLayoutFlag(cursor.getInt(offset + 11));
        int subPasterIdIndex = offset + 12;
        xytZipInfo.setSubPasterId(cursor.isNull(subPasterIdIndex) ? null : cursor.getString(subPasterIdIndex));
        xytZipInfo.setStreamWidth(cursor.getInt(offset + 13));
        xytZipInfo.setStreamHeight(cursor.getInt(offset + 14));
        xytZipInfo.setNeedDownload(cursor.getShort(offset + 15) != 0);
        xytZipInfo.setConfigureCount(cursor.getInt(offset + 16));
        xytZipInfo.setCreateTime(cursor.getLong(offset + 17));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final Long updateKeyAfterInsert(XytZipInfo xytZipInfo, long rowId) {
        // Stores the new row id rowId in the entity, so a later update or delete targets that row.
        xytZipInfo.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that loaded entities of this type may be changed and
        // written back.
        return true;
    }

    /**
     * Each Property's first argument is its column position and must match the binders and
     * readers. Only id is flagged as primary key (true). The Java name and the column name are the
     * same for every entry.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "id");
        public static final Property ttidLong = new Property(1, Long.TYPE, "ttidLong", false, "ttidLong");
        public static final Property ttidHexStr;
        public static final Property templateType;
        public static final Property hasThumbnailInXyt;
        public static final Property dirPath;
        public static final Property mainXytPath;
        public static final Property extraInfo;
        public static final Property title;
        public static final Property catagoryID;
        public static final Property version;
        public static final Property layoutFlag;
        public static final Property subPasterId;
        public static final Property streamWidth;
        public static final Property streamHeight;
        public static final Property needDownload;
        public static final Property configureCount;
        public static final Property createTime;

        static {
            ttidHexStr = new Property(2, String.class, "ttidHexStr", false, "ttidHexStr");
            // cls is the primitive int type, shared by all int columns. Long.TYPE and Boolean.TYPE
            // likewise mark primitive fields, while id uses Long.class because it can be null.
            Class cls = Integer.TYPE;
            templateType = new Property(3, cls, "templateType", false, "templateType");
            hasThumbnailInXyt = new Property(4, Boolean.TYPE, "hasThumbnailInXyt", false, "hasThumbnailInXyt");
            dirPath = new Property(5, String.class, "dirPath", false, "dirPath");
            mainXytPath = new Property(6, String.class, "mainXytPath", false, "mainXytPath");
            extraInfo = new Property(7, String.class, "extraInfo", false, "extraInfo");
            title = new Property(8, String.class, "title", false, "title");
            catagoryID = new Property(9, cls, "catagoryID", false, "catagoryID");
            version = new Property(10, cls, "version", false, "version");
            layoutFlag = new Property(11, cls, "layoutFlag", false, "layoutFlag");
            subPasterId = new Property(12, String.class, "subPasterId", false, "subPasterId");
            streamWidth = new Property(13, cls, "streamWidth", false, "streamWidth");
            streamHeight = new Property(14, cls, "streamHeight", false, "streamHeight");
            needDownload = new Property(15, Boolean.TYPE, "needDownload", false, "needDownload");
            configureCount = new Property(16, cls, "configureCount", false, "configureCount");
            createTime = new Property(17, Long.TYPE, "createTime", false, "createTime");
        }
    }
}
