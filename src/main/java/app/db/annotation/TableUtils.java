/*
 * Builds a CREATE TABLE IF NOT EXISTS statement by reflection and runs it, then makes a second
 * pass over the same fields to add one index per field marked index. Only fields the class itself
 * declares are read, not inherited ones, and an existing table is left as it is.
 */
package app.db.annotation;

import java.lang.reflect.Field;

import org.greenrobot.greendao.database.Database;

/**
 * Creates a table from the {@link TableField} annotations of an entity class: the class gives the
 * table name, each annotated field one column.
 */
public class TableUtils {

    public static void createTable(Database db, Class<?> entityClass) {
        TableField table = entityClass.getAnnotation(TableField.class);
        // An empty tableName falls back to the class's simple name.
        String tableName = table != null && !table.tableName().isEmpty() ? table.tableName() : entityClass.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        String divider = "";
        for (Field field : entityClass.getDeclaredFields()) {
            TableField column = field.getAnnotation(TableField.class);
            if (column == null) {
                continue;
            }
            // Same rule for columns: an empty columnName means the Java field name.
            String name = column.columnName().isEmpty() ? field.getName() : column.columnName();
            sql.append(divider).append('"').append(name).append("\" ").append(sqlType(field.getType()));
            // generatedId implies the primary key, so a field marked generatedId gets PRIMARY KEY
            // AUTOINCREMENT even without primaryKey.
            if (column.primaryKey() || column.generatedId()) {
                sql.append(" PRIMARY KEY");
                if (column.generatedId()) {
                    sql.append(" AUTOINCREMENT");
                }
            }
            if (!column.canBeNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
            // The divider stays empty until the first column is written, so commas go only between
            // columns.
            divider = ",";
        }
        db.execSQL(sql.append(");").toString());
        for (Field field : entityClass.getDeclaredFields()) {
            TableField column = field.getAnnotation(TableField.class);
            if (column != null && column.index()) {
                String name = column.columnName().isEmpty() ? field.getName() : column.columnName();
                // The index name joins table and column, e.g. table Clip with column url gives
                // IDX_Clip_url.
                db.execSQL("CREATE INDEX IF NOT EXISTS \"IDX_" + tableName + "_" + name + "\" ON \"" + tableName + "\" (\"" + name + "\");");
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // long, int, boolean, their boxed forms and any type not listed above all become INTEGER.
        return "INTEGER";
    }
}
