/*
 * Calls startVeldaTro(false) through the service lookup and scans the recorded service starts for
 * MastBoxService. It runs that service by hand, because the shadow application records starts
 * without running them. The service must then start ToolBoxActivity. The test builds that activity
 * from the recorded intent and checks that its grid shows one item per plugin in PluginManager.
 * The grid is taken as the first child of the content frame, so a layout that wraps it would break
 * the cast.
 */
package com.selterel.veldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.veldatro.IVeldaTroService;
import com.selterel.veldatro.page.ToolBoxActivity;
import com.selterel.veldatro.service.MastBoxService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.veldatro.plugin.manager.PluginManager;

/**
 * The About page's hidden entry: IVeldaTroService.startVeldaTro(false) starts MastBoxService, which
 * opens the tool box listing the debug plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxJobTest {

    @Test
    public void hiddenEntryOpensToolBox() {
        IVeldaTroService service = ModuleServiceMgr.getService(IVeldaTroService.class);
        assertNotNull(service);
        service.startVeldaTro(false);

        // The start has started other services before (those without a component are skipped).
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (serviceIntent != null && serviceIntent.getComponent() == null) {
            serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(MastBoxService.class.getName(), serviceIntent.getComponent().getClassName());
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1, the order a real start uses.
        Robolectric.buildService(MastBoxService.class, serviceIntent).create().startCommand(0, 1);

        Intent boxIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ToolBoxActivity.class.getName(), boxIntent.getComponent().getClassName());
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class, boxIntent).setup().get();
        // Runs the work posted while the activity was set up before the items are counted.
        shadowOf(Looper.getMainLooper()).idle();

        int plugins = PluginManager.getInstance().getPlugins().size();
        // A positive count keeps the comparison below from passing on an empty list against an
        // empty adapter.
        assertTrue(plugins > 0);
        RecyclerView grid = (RecyclerView) ((android.view.ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(plugins, grid.getAdapter().getItemCount());
    }
}
