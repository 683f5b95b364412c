/*
 * Receives product details or a failure signal from GpPayClient detail queries.
 */
package app.galnezo;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuQueryListener {

    void onSkuDetails(List<SkuDetails> skuDetailsList);

    void onFailure();

}
