package c.v.a.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.pay.R;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.gppay.GpPayActivityF;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The paywall's helpers (c.v.a): its strip lists the pro features; when the Play Store reports a
 * bought subscription (the billing library's purchases-updated broadcast) the success dialog shows,
 * and its OK closes the page with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessTest {

    @Test
    public void purchaseShowsSuccessDialogAndOkClosesPaywall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleServiceMgr.getService(IModulePayService.class).startPayActivity(host, "remove_logo");
        GpPayActivityF page = Robolectric.buildActivity(GpPayActivityF.class, shadowOf(host).getNextStartedActivity())
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView features = page.findViewById(R.id.pay_feature_list);
        assertEquals(page.getString(R.string.str_unlock_all_pro_templates),
                ((TextView) features.getChildAt(0).findViewById(R.id.text)).getText().toString());

        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.putExtra("RESPONSE_CODE", 0);
        update.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(
                "{\"productId\":\"subscribe_ta_yearly_rs_699\",\"purchaseState\":0,\"purchaseToken\":\"t1\",\"acknowledged\":true}")));
        update.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("sig")));
        page.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SuccessDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
