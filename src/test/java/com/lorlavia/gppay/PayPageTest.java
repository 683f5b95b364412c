/*
 * Opens the paywall through the pay module's service and builds the queued activity under
 * Robolectric. It checks the state the page settles in when no products load: pro is false, the
 * status says products are unavailable, the product list is empty and subscribe is disabled.
 * Closing must finish without RESULT_OK. A second instance built from the same intent is made
 * visible so its feature list lays out. A purchases-updated broadcast is then sent through that
 * page, and the success dialog's OK must finish it with RESULT_OK.
 */
package com.lorlavia.gppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.pay.R;

import c.v.a.dialog.SuccessDialog;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The paywall, opened the way the app opens it (the pay service's startPayActivity): the Billing
 * client is unavailable here, so no product is listed, nothing can be bought and the user stays
 * unpaid. Its helpers (c.v.a): its strip lists the pro features; when the Play Store reports a
 * bought subscription (the billing library's purchases-updated broadcast) the success dialog shows,
 * and its OK closes the page with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

    @Test
    public void payPageOpensFromServiceStaysUnpaidAndAPurchaseShowsSuccess() {
        IModulePayService pay = ModuleServiceMgr.getService(IModulePayService.class);
        assertNotNull(pay);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the source tag; it arrives on the intent as the "from" extra.
        pay.startPayActivity(host, "remove_logo");

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GpPayActivityF.class.getName(), next.getComponent().getClassName());
        assertEquals("remove_logo", next.getStringExtra("from"));

        GpPayActivityF page = Robolectric.buildActivity(GpPayActivityF.class, next).setup().get();
        // Idling lets any posted billing callbacks run before the page state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(pay.isPro());
        assertEquals(page.getString(R.string.pay_products_unavailable),
                ((TextView) page.findViewById(R.id.pay_status)).getText().toString());
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.pay_product_list)).getChildCount());
        assertFalse(page.findViewById(R.id.pay_subscribe).isEnabled());

        page.findViewById(R.id.pay_close).performClick();
        assertTrue(page.isFinishing());
        // Closing without a purchase leaves a result code other than RESULT_OK; the last assertion
        // relies on that difference.
        assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The page opened again from the same intent, shown.
        page = Robolectric.buildActivity(GpPayActivityF.class, next).setup().visible().get();
        // visible() attaches the window so the RecyclerView lays out its rows; without a layout
        // pass getChildAt(0) has no row to read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView features = page.findViewById(R.id.pay_feature_list);
        assertEquals(page.getString(R.string.str_unlock_all_pro_templates),
                ((TextView) features.getChildAt(0).findViewById(R.id.text)).getText().toString());

        // The action and extras follow the billing library's purchases-updated broadcast; response
        // code 0 means OK, and the two lists pair each purchase JSON with its signature by index.
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.putExtra("RESPONSE_CODE", 0);
        // One purchase, already acknowledged, with its product id and token given as strings.
        update.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(
                "{\"productId\":\"subscribe_ta_yearly_rs_699\",\"purchaseState\":0,\"purchaseToken\":\"t1\",\"acknowledged\":true}")));
        update.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("sig")));
        // Sent through the page so a receiver it registered gets it; the idle after it delivers
        // the broadcast and shows whatever dialog results.
        page.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog returns the most recently created dialog, so this fails if another
        // dialog appeared after the success dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SuccessDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(page.isFinishing());
        // The success dialog's OK finishes the page with RESULT_OK, unlike the close button
        // earlier.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
