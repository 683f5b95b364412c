/*
 * Runs the subscription purchase page. onCreate binds the views, starts the scrolling feature
 * list, registers the page as purchase listener of the shared GpPayClient and queries products,
 * connecting the client first when it is not available. querySkus fills the product rows from the
 * subscription query and keeps the matching in-app product for the detain offer. Subscribe buys
 * the selected product and the detain dialog's confirm buys the in-app one; onPurchasesUpdated
 * tracks the result of whichever started last and shows the success dialog. onDestroy stops
 * polling and unregisters the listener.
 */
package com.lorlavia.gppay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ad.ArrowDialog;
import app.galnezo.GpPayClient;
import app.galnezo.PurchaseListener;
import app.galnezo.SkuQueryListener;
import app.module.pay.R;
import c.v.a.adapter.FeatureAdapter;
import c.v.a.analytics.SubscribeTracker;
import c.v.a.dialog.SuccessDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dordeno.dorritro.config.SubscriptionConfig;
import com.lorlavia.gppay.widget.AutoPollRecyclerView;

import java.util.List;

/**
 * The pay page: lists the subscription products GpPayClient queries (those the remote config shows)
 * and buys the chosen one through the Billing client. "from" names the opener. RESULT_OK is set
 * once a purchase makes the user pro. On back, the detain dialog offers the permanent product once.
 */
