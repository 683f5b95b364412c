/*
 * Receives every purchase update GpPayClient gets, including failures and cancellations, with a
 * possibly null list.
 */
package app.galnezo;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases);
}
