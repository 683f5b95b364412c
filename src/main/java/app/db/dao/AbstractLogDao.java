/*
 * Stores cached log entities in one three-column table and reads them back. The ColumnProperty
 * indexes must match the CREATE TABLE column order, because queryList selects every column and
 * readEntity reads by index. Each write batch runs in a single transaction. Most failures are
 * swallowed, so callers get an empty list, zero, or a batch that was silently rolled back.
 */
package app.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.ColumnProperty;
import kaka.analysis.core.KakaAnalytics;

import com.garrato.analysis.mobile.ub.db.KakaLogEntity;
import com.garrato.analysis.mobile.ub.db.dao.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractLogDao {

    public static final String TABLE_NAME = "kaka_log";

    /**
     * Indexes 0, 1 and 2 mirror the column order in createTable; changing one without the other
     * makes readEntity read the wrong column.
     */
    public static final ColumnProperty idProperty = new ColumnProperty(0, Long.class, true, "id");
    public static final ColumnProperty dataProperty = new ColumnProperty(1, String.class, false, "data");
    public static final ColumnProperty createTimeProperty = new ColumnProperty(2, long.class, false, "create_time");

    public SQLiteDatabase database;

    public AbstractLogDao(SQLiteDatabase database) {
        this.database = database;
    }

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeated calls harmless; create_time is NOT NULL, so every insert
        // must supply it.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + "\" (" +
                "\"" + idProperty.columnName + "\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"" + dataProperty.columnName + "\" TEXT," + // 1: data
                "\"" + createTimeProperty.columnName + "\" INTEGER NOT NULL );"); // 2: createTime
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS \"" + TABLE_NAME + "\"");
    }

    /**
     * @param order 倒序还是顺序
     * @param limit 限制条数
     * @return 查询结果
     */
    public List<KakaLogEntity> queryList(Order order, int limit) {
        Cursor cursor = null;
        List<KakaLogEntity> list = new ArrayList<>();
        try {
            // A null projection returns all columns in table order; the limit is passed as text,
            // so a limit of 50 yields at most 50 rows.
            cursor = database.query(TABLE_NAME, null, null, null, null, null, createTimeProperty.columnName + " " + order.getValue(), String.valueOf(limit));
            while (cursor.moveToNext()) {
                KakaLogEntity logEntity = readEntity(cursor);
                list.add(logEntity);
            }
        } catch (Exception e) {
            // A failure, even one in the middle of iteration, leaves the rows read so far in the
            // returned list.
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ef) {
            }
        }
        return list;
    }

    /**
     * 删除久远的缓存 <br>
     * 步骤：1. 以CreateTime倒序查询limit个数；2. 再删除 CreateTime至最小值之间的数据
     *
     * @param limit 限制条数
     * @return 删除条数
     */
    public long deleteOldest(int limit) {
        long deleteSize = 0;
        try {
            // 1. 以CreateTime倒序查询limit个数
            Cursor cursor = database.query(TABLE_NAME, new String[]{createTimeProperty.columnName}, null, null, null, null,
                    createTimeProperty.columnName + " " + Order.DESC, String.valueOf(limit));
            // The last row of the newest-first result is the limit-th newest row, or the oldest
            // row when fewer exist; an empty table returns 0.
            if (!cursor.moveToLast()) {
                cursor.close();
                return deleteSize;
            }
            long startCreateTime = cursor.getLong(cursor.getColumnIndex(createTimeProperty.columnName));
            cursor.close();
            // 2. 再删除 CreateTime至最小值之间的数据
            deleteSize = database.delete(TABLE_NAME, createTimeProperty.columnName + "<?", new String[]{startCreateTime + ""});
        } catch (RuntimeException he) {
            // Only an exception whose message mentions allocate, or whose class name mentions
            // Allocation, clears the whole table and sends an analytics event; any other
            // RuntimeException returns 0.
            boolean isAllocationError = he.getMessage() != null && he.getMessage().contains("allocate");
            boolean isAllocationError2 = he.getClass().getSimpleName().contains("Allocation");
            if (isAllocationError || isAllocationError2) {
                try {
                    deleteSize = database.delete(TABLE_NAME, null, null);
                } catch (Exception e) {
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("Exception", he.getClass().getSimpleName() + "," + he.getMessage());
                KakaAnalytics.onEvent("KakaAnalysis_deleteOverflow_Exception", params);
            }
        }
        return deleteSize;
    }


    /**
     * 删除久远的缓存
     *
     * @param currentTimeMillis 早于该时间创建的数据被删除
     * @return 删除条数
     */
    public int deleteOlderThan(long currentTimeMillis) {
        // The comparison is strict, so a row created exactly at the given time is kept.
        return database.delete(TABLE_NAME, createTimeProperty.columnName + "<?", new String[]{currentTimeMillis + ""});
    }

    public void deleteInTx(List<KakaLogEntity> entities) {
        try {
            // An exception from any single delete skips setTransactionSuccessful, so
            // endTransaction rolls back the whole batch and the failure is not reported.
            database.beginTransaction();
            for (KakaLogEntity entity : entities) {
                deleteEntity(entity);
            }
            database.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            try {
                database.endTransaction();
            } catch (Exception ignore) {
            }
        }
    }

    public void insertOrReplaceInTx(List<KakaLogEntity> entities) {
        try {
            // Behaves all-or-nothing as deleteInTx does: one failed row undoes every insert in the
            // batch.
            database.beginTransaction();
            for (KakaLogEntity entity : entities) {
                insertEntity(entity);
            }
            database.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable ignore) {
            }
        }
    }


    private long insertEntity(KakaLogEntity entity) {
        // replace removes an existing row with the same id before it inserts, so saving an entity
        // again overwrites it.
        return database.replace(TABLE_NAME, null, toContentValues(entity));
    }

    private int deleteEntity(KakaLogEntity entity) {
        return database.delete(TABLE_NAME, idProperty.columnName + "=?", new String[]{entity.getId() + ""});
    }

    private KakaLogEntity readEntity(final Cursor cursor) {
        KakaLogEntity entity = new KakaLogEntity();
        // id and create_time are null-checked, so a NULL column becomes null rather than 0.
        entity.setId(cursor.isNull(idProperty.index) ? null : cursor.getLong(idProperty.index));
        entity.setCreateTime(cursor.isNull(createTimeProperty.index) ? null : cursor.getLong(createTimeProperty.index));
        entity.setData(cursor.getString(dataProperty.index));
        return entity;
    }

    private ContentValues toContentValues(KakaLogEntity entity) {
        ContentValues cv = new ContentValues();

        Long id = entity.id;
        // Leaving out a null or zero id lets SQLite assign the next AUTOINCREMENT id; a null data
        // leaves the column NULL.
        if (id != null && id != 0) {
            cv.put(idProperty.columnName, entity.id);
        }
        String data = entity.data;
        if (data != null) {
            cv.put(dataProperty.columnName, data);
        }
        cv.put(createTimeProperty.columnName, entity.createTime);
        return cv;
    }

}
