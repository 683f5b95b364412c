/*
 * Adds empty-input guards and timing logs to the inherited table operations, and combines the age
 * rule and the count rule that trim the cache.
 */
package app.db.dao;

import android.database.sqlite.SQLiteDatabase;

import app.log.Logger;

import com.garrato.analysis.mobile.ub.db.KakaLogEntity;
import com.garrato.analysis.mobile.ub.db.dao.Order;

import java.util.List;

/**
 * desc   : ub 上报记录
 */
public class LogDao extends AbstractLogDao {
    private static final String TAG = "KakaLogDao";

    public LogDao(SQLiteDatabase database) {
        super(database);
    }


    /**
     * 按 CreateTime 排序，最多查询 limit 条
     *
     * @param order 倒序还是顺序
     * @param limit 限制条数
     * @return 查询结果
     */
    public List<KakaLogEntity> queryAll(Order order, int limit) {
        long start = System.currentTimeMillis();
        // queryList always returns a list, possibly empty, so size() can be logged without a null
        // check.
        List<KakaLogEntity> entityList = queryList(order, limit);
        Logger.log(TAG, "queryAll list.size=" + entityList.size() + ",cost=" + (System.currentTimeMillis() - start) + "ms");
        return entityList;
    }

    /**
     * 删除指定消息
     *
     * @param entities 待删除的消息
     */
    public void deleteEntities(List<KakaLogEntity> entities) {
        // Null or empty input returns before any transaction is opened or any log is written.
        if (entities == null || entities.size() == 0) {
            return;
        }
        long start = System.currentTimeMillis();
        deleteInTx(entities);
        Logger.log(TAG, "deleteInTx list.size=" + entities.size() + ",cost=" + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * 批量插入待上报消息
     *
     * @param entities 待上报的消息
     */
    public void insertOrReplaceEntities(final List<KakaLogEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        long start = System.currentTimeMillis();
        insertOrReplaceInTx(entities);
        Logger.log(TAG, "insertOrReplaceInTx list.size=" + entities.size() + ",cost=" + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * 如果消息条数超过 countLimit或 创建时间超过 timeLimit，则删除旧的数据
     *
     * @param countLimit 消息条数超过
     * @param timeLimit  消息创建时间超过
     */
    public long deleteOverflow(int countLimit, long timeLimit) {
        long start = System.currentTimeMillis();
        // The age rule runs first, so the count rule only sees the rows that survive it. Example:
        // start 1,000,000 and timeLimit 600,000 delete rows created before 400,000.
        int count1 = deleteOlderThan(start - timeLimit);
        // Then trims the remaining rows to the newest countLimit, except for rows that tie at the
        // cutoff time.
        long count2 = deleteOldest(countLimit);
        Logger.log(TAG, "deleteOverFlow countOver3Days=" + count1 + ",countOverLimit=" + count2 + ",cost=" + (System.currentTimeMillis() - start) + "ms");
        // The int and long counts add as a long, giving every row removed by both passes.
        return count1 + count2;
    }

}
