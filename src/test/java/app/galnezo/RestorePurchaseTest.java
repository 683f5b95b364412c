/*
 * Opens the settings page, taps the pro row and runs the main looper. It then expects the
 * GpPayClient singleton to be neither available nor pro, because the test environment has no
 * billing service to connect to.
 */
package app.galnezo;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.dorritro.setting.page.SettingActivity;

import lib.app.feature.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Billing: "restore purchase" on the settings page connects the Play billing client (GpPayClient);
 * with no billing service on the device the client stays unconnected and the user is not pro.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchaseTest {

    @Test
    public void restoreWithoutBillingServiceLeavesUserUnpaid() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_mast_pro).performClick();
        // Runs the work the click posted before the singleton's state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(GpPayClient.getInstance().isAvailable());
        assertFalse(GpPayClient.getInstance().isPro());
    }
}
