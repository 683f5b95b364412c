/*
 * Wraps a Google Play BillingClient so callers can create it, connect it and run billing work once
 * it is ready. Every step is posted to the Android main thread through the RxAndroid scheduler. A
 * single `block` flag makes a request that overlaps a pending connection fail at once instead of
 * queueing. Connection events pass through an internal listener to at most one outer listener
 * registered by the caller. createBillingClient must have run before executeServiceRequest, and
 * release ends the connection and clears all state.
 */
package com.dordeno.plugin.payclient.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GoogleBillingClientHolder {
    private BillingClient billingClient;

    private GooglePaymentMgr.ConnectionListener outerConnectionListener;
    /**
     * Fixed internal listener that forwards to whatever outer listener is current, so events
     * arriving before registration or after release are silently dropped.
     */
    private final GooglePaymentMgr.ConnectionListener connectionListener = new GooglePaymentMgr.ConnectionListener() {
        @Override
        public void onConnected(boolean success, String errorCode) {
            if (outerConnectionListener != null) {
                outerConnectionListener.onConnected(success, errorCode);
            }
        }

        @Override
        public void onDisconnected() {
            if (outerConnectionListener != null) {
                outerConnectionListener.onDisconnected();
            }
        }

        @Override
        public void onStartConnecting() {
            if (outerConnectionListener != null) {
                outerConnectionListener.onStartConnecting();
            }
        }
    };
    // Set while a connection attempt or request is in progress
    private boolean block = false;

    /**
     * Posts the runnable with scheduleDirect; the null check runs on the main thread, so passing
     * null only produces an empty task.
     */
    private void executeOnMainThread(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Overload with no callbacks, used only to start connecting right after the client is built.
     */
    private Runnable startServiceConnection() {
        return startServiceConnection(null, null);
    }

    public void createBillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener,
                                    BillingClientCreator billingClientCreator) {
        executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The purchases-updated listener is bound at build time, so later purchase results
                // go to the listener passed here.
                billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
                if (billingClientCreator != null) {
                    billingClientCreator.onBillingClientCreated(billingClient);
                }
                // Built and connected in the same main-thread task, so the no-argument connection
                // runnable already sees the new client instead of the no-op branch.
                startServiceConnection().run();
            }
        });
    }

    /**
     * The connection runnable is built now, on the calling thread, so if the client does not exist
     * yet the posted task is a no-op and neither callback runs.
     */
    public void executeServiceRequest(Runnable executeOnSuccess, Runnable executeOnFail) {
        executeOnMainThread(startServiceConnection(executeOnSuccess, executeOnFail));
    }

    public void registerConnectionListener(GooglePaymentMgr.ConnectionListener connectionListener) {
        this.outerConnectionListener = connectionListener;
    }

    /**
     * endConnection is called only on a ready client; clearing block lets a later client start
     * connecting even if an attempt was still pending.
     */
    public void release() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
        outerConnectionListener = null;
        block = false;
    }

    private Runnable startServiceConnection(final Runnable executeOnSuccess, final Runnable executeOnFail) {
        // Without a client nothing is attempted and neither executeOnSuccess nor executeOnFail is
        // invoked.
        if (billingClient == null) {
            return new Runnable() {
                @Override
                public void run() {
                }
            };
        }
        return new Runnable() {
            @Override
            public void run() {
                // Another attempt or request is in progress, so only executeOnFail runs and no
                // connection is started.
                if (block) {
                    if (executeOnFail != null) {
                        executeOnFail.run();
                    }
                    return;
                }
                block = true;
                // Already connected: the success work runs synchronously inside this task and the
                // flag is cleared right after.
                if (billingClient.isReady()) {
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                    block = false;
                    return;
                }

                connectionListener.onStartConnecting();

                // Asynchronous; block stays true until the service reports setup finished or
                // disconnected.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Clears block so the next request tries to connect again; neither caller
                        // callback runs here.
                        connectionListener.onDisconnected();
                        block = false;
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // On OK the caller's success work runs before listeners are told the
                        // connection succeeded.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (executeOnSuccess != null) {
                                executeOnSuccess.run();
                            }
                            connectionListener.onConnected(true, String.valueOf(BillingClient.BillingResponseCode.OK));
                        } else {
                            // Setup failure reports the raw response code as text to the listener
                            // only; executeOnFail is not invoked in this case.
                            connectionListener.onConnected(false, String.valueOf(billingResult.getResponseCode()));
                        }
                        block = false;
                    }
                });
            }
        };

    }

    /**
     * Lets the caller receive the client right after it is built and before the first connection
     * attempt starts.
     */
    public interface BillingClientCreator {
        void onBillingClientCreated(BillingClient billingClient);
    }
}
