package com.lorlavia.gppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.module.pay.R;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paywall, opened the way the app opens it (the pay service's startPayActivity): the Billing
 * client is unavailable here, so no product is listed, nothing can be bought and the user stays
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

    @Test
    public void payPageOpensFromServiceAndStaysUnpaid() {
        IModulePayService pay = ModuleServiceMgr.getService(IModulePayService.class);
        assertNotNull(pay);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pay.startPayActivity(host, "remove_logo");

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GpPayActivityF.class.getName(), next.getComponent().getClassName());
        assertEquals("remove_logo", next.getStringExtra("from"));

        GpPayActivityF page = Robolectric.buildActivity(GpPayActivityF.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(pay.isPro());
        assertEquals(page.getString(R.string.pay_products_unavailable),
                ((TextView) page.findViewById(R.id.pay_status)).getText().toString());
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.pay_product_list)).getChildCount());
        assertFalse(page.findViewById(R.id.pay_subscribe).isEnabled());

        page.findViewById(R.id.pay_close).performClick();
        assertTrue(page.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
