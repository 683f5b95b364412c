/*
 * Maps TemplateEntity objects to rows of the TEMPLATE_ENTITY SQLite table for greenDAO, with a
 * nullable Long _id as key. Properties gives each field a fixed ordinal, and that ordinal fixes
 * its column position everywhere. createTable declares the columns in that order, both bindValues
 * overloads bind parameter ordinal+1, and both readEntity overloads read cursor column
 * offset+ordinal. AbstractDao drives the flow: it binds values for inserts and updates, reads
 * entities from query cursors, and after an insert calls updateKeyAfterInsert so the new row id
 * lands in the entity. Adding or moving a column means changing all of these in step.
 */
package com.dordeno.dorritro.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao.TemplateDaoSession;

import com.dordeno.dorritro.db.entity.TemplateEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is a boxed Long so that an entity not yet stored (id null) can be told apart from a
 * stored one.
 */
public class TemplateEntityDao extends AbstractDao<TemplateEntity, Long> {

    /**
     * The SQL strings in createTable and dropTable spell this name out literally, so a rename must
     * change them too.
     */
    public static final String TABLENAME = "TEMPLATE_ENTITY";


    /**
     * The first argument is the field's ordinal: its column index counted from a cursor offset
     * and, plus one, its bind parameter index. The boolean marks the primary key, and the last
     * argument is the SQL column name. Among the numeric fields only id is boxed, so it is the
     * only numeric column that may be null.
     */
    public static class Properties {
        /**
         * The key maps to the column "_id", not "ID".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property templateLongId = new Property(1, long.class, "templateLongId", false, "TEMPLATE_LONG_ID");
        public final static Property templateId = new Property(2, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property templateTitle = new Property(3, String.class, "templateTitle", false, "TEMPLATE_TITLE");
        public final static Property templateIcon = new Property(4, String.class, "templateIcon", false, "TEMPLATE_ICON");
        public final static Property projectUrl = new Property(5, String.class, "projectUrl", false, "PROJECT_URL");
        public final static Property subtype = new Property(6, String.class, "subtype", false, "SUBTYPE");
        public final static Property tcid = new Property(7, String.class, "tcid", false, "TCID");
        public final static Property thumbPath = new Property(8, String.class, "thumbPath", false, "THUMB_PATH");
        public final static Property videoPath = new Property(9, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property videoNoWaterMarkPath = new Property(10, String.class, "videoNoWaterMarkPath", false, "VIDEO_NO_WATER_MARK_PATH");
        public final static Property videoType = new Property(11, String.class, "videoType", false, "VIDEO_TYPE");
        public final static Property categoryId = new Property(12, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property duration = new Property(13, long.class, "duration", false, "DURATION");
        public final static Property musicId = new Property(14, String.class, "musicId", false, "MUSIC_ID");
        public final static Property width = new Property(15, int.class, "width", false, "WIDTH");
        public final static Property height = new Property(16, int.class, "height", false, "HEIGHT");
        public final static Property makeTime = new Property(17, long.class, "makeTime", false, "MAKE_TIME");
        public final static Property makeFlag = new Property(18, int.class, "makeFlag", false, "MAKE_FLAG");
        public final static Property fileId = new Property(19, String.class, "fileId", false, "FILE_ID");
        public final static Property taskId = new Property(20, String.class, "taskId", false, "TASK_ID");
        public final static Property businessId = new Property(21, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property failMsg = new Property(22, String.class, "failMsg", false, "FAIL_MSG");
        public final static Property failType = new Property(23, int.class, "failType", false, "FAIL_TYPE");
    }


    /**
     * Both constructors only forward to AbstractDao; the second also ties the DAO to a
     * TemplateDaoSession.
     */
    public TemplateEntityDao(DaoConfig config) {
        super(config);
    }

