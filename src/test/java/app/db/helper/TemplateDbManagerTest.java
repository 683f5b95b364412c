/*
 * Resets BaseDataManager's static initialized flag and initialises it again, so the template
 * database is opened for this test. It then inserts a row with make flag 1, calls markMakeFailed,
 * and expects the flag to be 2 with the template id unchanged.
 */
package app.db.helper;

import static org.junit.Assert.assertEquals;

import com.dordeno.dorritro.db.entity.TemplateEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template database (UpgradeOpenHelper + TemplateDaoMaster) through TemplateDbManager. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDbManagerTest {

    @Test
    public void markMakeFailedRewritesMakingRows() {
        // Clearing the flag makes init run again instead of keeping whatever an earlier test left
        // behind.
        BaseDataManager.initialized = false;
        BaseDataManager.init(RuntimeEnvironment.getApplication());
        TemplateDbManager manager = new TemplateDbManager();
        TemplateEntity making = new TemplateEntity();
        making.setTemplateId("t1");
        making.setMakeFlag(1);
        manager.insert(making);

        manager.markMakeFailed();

        TemplateEntity stored = manager.loadAll().get(0);
        assertEquals(2, stored.getMakeFlag());
        assertEquals("t1", stored.getTemplateId());
    }
}
