/*
 * Rebuilds greenDAO tables after a schema change while keeping their rows. Each migrate method
 * copies the table into a NAME_TEMP table, drops the table and creates it again from the current
 * DAO definition, then copies the rows back and drops the temp table. Only columns found in both
 * the old table and the entity survive; new INTEGER or BOOLEAN columns are filled with 0. The
 * steps must run in this order, because dropping the table before backupTables would lose its
 * data.
 */
package app.cache.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCardDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateInnerDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateNetCacheDao;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class SchemaMigrator {

    /**
     * Maps a property's Java type to an SQL type: String becomes TEXT, Long, Integer and their
     * primitives become INTEGER, and Boolean or boolean becomes BOOLEAN. Any other type, such as
     * Double, throws an exception carrying ERROR_MESSAGE, and the callers catch it.
     */
    private String getSqlType(Class<?> type) throws Exception {
        if (type.equals(String.class)) {
            return "TEXT";
        }
        if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class) || type.equals(int.class)) {
            return "INTEGER";
        }
        if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            return "BOOLEAN";
        }

        throw new Exception(ERROR_MESSAGE.concat(" - Class: ").concat(type.toString()));
    }

    private void backupTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name and the property list (column name, Java type and
            // primary-key flag) from the generated DAO class.
            DaoConfig dbc = new DaoConfig(db, daoClass);
            String tableName = dbc.tablename;
            String tempTableName = tableName.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();

            StringBuilder createTableStringBuilder = new StringBuilder();

            createTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");

            String divider = "";
            for (int j = 0; j < dbc.properties.length; j++) {
                String columnName = dbc.properties[j].columnName;

                // Only columns that already exist in the old table are copied; entity properties
                // added since then are handled by restoreTables. The old table's column list is
                // read again for every property.
                if (getColumnNames(db, tableName).contains(columnName)) {
                    properties.add(columnName);

                    String type = null;

                    try {
                        type = getSqlType(dbc.properties[j].type);
                    } catch (Exception exception) {
                        // an unsupported type leaves the column type as null
                    }

                    createTableStringBuilder.append(divider).append(columnName).append(" ").append(type);

                    if (dbc.properties[j].primaryKey) {
                        createTableStringBuilder.append(" PRIMARY KEY");
                    }
                    divider = ",";
                }
            }

            // For an old table T with ID and NAME columns, this runs CREATE TABLE T_TEMP (ID
            // INTEGER PRIMARY KEY,NAME TEXT);
            createTableStringBuilder.append(");");
            db.execSQL(createTableStringBuilder.toString());

            // Copies every row under the same column list, so columns the entity no longer defines
            // are dropped at this step.
            String insertTableStringBuilder = "INSERT INTO " + tempTableName + " (" +
                    TextUtils.join(",", properties) +
                    ") SELECT " +
                    TextUtils.join(",", properties) +
                    " FROM " + tableName + ";";

            db.execSQL(insertTableStringBuilder);
        }
    }

    private static List<String> getColumnNames(Database db, String tableName) {
        List<String> columnNames = new ArrayList<>();
        Cursor cursor = null;

        try {
            // limit 1 keeps the query small, and the cursor still reports its column names when
            // the table has no rows. If the query fails, for example because the table does not
            // exist, the error is printed and an empty list is returned.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                columnNames = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return columnNames;
    }

    private void restoreTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig dbc = new DaoConfig(db, daoClass);
            String tableName = dbc.tablename;
            String tempTableName = tableName.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();
            ArrayList<String> filteredProperties = new ArrayList<>();

            for (int j = 0; j < dbc.properties.length; j++) {
                String columnName = dbc.properties[j].columnName;

                // A column found in the temp table is copied by name; a column missing there is
                // new in the entity.
                if (getColumnNames(db, tempTableName).contains(columnName)) {
                    properties.add(columnName);
                    filteredProperties.add(columnName);
                } else {
                    try {
                        // New INTEGER and BOOLEAN columns get a literal 0 through "0 as name". New
                        // TEXT columns are left out, so they take the recreated table's default,
                        // and types that getSqlType rejects are logged and skipped.
                        if ("INTEGER".equals(getSqlType(dbc.properties[j].type))) {
                            properties.add(columnName);
                            filteredProperties.add(" 0 as " + columnName);
                        } else if ("BOOLEAN".equals(getSqlType(dbc.properties[j].type))) {
                            properties.add(columnName);
                            filteredProperties.add(" 0 as " + columnName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            String propertyString = TextUtils.join(",", properties);
            String filteredPropertyString = TextUtils.join(",", filteredProperties);

            StringBuilder insertTableStringBuilder = new StringBuilder();
            // The two lists stay aligned by position. For example, temp columns ID and NAME plus a
            // new int COUNT give INSERT INTO T (ID,NAME,COUNT) SELECT ID,NAME, 0 as COUNT FROM
            // T_TEMP;
            insertTableStringBuilder.append("INSERT INTO ").append(tableName).append(" (")
                    .append(propertyString)
                    .append(") SELECT ")
                    .append(filteredPropertyString)
                    .append(" FROM ").append(tempTableName).append(";");


            StringBuilder dropTableStringBuilder = new StringBuilder();
            dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);
            // The insert must run before the drop, because at this point the temp table holds the
            // only copy of the old rows.
            db.execSQL(insertTableStringBuilder.toString());
            db.execSQL(dropTableStringBuilder.toString());
        }
    }

    public void migrateProject(Database db) {
        backupTables(db, ProjectDao.class);
        // dropTable(db, true) adds IF EXISTS and createTable(db, true) adds IF NOT EXISTS, so
        // neither call fails on a missing or an existing table; the new table follows the current
        // entity schema.
        ProjectDao.dropTable(db, true);
        ProjectDao.createTable(db, true);
        restoreTables(db, ProjectDao.class);
    }

    /**
     * The other migrate methods repeat the same four steps, each for one table.
     */
    public void migrateTopMusic(Database db) {
        backupTables(db, TopMusicDao.class);
        TopMusicDao.dropTable(db, true);
        TopMusicDao.createTable(db, true);
        restoreTables(db, TopMusicDao.class);
    }

    public void migrateTemplate(Database db) {
        backupTables(db, TemplateDao.class);
        TemplateDao.dropTable(db, true);
        TemplateDao.createTable(db, true);
        restoreTables(db, TemplateDao.class);
    }

    public void migrateTemplateNetCache(Database db) {
        backupTables(db, TemplateNetCacheDao.class);
        TemplateNetCacheDao.dropTable(db, true);
        TemplateNetCacheDao.createTable(db, true);
        restoreTables(db, TemplateNetCacheDao.class);
    }

    public void migrateTemplateInner(Database db) {
        backupTables(db, TemplateInnerDao.class);
        TemplateInnerDao.dropTable(db, true);
        TemplateInnerDao.createTable(db, true);
        restoreTables(db, TemplateInnerDao.class);
    }

    public void migrateTemplateCard(Database db) {
        backupTables(db, TemplateCardDao.class);
        TemplateCardDao.dropTable(db, true);
        TemplateCardDao.createTable(db, true);
        restoreTables(db, TemplateCardDao.class);
    }

    private static SchemaMigrator instance;

    private static final String ERROR_MESSAGE = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";

    public static SchemaMigrator getInstance() {
        if (null == instance) {
            instance = new SchemaMigrator();
        }
        return instance;
    }
}