    public TemplateEntityDao(DaoConfig config, TemplateDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and is harmless
        // on a database that already has the table; with false it fails if the table exists.
        // Primitive fields get NOT NULL INTEGER columns and String fields nullable TEXT. _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert leaves it NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEMPLATE_LONG_ID\" INTEGER NOT NULL ," + // 1: templateLongId
                "\"TEMPLATE_ID\" TEXT," + // 2: templateId
                "\"TEMPLATE_TITLE\" TEXT," + // 3: templateTitle
                "\"TEMPLATE_ICON\" TEXT," + // 4: templateIcon
                "\"PROJECT_URL\" TEXT," + // 5: projectUrl
                "\"SUBTYPE\" TEXT," + // 6: subtype
                "\"TCID\" TEXT," + // 7: tcid
                "\"THUMB_PATH\" TEXT," + // 8: thumbPath
                "\"VIDEO_PATH\" TEXT," + // 9: videoPath
                "\"VIDEO_NO_WATER_MARK_PATH\" TEXT," + // 10: videoNoWaterMarkPath
                "\"VIDEO_TYPE\" TEXT," + // 11: videoType
                "\"CATEGORY_ID\" TEXT," + // 12: categoryId
                "\"DURATION\" INTEGER NOT NULL ," + // 13: duration
                "\"MUSIC_ID\" TEXT," + // 14: musicId
                "\"WIDTH\" INTEGER NOT NULL ," + // 15: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 16: height
                "\"MAKE_TIME\" INTEGER NOT NULL ," + // 17: makeTime
                "\"MAKE_FLAG\" INTEGER NOT NULL ," + // 18: makeFlag
                "\"FILE_ID\" TEXT," + // 19: fileId
                "\"TASK_ID\" TEXT," + // 20: taskId
                "\"BUSINESS_ID\" TEXT," + // 21: businessId
                "\"FAIL_MSG\" TEXT," + // 22: failMsg
                "\"FAIL_TYPE\" INTEGER NOT NULL );"); // 23: failType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails; with true it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 24 parameters in Properties order, parameter n holding ordinal n-1. clearBindings
     * comes first because a statement may be reused across entities; without it, a null field
     * would keep the previous entity's value instead of staying unbound. Unbound parameters are
     * NULL in SQLite, so null Strings are stored as NULL, while primitive fields are always bound
     * to satisfy their NOT NULL columns.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateEntity entity) {
        stmt.clearBindings();

        // Example: a new entity with id null leaves parameter 1 unbound, so the insert puts NULL
        // into _id, SQLite assigns the next row id, and updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTemplateLongId());

        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(3, templateId);
        }

        String templateTitle = entity.getTemplateTitle();
        if (templateTitle != null) {
            stmt.bindString(4, templateTitle);
        }

        String templateIcon = entity.getTemplateIcon();
        if (templateIcon != null) {
            stmt.bindString(5, templateIcon);
        }

