/*
 * Runs the app's non-lazy framework set-up again against the stub server, then idles up to 100
 * times by 50 ms until DeviceLevelManager reports a positive device user id. Zero or below counts
 * as not registered, both in the wait loop and in the final assertion, so a timeout fails with the
 * last value still unset.
 */
package com.selterel.module.app.fragment;

import static com.dordeno.dorritro.home.page.HomeTestSupport.idle;
import static org.junit.Assert.assertTrue;

import app.device.DeviceLevelManager;

import com.dordeno.dorritro.home.page.HomeTestSupport;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.IAppNotLazyFrameworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Device login: the framework set-up of the app's start registers the device with the server,
 * and the device's user id is then known to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginJobTest {

    @Test
    public void startRegistersTheDevice() throws Exception {
        StubServer server = HomeTestSupport.serve();
        try {
            // The start ran before the server's host was set; its set-up step runs again now.
            ModuleServiceMgr.getService(IAppNotLazyFrameworkService.class).init();
            for (int i = 0; i < 100 && DeviceLevelManager.getDuid() <= 0; i++) {
                idle(50);
            }
            assertTrue(DeviceLevelManager.getDuid() > 0);
        } finally {
            server.stop();
        }
    }
}
