/*
 * Maps Project objects to rows of the PROJECT SQLite table for the greenDAO framework, which calls
 * these methods when it inserts, loads or refreshes entities. The nested Properties list, the
 * CREATE TABLE column order, the 1-based bind indices and the 0-based cursor offsets all follow
 * one numbering of 24 fields: ordinal n is bound at index n + 1 and read at offset + n. The text
 * column URL, not the integer ID, is the primary key, so every key method here works on the url.
 * Adding, removing or reordering a field means changing all of these places together.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.Project;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT".
 */
public class ProjectDao extends AbstractDao<Project, String> {

    /**
     * createTable and dropTable spell the same name out in their SQL, so changing it here alone
     * leaves those statements on the old table.
     */
    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and the
         * column name. The ordinal must equal the column's position in createTable and its cursor
         * offset in readEntity.
         */
        public final static Property idProperty = new Property(0, long.class, "id", false, "ID");
        public final static Property titleProperty = new Property(1, String.class, "title", false, "TITLE");
        /**
         * This is the only property flagged true as primary key, matching "URL" TEXT PRIMARY KEY
         * in createTable. ID at ordinal 0 is a plain NOT NULL integer and is not the key.
         */
        public final static Property urlProperty = new Property(2, String.class, "url", true, "URL");
        public final static Property exportUrlProperty = new Property(3, String.class, "exportUrl", false, "EXPORT_URL");
        /**
         * int and long properties map to INTEGER NOT NULL columns, which is why readEntity reads
         * them without an isNull check. String properties map to nullable TEXT columns.
         */
        public final static Property clipCountProperty = new Property(4, int.class, "clipCount", false, "CLIP_COUNT");
        public final static Property durationProperty = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property thumbnailProperty = new Property(6, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property versionProperty = new Property(7, String.class, "version", false, "VERSION");
        public final static Property createTimeProperty = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property modifyTimeProperty = new Property(9, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property isDeletedProperty = new Property(10, int.class, "isDeleted", false, "IS_DELETED");
        public final static Property streamWidthProperty = new Property(11, int.class, "streamWitth", false, "STREAM_WITTH");
        public final static Property streamHeightProperty = new Property(12, int.class, "streamHeight", false, "STREAM_HEIGHT");
        public final static Property editCodeProperty = new Property(13, int.class, "editCode", false, "EDIT_CODE");
        public final static Property videoDescProperty = new Property(14, String.class, "videoDesc", false, "VIDEO_DESC");
        public final static Property extrasProperty = new Property(15, String.class, "extras", false, "EXTRAS");
        public final static Property isModifiedProperty = new Property(16, int.class, "isModified", false, "IS_MODIFIED");
        public final static Property musicInfoProperty = new Property(17, String.class, "musicInfo", false, "MUSIC_INFO");
        public final static Property coverTimeProperty = new Property(18, int.class, "coverTime", false, "COVER_TIME");
        public final static Property musicPathProperty = new Property(19, String.class, "musicPath", false, "MUSIC_PATH");
        public final static Property templatesProperty = new Property(20, String.class, "templates", false, "TEMPLATES");
        public final static Property cameraTemplatesProperty = new Property(21, String.class, "cameraTemplates", false, "CAMERA_TEMPLATES");
        public final static Property functionsProperty = new Property(22, String.class, "functions", false, "FUNCTIONS");
        public final static Property cameraFunctionsProperty = new Property(23, String.class, "cameraFunctions", false, "CAMERA_FUNCTIONS");
    }


    /**
     * Builds the DAO without a session. The two-argument form below also hands a DaoSession to
     * AbstractDao.
     */
    public ProjectDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions that bindValues and readEntity rely on. The
        // trailing comments give each column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 2: url
                "\"EXPORT_URL\" TEXT," + // 3: exportUrl
                "\"CLIP_COUNT\" INTEGER NOT NULL ," + // 4: clipCount
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"THUMBNAIL\" TEXT," + // 6: thumbnail
                "\"VERSION\" TEXT," + // 7: version
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"MODIFY_TIME\" TEXT," + // 9: modifyTime
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 10: isDeleted
                "\"STREAM_WITTH\" INTEGER NOT NULL ," + // 11: streamWitth
                "\"STREAM_HEIGHT\" INTEGER NOT NULL ," + // 12: streamHeight
                "\"EDIT_CODE\" INTEGER NOT NULL ," + // 13: editCode
                "\"VIDEO_DESC\" TEXT," + // 14: videoDesc
                "\"EXTRAS\" TEXT," + // 15: extras
                "\"IS_MODIFIED\" INTEGER NOT NULL ," + // 16: isModified
                "\"MUSIC_INFO\" TEXT," + // 17: musicInfo
                "\"COVER_TIME\" INTEGER NOT NULL ," + // 18: coverTime
                "\"MUSIC_PATH\" TEXT," + // 19: musicPath
                "\"TEMPLATES\" TEXT," + // 20: templates
                "\"CAMERA_TEMPLATES\" TEXT," + // 21: cameraTemplates
                "\"FUNCTIONS\" TEXT," + // 22: functions
                "\"CAMERA_FUNCTIONS\" TEXT);"); // 23: cameraFunctions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw. With true,
        // the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Project entity) {
        // A statement may be reused across entities, so clearing first resets all 24 parameters to
        // NULL. Each null String below is skipped and stays NULL, instead of keeping the value
        // bound for the previous entity.
        stmt.clearBindings();
        // Bind indices are 1-based, so ordinal 0 (id) goes to parameter 1. For example, ordinal 23
        // (cameraFunctions) goes to parameter 24.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        // url is the NOT NULL primary key. An entity whose url is null leaves parameter 3 NULL,
        // and the database rejects the insert with a constraint error.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String exportUrl = entity.getExportUrl();
        if (exportUrl != null) {
            stmt.bindString(4, exportUrl);
        }
        // bindLong widens the int fields to long. These fields are primitives and can never be
        // null, so no check is needed.
        stmt.bindLong(5, entity.getClipCount());
        stmt.bindLong(6, entity.getDuration());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(10, modifyTime);
        }
        // isDeleted and isModified are plain INTEGER columns, so whatever int the entity holds is
        // written unchanged. The schema puts no range on them.
        stmt.bindLong(11, entity.getIsDeleted());
        stmt.bindLong(12, entity.getStreamWitth());
        stmt.bindLong(13, entity.getStreamHeight());
        stmt.bindLong(14, entity.getEditCode());
 
        String videoDesc = entity.getVideoDesc();
        if (videoDesc != null) {
            stmt.bindString(15, videoDesc);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(16, extras);
        }
        stmt.bindLong(17, entity.getIsModified());
 
        String musicInfo = entity.getMusicInfo();
        if (musicInfo != null) {
            stmt.bindString(18, musicInfo);
        }
        stmt.bindLong(19, entity.getCoverTime());
 
        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(20, musicPath);
        }
 
        String templates = entity.getTemplates();
        if (templates != null) {
            stmt.bindString(21, templates);
        }
 
        String cameraTemplates = entity.getCameraTemplates();
        if (cameraTemplates != null) {
            stmt.bindString(22, cameraTemplates);
        }
 
        String functions = entity.getFunctions();
        if (functions != null) {
            stmt.bindString(23, functions);
        }
 
        String cameraFunctions = entity.getCameraFunctions();
        if (cameraFunctions != null) {
            stmt.bindString(24, cameraFunctions);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Project entity) {
        // This overload makes the same bindings as the DatabaseStatement one, but for Android's
        // SQLiteStatement. The two bodies must stay identical field for field, or rows written
        // through one path would differ from rows written through the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String exportUrl = entity.getExportUrl();
        if (exportUrl != null) {
            stmt.bindString(4, exportUrl);
        }
        stmt.bindLong(5, entity.getClipCount());
        stmt.bindLong(6, entity.getDuration());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(7, thumbnail);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(10, modifyTime);
        }
        stmt.bindLong(11, entity.getIsDeleted());
        stmt.bindLong(12, entity.getStreamWitth());
        stmt.bindLong(13, entity.getStreamHeight());
        stmt.bindLong(14, entity.getEditCode());
 
        String videoDesc = entity.getVideoDesc();
        if (videoDesc != null) {
            stmt.bindString(15, videoDesc);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(16, extras);
        }
        stmt.bindLong(17, entity.getIsModified());
 
        String musicInfo = entity.getMusicInfo();
        if (musicInfo != null) {
            stmt.bindString(18, musicInfo);
        }
        stmt.bindLong(19, entity.getCoverTime());
 
        String musicPath = entity.getMusicPath();
        if (musicPath != null) {
            stmt.bindString(20, musicPath);
        }
 
        String templates = entity.getTemplates();
        if (templates != null) {
            stmt.bindString(21, templates);
        }
 
        String cameraTemplates = entity.getCameraTemplates();
        if (cameraTemplates != null) {
            stmt.bindString(22, cameraTemplates);
        }
 
        String functions = entity.getFunctions();
        if (functions != null) {
            stmt.bindString(23, functions);
        }
 
        String cameraFunctions = entity.getCameraFunctions();
        if (cameraFunctions != null) {
            stmt.bindString(24, cameraFunctions);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the url at ordinal 2, so it is read from column offset + 2. With offset 0
        // that is cursor column 2. With offset 5, where the Project columns start after five
        // others, it is column 7.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Creates a new Project through its 24-argument constructor in column order. SQL NULL in a
        // text column becomes null. Integer columns go straight through getLong or getInt because
        // the schema declares them NOT NULL.
        Project entity = new Project(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // exportUrl
            cursor.getInt(offset + 4), // clipCount
            cursor.getInt(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // version
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // modifyTime
            cursor.getInt(offset + 10), // isDeleted
            cursor.getInt(offset + 11), // streamWitth
            cursor.getInt(offset + 12), // streamHeight
            cursor.getInt(offset + 13), // editCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoDesc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extras
            cursor.getInt(offset + 16), // isModified
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // musicInfo
            cursor.getInt(offset + 18), // coverTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // musicPath
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // templates
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // cameraTemplates
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // functions
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // cameraFunctions
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Overwrites every field of an existing entity from the row starting at offset, so an
        // object already held in memory is refilled in place rather than replaced. Field order and
        // offsets must match the constructor-based readEntity above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // This also rewrites the url, which is the entity's key, so the row supplied must belong
        // to the same url the object already carries.
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExportUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClipCount(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModifyTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDeleted(cursor.getInt(offset + 10));
        entity.setStreamWitth(cursor.getInt(offset + 11));
        entity.setStreamHeight(cursor.getInt(offset + 12));
        entity.setEditCode(cursor.getInt(offset + 13));
        entity.setVideoDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtras(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsModified(cursor.getInt(offset + 16));
        entity.setMusicInfo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoverTime(cursor.getInt(offset + 18));
        entity.setMusicPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTemplates(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCameraTemplates(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFunctions(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCameraFunctions(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(Project entity, long rowId) {
        // The key is the url, which the entity already holds, so the SQLite rowId produced by the
        // insert is not assigned anywhere and the url comes back unchanged.
        return entity.getUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Project entity) {
        // A null entity yields null instead of an exception. Otherwise the result is the url,
        // which may itself be null.
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Project entity) {
        // A Project counts as keyed only when its url is set. Unlike getKey, this method calls
        // entity.getUrl() without a null check, so the argument must not be null.
        return entity.getUrl() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing Project objects may be refilled through
        // the three-argument readEntity, rather than only built fresh with the constructor form.
        return true;
    }
    
}
