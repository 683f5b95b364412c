/*
 * Writes two template records through one XytDatabase, closes it, then opens a second XytDatabase
 * on the same context and reads both records back by ttid. Only kept.xyt exists on disk. The test
 * therefore expects the record that points at kept.xyt to survive the reopen, and the record that
 * points at gone.xyt to be absent.
 */
package template.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytInfo;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The xyt database keeps installed templates across opens and drops those whose file is gone. */
@RunWith(RobolectricTestRunner.class)
public class XytDatabaseTest {

    @Test
    public void reopenKeepsInstalledAndDropsMissingFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File kept = new File(context.getFilesDir(), "kept.xyt");
        // Only this file is created; gone.xyt is never made, and that is what should get record 2
        // dropped.
        kept.createNewFile();
        XytDatabase first = new XytDatabase();
        first.init(context);
        first.getInfoDao().addAll(Arrays.asList(info(1L, kept.getPath()), info(2L, new File(context.getFilesDir(), "gone.xyt").getPath())));
        first.close();

        XytDatabase second = new XytDatabase();
        second.init(context);

        assertEquals(kept.getPath(), second.getInfoDao().getByTtid(1L).filePath);
        // Record 2 names a file that does not exist, so getByTtid must return null for it after
        // the reopen.
        assertNull(second.getInfoDao().getByTtid(2L));
    }

    /**
     * Builds a record with only the ttid, the path and an SDCard origin set; every other field
     * keeps its default.
     */
    private static XytInfo info(long ttid, String path) {
        XytInfo info = new XytInfo();
        info.ttidLong = ttid;
        info.filePath = path;
        info.fromType = FromType.SDCard.value();
        return info;
    }
}
