/*
 * Maps TopMusic entities to and from rows of the TOP_MUSIC table for greenDAO's AbstractDao.
 * Insert and update statements are filled by bindValues, and rows come back through readEntity,
 * either as a new object or by overwriting an existing one. Every field is a plain string or long,
 * so no converters are used. Column order is fixed by the ordinals in Properties and must match
 * createTable, the bind slots and the cursor offsets.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TopMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Uses the nullable Long id as its key; SQLite fills it in when an entity is inserted without one.
 */
public class TopMusicDao extends AbstractDao<TopMusic, Long> {

    /**
     * The same table name is hard-coded in createTable and dropTable, so a rename has to be made
     * in all three places.
     */
    public static final String TABLENAME = "TOP_MUSIC";
    
    /**
     * For each column, the read offset equals the ordinal and the bind slot is ordinal + 1. For
     * example, Artist at ordinal 5 is read at offset + 5 and bound at slot 6.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Duration and Date are primitive longs, so their columns are NOT NULL and are always
         * bound.
         */
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property Date = new Property(4, long.class, "date", false, "DATE");
        public final static Property Artist = new Property(5, String.class, "artist", false, "ARTIST");
        public final static Property LrcPath = new Property(6, String.class, "lrcPath", false, "LRC_PATH");
        public final static Property CoverUrl = new Property(7, String.class, "coverUrl", false, "COVER_URL");
    }


    public TopMusicDao(DaoConfig config) {
        super(config);
    }
    
    public TopMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement skips creation when TOP_MUSIC already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so acts as SQLite's rowid; DURATION and DATE carry NOT
        // NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"TITLE\" TEXT," + // 2: title
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"DATE\" INTEGER NOT NULL ," + // 4: date
                "\"ARTIST\" TEXT," + // 5: artist
                "\"LRC_PATH\" TEXT," + // 6: lrcPath
                "\"COVER_URL\" TEXT);"); // 7: coverUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_MUSIC\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into slots 1 to 8. The two long fields are always bound, while the string
     * fields are bound only when present.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TopMusic entity) {
        // Clearing first makes each null string skipped below end up as NULL instead of a value
        // kept from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id on insert makes SQLite generate the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getDate());
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(6, artist);
        }
 
        String lrcPath = entity.getLrcPath();
        if (lrcPath != null) {
            stmt.bindString(7, lrcPath);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(8, coverUrl);
        }
    }

    /**
     * Same slots as the SQLiteStatement bindValues, for the library's statement type; change both together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TopMusic entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getDate());
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(6, artist);
        }
 
        String lrcPath = entity.getLrcPath();
        if (lrcPath != null) {
            stmt.bindString(7, lrcPath);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(8, coverUrl);
        }
    }

    /**
     * Accepts a null entity and answers null, while hasKey below requires a non-null one.
     */
    @Override
    public Long getKey(TopMusic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TopMusic entity) {
        // An entity counts as keyed as soon as its id is non-null, whether it was loaded, inserted
        // or given an id directly.
        return entity.getId() != null;
    }

    /**
     * True because TopMusic exposes setters, which the in-place readEntity needs.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads the row starting at offset, so these eight columns can sit after other columns in a
     * joined cursor.
     */
    @Override
    public TopMusic readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in TopMusic's constructor order. Duration and date are
        // read without an isNull test because their columns cannot be NULL.
        TopMusic entity = new TopMusic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // duration
            cursor.getLong(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // artist
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lrcPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // coverUrl
        );
        return entity;
    }
     
    /**
     * Overwrites the fields of an existing entity with the same offsets as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, TopMusic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setDate(cursor.getLong(offset + 4));
        entity.setArtist(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLrcPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoverUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, and a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Long updateKeyAfterInsert(TopMusic entity, long rowId) {
        // Stores the rowId from the insert so that hasKey and later updates see the entity as
        // saved.
        entity.setId(rowId);
        return rowId;
    }

}
