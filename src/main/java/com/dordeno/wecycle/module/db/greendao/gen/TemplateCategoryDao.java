/*
 * Maps TemplateCategory objects to rows of the TEMPLATE_CATEGORY table through greenDAO's
 * AbstractDao, using the TEXT column TCID as the primary key. createTable and dropTable manage the
 * schema. The bindValues methods copy entity fields into prepared-statement parameters 1 to 12.
 * readKey and readEntity read them back from cursor columns offset+0 to offset+11. The column
 * order in createTable, the bind indices, the cursor offsets and the Properties ordinals all
 * follow one sequence, so adding or moving a column means changing all four together.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_CATEGORY".
 */
public class TemplateCategoryDao extends AbstractDao<TemplateCategory, String> {

    /**
     * Unquoted table name. It must match the quoted name used in the CREATE and DROP statements
     * below.
     */
    public static final String TABLENAME = "TEMPLATE_CATEGORY";

    public TemplateCategoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to AbstractDao along with the config.
     */
    public TemplateCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, SQLite raises an error if the table already exists; with true the
     * statement does nothing in that case. The int fields get NOT NULL columns, while the String
     * fields stay nullable.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_CATEGORY\" (" +
                "\"TCID\" TEXT PRIMARY KEY NOT NULL ," + // 0: tcid
                "\"TITLE\" TEXT," + // 1: title
                "\"INTRO\" TEXT," + // 2: intro
                "\"ICON\" TEXT," + // 3: icon
                "\"LANG\" TEXT," + // 4: lang
                "\"MARK\" INTEGER NOT NULL ," + // 5: mark
                "\"APPMINVER\" TEXT," + // 6: appminver
                "\"TOTALQTY\" INTEGER NOT NULL ," + // 7: totalqty
                "\"NEWQTY\" INTEGER NOT NULL ," + // 8: newqty
                "\"ORDERNO\" INTEGER NOT NULL ," + // 9: orderno
                "\"PUBLISHTIME\" TEXT," + // 10: publishtime
                "\"UPDATETIME\" TEXT);"); // 11: updatetime
    }

    /**
     * With ifExists false, dropping a missing table is an SQLite error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateCategory entity) {
        // Clearing first matters because null Strings are skipped rather than bound. Only the
        // reset leaves those parameters NULL instead of keeping the previous entity's values on a
        // reused statement.
        stmt.clearBindings();

        // A null tcid leaves parameter 1 NULL, which the TCID column's NOT NULL PRIMARY KEY
        // constraint rejects on insert.
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(1, tcid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(3, intro);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
        // Primitive fields are bound without a null check. Each parameter index is the column
        // index plus one, for example mark is column 5 and so parameter 6.
        stmt.bindLong(6, entity.getMark());

        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(7, appminver);
        }
        stmt.bindLong(8, entity.getTotalqty());
        stmt.bindLong(9, entity.getNewqty());
        stmt.bindLong(10, entity.getOrderno());

        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(11, publishtime);
        }

        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(12, updatetime);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateCategory entity) {
        // Same binding as the SQLiteStatement overload, applied to greenDAO's DatabaseStatement
        // wrapper. The two must stay identical.
        stmt.clearBindings();

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(1, tcid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(3, intro);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
        stmt.bindLong(6, entity.getMark());

        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(7, appminver);
        }
        stmt.bindLong(8, entity.getTotalqty());
        stmt.bindLong(9, entity.getNewqty());
        stmt.bindLong(10, entity.getOrderno());

        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(11, publishtime);
        }

        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(12, updatetime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column is read. The offset lets the caller start partway through a wider
        // cursor: with offset 12, tcid comes from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TemplateCategory readEntity(Cursor cursor, int offset) {
        // String columns are null-checked because they are nullable. The int columns go straight
        // to getInt, which matches their NOT NULL schema.
        TemplateCategory entity = new TemplateCategory(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tcid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // intro
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lang
            cursor.getInt(offset + 5), // mark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appminver
            cursor.getInt(offset + 7), // totalqty
            cursor.getInt(offset + 8), // newqty
            cursor.getInt(offset + 9), // orderno
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // publishtime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // updatetime
        );
        // The new instance holds exactly the twelve columns read above, in constructor argument
        // order.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TemplateCategory entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructing overload.
        entity.setTcid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntro(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLang(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMark(cursor.getInt(offset + 5));
        entity.setAppminver(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalqty(cursor.getInt(offset + 7));
        entity.setNewqty(cursor.getInt(offset + 8));
        entity.setOrderno(cursor.getInt(offset + 9));
        entity.setPublishtime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdatetime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final String updateKeyAfterInsert(TemplateCategory entity, long rowId) {
        // The key is the entity's own tcid, not the SQLite rowId, so rowId is ignored and the
        // entity is left unchanged.
        return entity.getTcid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(TemplateCategory entity) {
        // Unlike hasKey, this tolerates a null entity and returns a null key for it.
        if(entity != null) {
            return entity.getTcid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(TemplateCategory entity) {
        // Dereferences the entity directly, so the caller must pass a non-null entity.
        return entity.getTcid() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on this entity type.
        return true;
    }

    /** Properties of entity TemplateCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. Only tcid is marked as the key, and the ordinals match the cursor offsets used in
         * readEntity.
         */
        public final static Property tcid = new Property(0, String.class, "tcid", true, "TCID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property intro = new Property(2, String.class, "intro", false, "INTRO");
        public final static Property icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property lang = new Property(4, String.class, "lang", false, "LANG");
        public final static Property mark = new Property(5, int.class, "mark", false, "MARK");
        public final static Property appminver = new Property(6, String.class, "appminver", false, "APPMINVER");
        public final static Property totalqty = new Property(7, int.class, "totalqty", false, "TOTALQTY");
        public final static Property newqty = new Property(8, int.class, "newqty", false, "NEWQTY");
        public final static Property orderno = new Property(9, int.class, "orderno", false, "ORDERNO");
        public final static Property publishtime = new Property(10, String.class, "publishtime", false, "PUBLISHTIME");
        /**
         * The last ordinal, 11, matches bind parameter 12 and cursor column offset+11.
         */
        public final static Property updatetime = new Property(11, String.class, "updatetime", false, "UPDATETIME");
    }

}
