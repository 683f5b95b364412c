/*
 * Two tests of LogDao on kaka_analysis.db. The first works through DbManager's singleton: it
 * inserts a new record and a ten-day-old one, reads them in ascending order, then deletes overflow
 * with a three-day age limit. The second plants a database at version 2 and opens it through a
 * fresh DbHelper.
 */
package app.db.dao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import app.db.DbHelper;
import app.db.DbManager;

import com.garrato.analysis.mobile.ub.db.KakaLogEntity;
import com.garrato.analysis.mobile.ub.db.dao.Order;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Queued analytics records in kaka_analysis.db: stored, read oldest first, expired rows removed. */
@RunWith(RobolectricTestRunner.class)
public class LogDaoTest {

    @Test
    public void queuesReadsAndExpiresRecords() {
        DbManager.getInstance().init(RuntimeEnvironment.getApplication());
        LogDao dao = DbManager.getInstance().getLogDao();
        long now = System.currentTimeMillis();
        // The older record is inserted second, so reading it first under ASC shows that the order
        // follows create time rather than insertion order.
        dao.insertOrReplaceEntities(Arrays.asList(entity("{\"e\":2}", now), entity("{\"e\":1}", now - 10 * 86400000L)));

        List<KakaLogEntity> oldestFirst = dao.queryAll(Order.ASC, 10);
        assertEquals("{\"e\":1}", oldestFirst.get(0).data);

        // Two rows are well under the count limit of 100, so only age removes anything. The
        // ten-day record is older than 3 × 86,400,000 ms and is deleted, leaving one row.
        dao.deleteOverflow(100, 3 * 86400000L);
        assertEquals(1, dao.queryAll(Order.DESC, 10).size());
    }

    /** A database left by a newer app version (higher version) is recreated, not a crash. */
    @Test
    public void newerDatabaseVersionIsRecreated() {
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("kaka_analysis.db"), null);
        // Version 2 is set on a bare file before the helper opens it. The insert and the count of
        // one afterwards show the helper opened it and a usable table is in place.
        newer.setVersion(2);
        newer.close();

        LogDao dao = new LogDao(new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
        dao.insertOrReplaceEntities(Arrays.asList(entity("{\"e\":3}", System.currentTimeMillis())));
        assertEquals(1, dao.queryAll(Order.ASC, 10).size());
    }

    private static KakaLogEntity entity(String data, long time) {
        KakaLogEntity entity = new KakaLogEntity();
        entity.setData(data);
        entity.setCreateTime(time);
        return entity;
    }
}
