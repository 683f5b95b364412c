/*
 * Inserts one XytZipInfo into a DbXytZipCache over the session that XytDaoMaster opens on
 * qv_xyt.db. It then finds the record by its hex ttid and by template type, and finally deletes
 * whatever queryByType(-1) returns.
 */
package xyt.cache.impl;

import static org.junit.Assert.assertEquals;

import com.dordeno.mobile.component.template.model.XytZipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyt.db.XytDaoMaster;

/** The template zip cache on the xyt database opened by XytDaoMaster. */
@RunWith(RobolectricTestRunner.class)
public class DbXytZipCacheTest {

    @Test
    public void storesAndFindsZipsByTtidAndType() {
        DbXytZipCache cache = new DbXytZipCache(XytDaoMaster.openSession(RuntimeEnvironment.getApplication(), "qv_xyt.db"));
        XytZipInfo zip = new XytZipInfo();
        zip.ttidLong = 0x500000000000001L;
        // This string is the same number as ttidLong, written as 16 hex digits with a leading
        // zero, and query looks the record up by this string.
        zip.ttidHexStr = "0x0500000000000001";
        zip.templateType = 2;
        zip.dirPath = "/sdcard/xyt/1";
        cache.insert(zip);

        assertEquals("/sdcard/xyt/1", cache.query("0x0500000000000001").get(0).dirPath);
        // Type 2 is the inserted record's type; type 3 matches nothing.
        assertEquals(1, cache.queryByType(2).size());
        assertEquals(0, cache.queryByType(3).size());
        cache.deleteAll(cache.queryByType(-1));
        assertEquals(0, cache.queryByType(-1).size());
    }
}
