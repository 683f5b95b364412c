/*
 * Maps the Public entity to the SQLite table PUBLIC for greenDAO's AbstractDao, which calls these
 * methods when it inserts, updates and loads rows. Properties gives each of the 19 columns an
 * ordinal, and createTable builds the table with the columns in that same order. bindValues writes
 * entity fields into statement parameters numbered ordinal plus one, and readEntity reads cursor
 * columns at offset plus ordinal. Properties, the CREATE TABLE text, the bind indexes and the
 * cursor offsets must all keep the same order, or fields land in the wrong columns. After an
 * insert, updateKeyAfterInsert copies the new rowid back into the entity's id.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.Public;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUBLIC".
*/
public class PublicDao extends AbstractDao<Public, Long> {

    /**
     * Same table name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "PUBLIC";

    /**
     * Properties of entity Public.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag describe the "_id" column. Each Property's ordinal is
         * its cursor offset in readEntity, and its statement parameter in bindValues is the
         * ordinal plus one.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property projectUrl = new Property(1, String.class, "project_url", false, "PROJECT_URL");
        public final static Property projectTitle = new Property(2, String.class, "project_title", false, "PROJECT_TITLE");
        public final static Property videoDesc = new Property(3, String.class, "video_desc", false, "VIDEO_DESC");
        /**
         * Properties with primitive types (long, int, double) match columns declared NOT NULL,
         * because the entity can never hold null for them.
         */
        public final static Property videoDuration = new Property(4, long.class, "video_duration", false, "VIDEO_DURATION");
        public final static Property videoGpsAccuracy = new Property(5, int.class, "video_gps_accuracy", false, "VIDEO_GPS_ACCURACY");
        public final static Property videoLatitude = new Property(6, double.class, "video_latitude", false, "VIDEO_LATITUDE");
        public final static Property videoLongitude = new Property(7, double.class, "video_longitude", false, "VIDEO_LONGITUDE");
        public final static Property videoAddress = new Property(8, String.class, "video_address", false, "VIDEO_ADDRESS");
        public final static Property videoAddressDetail = new Property(9, String.class, "video_address_detail", false, "VIDEO_ADDRESS_DETAIL");
        public final static Property videoThumbnailUrl = new Property(10, String.class, "video_thumbnail_url", false, "VIDEO_THUMBNAIL_URL");
        public final static Property videoLocalUrl = new Property(11, String.class, "video_local_url", false, "VIDEO_LOCAL_URL");
        public final static Property friends = new Property(12, String.class, "friends", false, "FRIENDS");
        public final static Property permission = new Property(13, int.class, "permission", false, "PERMISSION");
        public final static Property shareFlag = new Property(14, long.class, "share_flag", false, "SHARE_FLAG");
        public final static Property shareTypeMask = new Property(15, long.class, "share_type_mask", false, "SHARE_TYPE_MASK");
        /**
         * A Date is stored as an INTEGER column that holds epoch milliseconds.
         */
        public final static Property modifyTime = new Property(16, java.util.Date.class, "modify_time", false, "MODIFY_TIME");
        public final static Property uploadNodes = new Property(17, String.class, "upload_nodes", false, "UPLOAD_NODES");
        public final static Property localNodes = new Property(18, String.class, "local_nodes", false, "LOCAL_NODES");
    }


    /**
     * Builds the DAO without a session.
     */
    public PublicDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession passed through to AbstractDao.
     */
    public PublicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the joined SQL valid: true gives CREATE TABLE IF NOT EXISTS
        // "PUBLIC" (...), false gives CREATE TABLE "PUBLIC" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "_id" INTEGER PRIMARY KEY is an alias for the rowid, so inserting a NULL id
        // makes SQLite assign the next rowid. Nullable reference fields get plain columns, and
        // primitive fields get NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_URL\" TEXT," + // 1: projectUrl
                "\"PROJECT_TITLE\" TEXT," + // 2: projectTitle
                "\"VIDEO_DESC\" TEXT," + // 3: videoDesc
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 4: videoDuration
                "\"VIDEO_GPS_ACCURACY\" INTEGER NOT NULL ," + // 5: videoGpsAccuracy
                "\"VIDEO_LATITUDE\" REAL NOT NULL ," + // 6: videoLatitude
                "\"VIDEO_LONGITUDE\" REAL NOT NULL ," + // 7: videoLongitude
                "\"VIDEO_ADDRESS\" TEXT," + // 8: videoAddress
                "\"VIDEO_ADDRESS_DETAIL\" TEXT," + // 9: videoAddressDetail
                "\"VIDEO_THUMBNAIL_URL\" TEXT," + // 10: videoThumbnailUrl
                "\"VIDEO_LOCAL_URL\" TEXT," + // 11: videoLocalUrl
                "\"FRIENDS\" TEXT," + // 12: friends
                "\"PERMISSION\" INTEGER NOT NULL ," + // 13: permission
                "\"SHARE_FLAG\" INTEGER NOT NULL ," + // 14: shareFlag
                "\"SHARE_TYPE_MASK\" INTEGER NOT NULL ," + // 15: shareTypeMask
                "\"MODIFY_TIME\" INTEGER," + // 16: modifyTime
                "\"UPLOAD_NODES\" TEXT," + // 17: uploadNodes
                "\"LOCAL_NODES\" TEXT);"); // 18: localNodes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Public entity) {
        // Null fields are skipped rather than bound, so clearing first is required. Without it, a
        // reused statement would keep the previous entity's value at that index. A cleared
        // parameter binds as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets SQLite pick the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String projectUrl = entity.getProject_url();
        if (projectUrl != null) {
            stmt.bindString(2, projectUrl);
        }
 
        String projectTitle = entity.getProject_title();
        if (projectTitle != null) {
            stmt.bindString(3, projectTitle);
        }
 
        String videoDesc = entity.getVideo_desc();
        if (videoDesc != null) {
            stmt.bindString(4, videoDesc);
        }
        // Primitive fields are always bound, at their ordinal plus one: videoDuration, ordinal 4,
        // goes to parameter 5.
        stmt.bindLong(5, entity.getVideo_duration());
        stmt.bindLong(6, entity.getVideo_gps_accuracy());
        // Latitude and longitude go in as doubles to the REAL columns, parameters 7 and 8.
        stmt.bindDouble(7, entity.getVideo_latitude());
        stmt.bindDouble(8, entity.getVideo_longitude());
 
        String videoAddress = entity.getVideo_address();
        if (videoAddress != null) {
            stmt.bindString(9, videoAddress);
        }
 
        String videoAddressDetail = entity.getVideo_address_detail();
        if (videoAddressDetail != null) {
            stmt.bindString(10, videoAddressDetail);
        }
 
        String videoThumbnailUrl = entity.getVideo_thumbnail_url();
        if (videoThumbnailUrl != null) {
            stmt.bindString(11, videoThumbnailUrl);
        }
 
        String videoLocalUrl = entity.getVideo_local_url();
        if (videoLocalUrl != null) {
            stmt.bindString(12, videoLocalUrl);
        }
 
        String friends = entity.getFriends();
        if (friends != null) {
            stmt.bindString(13, friends);
        }
        // permission is an int widened to long for bindLong; it is read back with getInt in
        // readEntity.
        stmt.bindLong(14, entity.getPermission());
        stmt.bindLong(15, entity.getShare_flag());
        stmt.bindLong(16, entity.getShare_type_mask());
 
        // The Date is bound as epoch milliseconds from getTime(); for example, new Date(1000) is
        // stored as 1000. A null Date leaves parameter 17 NULL.
        java.util.Date modifyTime = entity.getModify_time();
        if (modifyTime != null) {
            stmt.bindLong(17, modifyTime.getTime());
        }
 
        String uploadNodes = entity.getUpload_nodes();
        if (uploadNodes != null) {
            stmt.bindString(18, uploadNodes);
        }
 
        String localNodes = entity.getLocal_nodes();
        if (localNodes != null) {
            // Parameter 19 is the last one and matches column ordinal 18, so the statement has
            // exactly 19 parameters.
            stmt.bindString(19, localNodes);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the platform SQLiteStatement; any change
     * to one must be made in the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Public entity) {
        // Cleared for the same reason as the other overload: skipped null fields must not keep
        // stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String projectUrl = entity.getProject_url();
        if (projectUrl != null) {
            stmt.bindString(2, projectUrl);
        }
 
        String projectTitle = entity.getProject_title();
        if (projectTitle != null) {
            stmt.bindString(3, projectTitle);
        }
 
        String videoDesc = entity.getVideo_desc();
        if (videoDesc != null) {
            stmt.bindString(4, videoDesc);
        }
        stmt.bindLong(5, entity.getVideo_duration());
        stmt.bindLong(6, entity.getVideo_gps_accuracy());
        stmt.bindDouble(7, entity.getVideo_latitude());
        stmt.bindDouble(8, entity.getVideo_longitude());
 
        String videoAddress = entity.getVideo_address();
        if (videoAddress != null) {
            stmt.bindString(9, videoAddress);
        }
 
        String videoAddressDetail = entity.getVideo_address_detail();
        if (videoAddressDetail != null) {
            stmt.bindString(10, videoAddressDetail);
        }
 
        String videoThumbnailUrl = entity.getVideo_thumbnail_url();
        if (videoThumbnailUrl != null) {
            stmt.bindString(11, videoThumbnailUrl);
        }
 
        String videoLocalUrl = entity.getVideo_local_url();
        if (videoLocalUrl != null) {
            stmt.bindString(12, videoLocalUrl);
        }
 
        String friends = entity.getFriends();
        if (friends != null) {
            stmt.bindString(13, friends);
        }
        stmt.bindLong(14, entity.getPermission());
        stmt.bindLong(15, entity.getShare_flag());
        stmt.bindLong(16, entity.getShare_type_mask());
 
        java.util.Date modifyTime = entity.getModify_time();
        if (modifyTime != null) {
            stmt.bindLong(17, modifyTime.getTime());
        }
 
        String uploadNodes = entity.getUpload_nodes();
        if (uploadNodes != null) {
            stmt.bindString(18, uploadNodes);
        }
 
        String localNodes = entity.getLocal_nodes();
        if (localNodes != null) {
            stmt.bindString(19, localNodes);
        }
    }

    @Override
    public Long getKey(Public entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Public entity) {
        // True once the id is set, for example after updateKeyAfterInsert; unlike getKey, the
        // entity is dereferenced directly.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type can be changed in place, as the
        // three-argument readEntity and updateKeyAfterInsert do.
        return true;
    }
    
    @Override
    public Public readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so each field is read at
        // offset plus its ordinal. Nullable columns are checked with isNull, so SQL NULL becomes
        // Java null. The argument order must match the parameter order of Public's constructor.
        Public entity = new Public( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projectTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoDesc
            cursor.getLong(offset + 4), // videoDuration
            cursor.getInt(offset + 5), // videoGpsAccuracy
            cursor.getDouble(offset + 6), // videoLatitude
            cursor.getDouble(offset + 7), // videoLongitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoAddress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoAddressDetail
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoThumbnailUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // videoLocalUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // friends
            cursor.getInt(offset + 13), // permission
            cursor.getLong(offset + 14), // shareFlag
            cursor.getLong(offset + 15), // shareTypeMask
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // modifyTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // uploadNodes
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // localNodes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Public entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructor-based
        // readEntity; both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo_desc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideo_duration(cursor.getLong(offset + 4));
        entity.setVideo_gps_accuracy(cursor.getInt(offset + 5));
        entity.setVideo_latitude(cursor.getDouble(offset + 6));
        entity.setVideo_longitude(cursor.getDouble(offset + 7));
        entity.setVideo_address(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideo_address_detail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo_thumbnail_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideo_local_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFriends(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPermission(cursor.getInt(offset + 13));
        entity.setShare_flag(cursor.getLong(offset + 14));
        entity.setShare_type_mask(cursor.getLong(offset + 15));
        // Like the other readEntity, a NULL MODIFY_TIME stays null instead of becoming new
        // Date(0).
        entity.setModify_time(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setUpload_nodes(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocal_nodes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Public entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Because "_id" aliases the rowid, it
        // equals the stored primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset plus 0, without building an entity; NULL gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
