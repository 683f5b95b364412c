/*
 * Maps UserMusic objects onto the USER_MUSIC table: a nullable Long _id as INTEGER PRIMARY KEY,
 * TEXT columns for name, author, cover and the two paths, and NOT NULL INTEGER columns for
 * authorId and audioType. AbstractDao writes through the two bindValues overloads, reads through
 * readKey and the readEntity overloads, and after an insert uses updateKeyAfterInsert to store the
 * row id SQLite chose. Each column's Properties ordinal equals its cursor offset and is one less
 * than its bind index, so these three must stay aligned.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.UserMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserMusic rows in the USER_MUSIC table, keyed by the audio's Long id.
 */
public class UserMusicDao extends AbstractDao<UserMusic, Long> {

    public static final String TABLENAME = "USER_MUSIC";

    /**
     * Properties of entity UserMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        /**
         * authorId and audioType are primitives matched to NOT NULL columns, so they are always
         * written and never read as null.
         */
        public final static Property AuthorId = new Property(3, long.class, "authorId", false, "AUTHOR_ID");
        public final static Property AudioType = new Property(4, int.class, "audioType", false, "AUDIO_TYPE");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        /**
         * Maps LOCAL_PATH at ordinal 6; queries refer to it as Properties.localPath.
         */
        public final static Property localPath = new Property(6, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property RemotePath = new Property(7, String.class, "remotePath", false, "REMOTE_PATH");
    }


    public UserMusicDao(DaoConfig config) {
        super(config);
    }

    public UserMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"AUTHOR_ID\" INTEGER NOT NULL," + // 3: authorId
                "\"AUDIO_TYPE\" INTEGER NOT NULL," + // 4: audioType
                "\"COVER_URL\" TEXT," + // 5: coverUrl
                "\"LOCAL_PATH\" TEXT," + // 6: localPath
                "\"REMOTE_PATH\" TEXT);"); // 7: remotePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMusic entity) {
        // The statement is reused for many entities, so clearing first keeps values from leaking
        // between rows; each null String leaves its parameter NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns a fresh row id on insert.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        // Primitive fields are bound unconditionally, so the NOT NULL constraint on AUTHOR_ID and
        // AUDIO_TYPE is always met.
        stmt.bindLong(4, entity.getAuthorId());

        stmt.bindLong(5, entity.getAudioType());

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }

        String remotePath = entity.getRemotePath();
        if (remotePath != null) {
            stmt.bindString(8, remotePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMusic entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        stmt.bindLong(4, entity.getAuthorId());

        stmt.bindLong(5, entity.getAudioType());

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }

        String remotePath = entity.getRemotePath();
        if (remotePath != null) {
            stmt.bindString(8, remotePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Keeps a NULL _id as null rather than reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserMusic readEntity(Cursor cursor, int offset) {
        // Reads eight consecutive columns from offset. With offset 0, column 3 supplies authorId
        // and column 4 audioType without null checks, while columns 5 to 7 give coverUrl,
        // localPath and remotePath, each null when the column is NULL.
        UserMusic entity = new UserMusic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getLong(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMusic entity, int offset) {
        // Overwrites every field of an existing object in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthorId(cursor.getLong(offset + 3));
        entity.setAudioType(cursor.getInt(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemotePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserMusic entity, long rowId) {
        // For example, an entity inserted with a null id that SQLite stores in row 12 gets id 12
        // and returns it as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMusic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMusic entity) {
        // A null id means the entity has no key yet; a null entity throws here, whereas getKey
        // returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set the key on the entity object after an insert.
        return true;
    }

}
