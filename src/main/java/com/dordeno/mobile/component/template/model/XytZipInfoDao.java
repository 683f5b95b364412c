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
 * Maps XytZipInfo to the xyt_zip table. The key is the nullable Long id, and SQLite assigns it on
 * insert when it is null.
 */
public class XytZipInfoDao extends AbstractDao<XytZipInfo, Long> {

    public static final String TABLENAME = "xyt_zip";

    public XytZipInfoDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public XytZipInfoDao(DaoConfig daoConfig, XytDaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * When z is true, IF NOT EXISTS lets repeated calls pass on an existing table. Column order
     * here fixes positions 0 to 17. Binding uses position + 1 and reading uses position + offset,
     * so reordering columns means changing every method below.
     */
    public static void createTable(Database database, boolean z) {
        database.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "\"xyt_zip\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ttidLong\" INTEGER NOT NULL ,\"ttidHexStr\" TEXT,\"templateType\" INTEGER NOT NULL ,\"hasThumbnailInXyt\" INTEGER NOT NULL ,\"dirPath\" TEXT,\"mainXytPath\" TEXT,\"extraInfo\" TEXT,\"title\" TEXT,\"catagoryID\" INTEGER NOT NULL ,\"version\" INTEGER NOT NULL ,\"layoutFlag\" INTEGER NOT NULL ,\"subPasterId\" TEXT,\"streamWidth\" INTEGER NOT NULL ,\"streamHeight\" INTEGER NOT NULL ,\"needDownload\" INTEGER NOT NULL ,\"configureCount\" INTEGER NOT NULL ,\"createTime\" INTEGER NOT NULL );");
    }

    /**
     * When z is true, IF EXISTS makes dropping a missing table a no-op instead of an error.
     */
    public static void dropTable(Database database, boolean z) {
        StringBuilder builder = new StringBuilder("DROP TABLE ");
        builder.append(z ? "IF EXISTS " : "");
        builder.append("\"xyt_zip\"");
        database.execSQL(builder.toString());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final void bindValues(SQLiteStatement sQLiteStatement, XytZipInfo xytZipInfo) {
        // Clearing first matters because null fields are skipped below. A skipped slot then stays
        // NULL instead of keeping the previous entity's value.
        sQLiteStatement.clearBindings();
        Long id = xytZipInfo.getId();
        // With a null id, slot 1 stays NULL and AUTOINCREMENT picks the row id.
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        sQLiteStatement.bindLong(2, xytZipInfo.getTtidLong());
        String ttidHexStr = xytZipInfo.getTtidHexStr();
        if (ttidHexStr != null) {
            sQLiteStatement.bindString(3, ttidHexStr);
        }
        sQLiteStatement.bindLong(4, xytZipInfo.getTemplateType());
        // Booleans are stored as 1 or 0 in an INTEGER NOT NULL column.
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
    public Long readKey(Cursor cursor, int i) {
        int i2 = i + 0;
        if (cursor.isNull(i2)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(i2));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(XytZipInfo xytZipInfo) {
        // A null entity yields a null key rather than an exception.
        if (xytZipInfo != null) {
            return xytZipInfo.getId();
        }
        return null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(XytZipInfo xytZipInfo) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException.
        return xytZipInfo.getId() != null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public XytZipInfo readEntity(Cursor cursor, int i) {
        int i9 = i + 0;
        int i10 = i + 1;
        int i11 = i + 2;
        int i12 = i + 5;
        int i13 = i + 6;
        int i14 = i + 7;
        int i15 = i + 8;
        int i16 = i + 12;
        return new XytZipInfo(cursor.isNull(i9) ? null : Long.valueOf(cursor.getLong(i9)), cursor.getLong(i10), cursor.isNull(i11) ? null : cursor.getString(i11), cursor.getInt(i + 3), cursor.getShort(i + 4) != 0, cursor.isNull(i12) ? null : cursor.getString(i12), cursor.isNull(i13) ? null : cursor.getString(i13), cursor.isNull(i14) ? null : cursor.getString(i14), cursor.isNull(i15) ? null : cursor.getString(i15), cursor.getInt(i + 9), cursor.getInt(i + 10), cursor.getInt(i + 11), cursor.isNull(i16) ? null : cursor.getString(i16), cursor.getInt(i + 13), cursor.getInt(i + 14), cursor.getShort(i + 15) != 0, cursor.getInt(i + 16), cursor.getLong(i + 17));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, XytZipInfo xytZipInfo, int i) {
        int i3 = i + 0;
        xytZipInfo.setId(cursor.isNull(i3) ? null : Long.valueOf(cursor.getLong(i3)));
        xytZipInfo.setTtidLong(cursor.getLong(i + 1));
        int i5 = i + 2;
        xytZipInfo.setTtidHexStr(cursor.isNull(i5) ? null : cursor.getString(i5));
        xytZipInfo.setTemplateType(cursor.getInt(i + 3));
        xytZipInfo.setHasThumbnailInXyt(cursor.getShort(i + 4) != 0);
        int i6 = i + 5;
        xytZipInfo.setDirPath(cursor.isNull(i6) ? null : cursor.getString(i6));
        int i7 = i + 6;
        xytZipInfo.setMainXytPath(cursor.isNull(i7) ? null : cursor.getString(i7));
        int i8 = i + 7;
        xytZipInfo.setExtraInfo(cursor.isNull(i8) ? null : cursor.getString(i8));
        int i9 = i + 8;
        xytZipInfo.setTitle(cursor.isNull(i9) ? null : cursor.getString(i9));
        xytZipInfo.setCatagoryID(cursor.getInt(i + 9));
        xytZipInfo.setVersion(cursor.getInt(i + 10));
        xytZipInfo.setLayoutFlag(cursor.getInt(i + 11));
        int i10 = i + 12;
        xytZipInfo.setSubPasterId(cursor.isNull(i10) ? null : cursor.getString(i10));
        xytZipInfo.setStreamWidth(cursor.getInt(i + 13));
        xytZipInfo.setStreamHeight(cursor.getInt(i + 14));
        xytZipInfo.setNeedDownload(cursor.getShort(i + 15) != 0);
        xytZipInfo.setConfigureCount(cursor.getInt(i + 16));
        xytZipInfo.setCreateTime(cursor.getLong(i + 17));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final Long updateKeyAfterInsert(XytZipInfo xytZipInfo, long j) {
        // Stores the new row id j in the entity, so a later update or delete targets that row.
        xytZipInfo.setId(Long.valueOf(j));
        return Long.valueOf(j);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final boolean isEntityUpdateable() {
        // Allows update() on this entity type.
        return true;
    }

    /**
     * Query properties. The first number must equal the column position, and true marks the
     * primary key.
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
            // One Integer.TYPE class is shared by all int columns.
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