public class GpPayActivityF extends AppCompatActivity implements PurchaseListener {
    private String from;
    private TextView statusView;
    private TextView subscribeView;
    private LinearLayout productList;
    private AutoPollRecyclerView featureList;
    /**
     * The product that subscribe buys. It is null until products arrive, and the first shown
     * product is then chosen automatically.
     */
    private SkuDetails selected;
    /**
     * The in-app product used by the detain offer, assigned directly inside the query callback
     * without runOnUiThread.
     */
    private SkuDetails permanent;
    /**
     * Limits the detain dialog to once per page instance.
     */
    private boolean detainShown;
    /**
     * Marks which path started the running purchase, so its result is tracked against the
     * permanent product or against the selected one.
     */
    private boolean popPurchase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_f);
        from = getIntent().getStringExtra("from");
        statusView = findViewById(R.id.pay_status);
        subscribeView = findViewById(R.id.pay_subscribe);
        productList = findViewById(R.id.pay_product_list);
        featureList = findViewById(R.id.pay_feature_list);
        featureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        featureList.setAdapter(new FeatureAdapter(this));
        // Polling is stopped again in onDestroy.
        featureList.startPolling();
        findViewById(R.id.pay_close).setOnClickListener(v -> onBackPressed());
        // Bound before any product exists; purchase ignores a null selection.
        subscribeView.setOnClickListener(v -> purchase(selected, false));
        SubscribeTracker.trackEnter(from);

        GpPayClient client = GpPayClient.getInstance();
        // Registered before any purchase can start, and removed in onDestroy.
        client.addPurchaseListener(this);
        if (client.isAvailable()) {
            querySkus();
        } else {
            // Connects first; the products are asked for once the client reports ready.
            statusView.setText(R.string.pay_products_unavailable);
            // querySkus is posted to the UI thread once the client reports it is ready; the isPro
            // value passed in is not used.
            client.initClient(isPro -> runOnUiThread(this::querySkus));
        }
    }

    private void querySkus() {
        GpPayClient client = GpPayClient.getInstance();
        // The product ids the remote config allows, read before the query so the callback filters
        // by this list.
        List<String> shown = client.loadSubItems();
        client.querySubSkus(new SkuQueryListener() {
            @Override
            public void onSkuDetails(List<SkuDetails> skuDetailsList) {
                // Handled on the UI thread because showProducts changes views.
                runOnUiThread(() -> showProducts(skuDetailsList, shown));
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> statusView.setText(R.string.pay_products_unavailable));
            }
        });
        List<String> inApp = client.loadInAppItems();
        client.queryInAppSkus(new SkuQueryListener() {
            @Override
            public void onSkuDetails(List<SkuDetails> skuDetailsList) {
                for (SkuDetails details : skuDetailsList) {
                    // When several in-app products match, the last one wins.
                    if (inApp.contains(details.getSku())) {
                        permanent = details;
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void showProducts(List<SkuDetails> skuDetailsList, List<String> shown) {
        // Rows are rebuilt from scratch each time, but selected keeps any earlier value, so
        // automatic selection happens only while nothing is selected.
        productList.removeAllViews();
        for (SkuDetails details : skuDetailsList) {
            // Products missing from the shown list are skipped: a query returning three ids, two
            // of them shown, gives two rows.
            if (!shown.contains(details.getSku())) {
                continue;
            }
            TextView item = new TextView(this);
            item.setText(getString(R.string.pay_product_item, details.getTitle(), details.getPrice()));
            // The padding is in pixels, not dp.
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(v -> select(item, details));
            productList.addView(item);
            // Only the first shown product is selected automatically.
            if (selected == null) {
                select(item, details);
            }
        }
        // The status text appears only when no row was added.
        statusView.setVisibility(productList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        if (productList.getChildCount() == 0) {
            statusView.setText(R.string.pay_products_unavailable);
        }
    }

    private void select(View item, SkuDetails details) {
        selected = details;
        for (int i = 0; i < productList.getChildCount(); i++) {
            // Only the tapped row is marked selected, and all other rows are cleared.
            productList.getChildAt(i).setSelected(productList.getChildAt(i) == item);
        }
        // Enabled here because a product now exists to buy.
        subscribeView.setEnabled(true);
    }

    private void purchase(SkuDetails details, boolean fromPop) {
        if (details == null) {
            return;
        }
        // Recorded before launching, so onPurchasesUpdated knows which flow the result belongs to.
        popPurchase = fromPop;
        if (fromPop) {
            SubscribeTracker.trackPopPurchaseClick(details, true);
        } else {
            SubscribeTracker.trackPurchaseClick(details, from);
        }
        GpPayClient.getInstance().launchPurchaseFlow(this, details);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Run on the UI thread because a success shows a dialog.
        runOnUiThread(() -> {
            int code = billingResult.getResponseCode();
            if (popPurchase) {
                // A pop purchase is tracked against permanent; a normal one is tracked against
                // selected along with the opener.
                SubscribeTracker.trackPopPurchaseResult(permanent, code);
            } else {
                SubscribeTracker.trackPurchaseResult(selected, code, from);
            }
            // Success needs an OK code and the client reporting pro, and a finishing page shows no
            // dialog. RESULT_OK tells the opener, and the page closes when the dialog's listener
            // fires.
            if (code == BillingClient.BillingResponseCode.OK && GpPayClient.getInstance().isPro() && !isFinishing()) {
                setResult(Activity.RESULT_OK);
                SuccessDialog dialog = new SuccessDialog(this);
                dialog.setListener(() -> {
                    dialog.dismiss();
                    finish();
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The detain offer needs the permanent product's price; without it the page just closes.
        if (!detainShown && permanent != null && !GpPayClient.getInstance().isPro()
                && SubscriptionConfig.getRemoteValue().isDetainDialogOpen()) {
            // Set before the dialog shows, so a second back press takes the normal path.
            detainShown = true;
            SubscribeTracker.trackPopEnter(from);
            ArrowDialog dialog = new ArrowDialog(this);
            // The dialog shows the permanent product's price.
            dialog.setDescription(permanent.getPrice());
            dialog.setListener(new ArrowDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    // Confirm starts the permanent purchase with popPurchase set, and the page
                    // stays open to wait for its result.
                    purchase(permanent, true);
                }

                @Override
                public void onCancel() {
                    // Declining is tracked as a pop click with false, and then the page closes.
                    SubscribeTracker.trackPopPurchaseClick(permanent, false);
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            return;
        }
        // A repeated back press, a pro user, a missing permanent product or a closed remote switch
        // all lead straight to normal back.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        featureList.stopPolling();
        // Removes this page from the shared client so it is not called after destruction.
        GpPayClient.getInstance().removePurchaseListener(this);
        super.onDestroy();
    }
}
