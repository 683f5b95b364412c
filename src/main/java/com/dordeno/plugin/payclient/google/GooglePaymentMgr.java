/*
 * Only the nested listener is defined here, with callbacks for connection start, connection result
 * (a success flag and an error code) and disconnect.
 */
package com.dordeno.plugin.payclient.google;

/**
 * Google Play payment plugin; GoogleBillingClientHolder reports its billing connection through
 * ConnectionListener.
 */
public class GooglePaymentMgr {

    public interface ConnectionListener {
        void onConnected(boolean success, String errorCode);

        void onDisconnected();

        void onStartConnecting();
    }
}