        String projectUrl = entity.getProjectUrl();
        if (projectUrl != null) {
            stmt.bindString(6, projectUrl);
        }

        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(7, subtype);
        }

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(8, tcid);
        }

        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(9, thumbPath);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(10, videoPath);
        }

        String videoNoWaterMarkPath = entity.getVideoNoWaterMarkPath();
        if (videoNoWaterMarkPath != null) {
            stmt.bindString(11, videoNoWaterMarkPath);
        }

        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(12, videoType);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(13, categoryId);
        }
        // duration is ordinal 13, so it binds to parameter 14; the primitive fields below follow
        // the same plus-one rule.
        stmt.bindLong(14, entity.getDuration());

        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(15, musicId);
        }
        // The int fields width and height widen to long for bindLong; SQLite stores them as
        // INTEGER either way.
        stmt.bindLong(16, entity.getWidth());
        stmt.bindLong(17, entity.getHeight());
        stmt.bindLong(18, entity.getMakeTime());
        stmt.bindLong(19, entity.getMakeFlag());

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(20, fileId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(21, taskId);
        }

        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(22, businessId);
        }

        String failMsg = entity.getFailMsg();
        if (failMsg != null) {
            stmt.bindString(23, failMsg);
        }
        // failType is the last ordinal (23), so it takes the last parameter (24).
        stmt.bindLong(24, entity.getFailType());
    }

    /**
     * Same mapping as the SQLiteStatement overload, written against greenDAO's Database
     * abstraction. The two must stay identical, or stored rows would differ depending on which
     * statement type the base class uses.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTemplateLongId());
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(3, templateId);
        }
 
        String templateTitle = entity.getTemplateTitle();
        if (templateTitle != null) {
            stmt.bindString(4, templateTitle);
        }
 
        String templateIcon = entity.getTemplateIcon();
        if (templateIcon != null) {
            stmt.bindString(5, templateIcon);
        }
 
        String projectUrl = entity.getProjectUrl();
        if (projectUrl != null) {
            stmt.bindString(6, projectUrl);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(7, subtype);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(8, tcid);
        }
 
        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(9, thumbPath);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(10, videoPath);
        }
 
        String videoNoWaterMarkPath = entity.getVideoNoWaterMarkPath();
        if (videoNoWaterMarkPath != null) {
            stmt.bindString(11, videoNoWaterMarkPath);
        }
 
        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(12, videoType);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(13, categoryId);
        }
        stmt.bindLong(14, entity.getDuration());
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(15, musicId);
        }
        stmt.bindLong(16, entity.getWidth());
        stmt.bindLong(17, entity.getHeight());
        stmt.bindLong(18, entity.getMakeTime());
        stmt.bindLong(19, entity.getMakeFlag());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(20, fileId);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(21, taskId);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(22, businessId);
        }
 
        String failMsg = entity.getFailMsg();
        if (failMsg != null) {
            stmt.bindString(23, failMsg);
        }
        stmt.bindLong(24, entity.getFailType());
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, so the result alone can't
     * tell these apart.
     */
    @Override
    public Long getKey(TemplateEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as stored when its id is non-null. Unlike getKey, this reads entity
     * directly, so entity must not be null.
     */
    @Override
    public boolean hasKey(TemplateEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that existing entity objects may be changed in place, as readEntity with
     * an entity argument and updateKeyAfterInsert do.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public TemplateEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, where offset is the cursor index of _id and field k is
        // read at offset+k. Example: with offset 0, duration comes from column 13; if five other
        // columns precede the entity's (offset 5), it comes from column 18. _id and the TEXT
        // columns are checked with isNull so SQL NULL becomes Java null; primitive columns are
        // read directly, relying on their NOT NULL constraint. The arguments follow Properties
        // order, so TemplateEntity's constructor must keep that parameter order.
        TemplateEntity entity = new TemplateEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // templateLongId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // templateId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // templateTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // templateIcon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projectUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subtype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tcid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoPath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoNoWaterMarkPath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // videoType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // categoryId
            cursor.getLong(offset + 13), // duration
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // musicId
            cursor.getInt(offset + 15), // width
            cursor.getInt(offset + 16), // height
            cursor.getLong(offset + 17), // makeTime
            cursor.getInt(offset + 18), // makeFlag
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // fileId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // taskId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // businessId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // failMsg
            cursor.getInt(offset + 23) // failType
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, id included, from the same offsets, so no
     * field keeps a value from before the read.
     */
    @Override
    public void readEntity(Cursor cursor, TemplateEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateLongId(cursor.getLong(offset + 1));
        entity.setTemplateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemplateTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemplateIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjectUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubtype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTcid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoNoWaterMarkPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCategoryId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDuration(cursor.getLong(offset + 13));
        entity.setMusicId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWidth(cursor.getInt(offset + 15));
        entity.setHeight(cursor.getInt(offset + 16));
        entity.setMakeTime(cursor.getLong(offset + 17));
        entity.setMakeFlag(cursor.getInt(offset + 18));
        entity.setFileId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTaskId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBusinessId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFailMsg(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFailType(cursor.getInt(offset + 23));
    }
    
    /**
     * Reads only the key column; a NULL _id gives null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /**
     * The row id SQLite returns equals _id, because an INTEGER PRIMARY KEY column aliases the
     * rowid. Storing it makes hasKey true for the entity, so later saves update that row instead
     * of inserting a new one.
     */
    @Override
    public final Long updateKeyAfterInsert(TemplateEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}
