/*
 * Writes a minimal version-15 DorriTro.db by hand, with only the _id and TEMPLATE_ID columns and
 * one row. It then initialises BaseDataManager so the upgrade runs, and loads that row by id 3
 * through TemplateDbManager.
 */
package app.db.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.dorritro.db.entity.TemplateEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a version-15 template database migrates its table and keeps the rows. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeOpenHelperTest {

    @Test
    public void upgradeKeepsRowsAndFillsNewColumns() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("DorriTro.db"), null);
        old.execSQL("CREATE TABLE \"TEMPLATE_ENTITY\" (\"_id\" INTEGER PRIMARY KEY, \"TEMPLATE_ID\" TEXT)");
        old.execSQL("INSERT INTO \"TEMPLATE_ENTITY\" (\"_id\", \"TEMPLATE_ID\") VALUES (?, ?)", new Object[]{3, "t3"});
        old.setVersion(15);
        old.close();

        // Clearing the static flag makes init open the file planted above, rather than skipping
        // because an earlier test already initialised it.
        BaseDataManager.initialized = false;
        BaseDataManager.init(context);
        TemplateEntity kept = new TemplateDbManager().load(3L);

        assertEquals("t3", kept.getTemplateId());
        // MAKE_FLAG did not exist in the old table, so reading 0 shows the migrated row got a
        // value for the new column.
        assertEquals(0, kept.getMakeFlag());
    }
}
