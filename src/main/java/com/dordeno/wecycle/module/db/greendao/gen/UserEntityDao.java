/*
 * Maps UserEntity objects onto the USER_ENTITY table: a nullable Long _id as INTEGER PRIMARY KEY,
 * five nullable TEXT columns, two NOT NULL ints and a NOT NULL 0/1 flag. AbstractDao writes rows
 * through the two bindValues overloads, reads them with readKey and the readEntity overloads, and
 * after an insert calls updateKeyAfterInsert to copy SQLite's row id into the entity. Each column
 * has one position shared by its Properties ordinal, its place in CREATE TABLE and its cursor
 * offset, and its bind index is one higher, so adding or reordering a column means editing all of
 * them.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserEntity rows in the USER_ENTITY table, keyed by a Long id; accountType is not stored.
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is a nullable key; Gender, State and AutoReg use primitive types and match NOT
         * NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property Token = new Property(7, String.class, "token", false, "TOKEN");
        public final static Property AutoReg = new Property(8, boolean.class, "autoReg", false, "AUTO_REG");
    }


    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"AVATAR_URL\" TEXT," + // 3: avatarUrl
                "\"ADDRESS\" TEXT," + // 4: address
                "\"GENDER\" INTEGER NOT NULL," + // 5: gender
                "\"STATE\" INTEGER NOT NULL," + // 6: state
                "\"TOKEN\" TEXT," + // 7: token
                "\"AUTO_REG\" INTEGER NOT NULL);"); // 8: autoReg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        stmt.clearBindings();
        // Clearing first matters because the statement is reused: a null field leaves its
        // parameter NULL instead of the previous entity's value. A null id lets SQLite choose a
        // new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }

        // Primitive fields are always bound, since their columns are NOT NULL and they cannot be
        // null in Java.
        stmt.bindLong(6, entity.getGender());

        stmt.bindLong(7, entity.getState());

        // TOKEN is ordinal 7, so it binds at index 8.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(8, token);
        }

        // The flag becomes 1 or 0; readEntity turns it back with getShort != 0.
        stmt.bindLong(9, entity.getAutoReg() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }

        stmt.bindLong(6, entity.getGender());

        stmt.bindLong(7, entity.getState());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(8, token);
        }

        stmt.bindLong(9, entity.getAutoReg() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from nine consecutive columns starting at offset, which lets this
        // table's columns sit later in a wider cursor. For example, with offset 3 the token is
        // read from column 10 and AUTO_REG from column 11; a NULL text column becomes null, and a
        // stored 0 flag gives false.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.getShort(offset + 8) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Refills an existing object field by field, with the same offsets and null handling as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setToken(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAutoReg(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // Copies the row id SQLite reports, e.g. 15 for an entity inserted with a null id, so
        // later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // A null id means no key; unlike getKey, this method throws NullPointerException if the
        // entity itself is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
