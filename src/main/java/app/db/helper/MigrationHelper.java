/*
 * Works through the DAO classes in the order given. For each, it reads the existing columns and
 * renames the table aside if there is one. It then calls the DAO's static createTable through
 * reflection to make the current schema, copies the rows back from the renamed table and drops it.
 * A DAO whose table does not exist yet just gets its table created. No transaction is opened here,
 * so the caller decides whether to wrap the whole pass in one.
 */
package app.db.helper;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Rebuilds a DAO's table for its current schema and keeps the rows: the old table is renamed,
 * the new one created, the shared columns copied back (new number columns get 0), the old dropped.
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = columnsOf(db, table);
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            try {
                // The generated createTable(db, true) adds IF NOT EXISTS; any reflection failure
                // is rethrown as IllegalStateException, so the DAOs after it in the list are not
                // migrated.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (Exception e) {
                throw new IllegalStateException("createTable failed for " + daoClass.getName(), e);
            }
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> into = new ArrayList<>();
            List<String> from = new ArrayList<>();
            for (Property property : config.properties) {
                String column = "\"" + property.columnName + "\"";
                // A column in both tables is copied. A new primitive column gets 0. A new object
                // column is left out of the INSERT and gets its column default. Old columns the
                // schema no longer has are not read and go with the temp table.
                if (oldColumns.contains(property.columnName)) {
                    into.add(column);
                    from.add(column);
                } else if (property.type.isPrimitive()) {
                    into.add(column);
                    from.add("0");
                }
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", into) + ") SELECT "
                    + TextUtils.join(",", from) + " FROM \"" + temp + "\"");
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    /** Columns of the table, or an empty list when it does not exist. */
    private static List<String> columnsOf(Database db, String table) {
        // A missing table yields no row here, and the empty list it returns tells migrate to
        // create the table without copying.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            if (!cursor.moveToFirst()) {
                return new ArrayList<>();
            }
        } finally {
            cursor.close();
        }
        // LIMIT 0 returns no rows, but the cursor still names every column.
        cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }
}
