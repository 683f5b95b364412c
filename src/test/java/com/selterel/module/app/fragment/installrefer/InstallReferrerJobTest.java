/*
 * Delivers the install referrer broadcast straight to the receiver the manifest registers for it.
 * It then runs the framework's first-launch referrer step and drains the main looper so its posted
 * work finishes. The referrer is read back as JSON, and the test checks the invited flag. Delivery
 * must come first, because the first-launch step reads what the receiver stored.
 */
package com.selterel.module.app.fragment.installrefer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.IAppFrameworkService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Install referrer: the install broadcast's referrer is stored by the receiver the manifest
 * registers; the app framework service's first-launch request keeps its parameters, read back as the referrer JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerJobTest {

    @Test
    public void broadcastReferrerIsStoredAndReadBack() {
        Application context = ApplicationProvider.getApplicationContext();
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "mediaSource%3Dshare%26todocode%3D902");
        List<BroadcastReceiver> receivers = shadowOf(context).getReceiversForIntent(install);
        // Exactly one matching receiver, so a missing or second registration fails here before
        // anything is delivered.
        assertEquals(1, receivers.size());
        // onReceive is called directly because the shadow only lists the receivers; nothing is
        // broadcast.
        receivers.get(0).onReceive(context, install);

        IAppFrameworkService framework = ModuleServiceMgr.getService(IAppFrameworkService.class);
        framework.firstLaunchNeedRequestGpInstallReferrer(null);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject referrer = framework.getInstallReferrerJSONObject();
        assertEquals("902", referrer.optString("todocode"));
        assertTrue(framework.isReferrerInvited());
    }
}
