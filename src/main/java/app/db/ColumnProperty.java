/*
 * Holds one table column's fixed description: its position in a full-row cursor, its Java type, a
 * primary-key flag and its SQL name.
 */
package app.db;

public class ColumnProperty {
     public final int index;
     public final Class<?> type;
     public final boolean primaryKey;
     public final String columnName;

    public ColumnProperty(int index, Class<?> type, boolean primaryKey, String columnName) {
        this.index = index;
        this.type = type;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }
}
