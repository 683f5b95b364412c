/*
 * Callback pair for the push channel: one call for each incoming message and one when the token
 * changes.
 */
package com.selterel.garvotia.module.service.notification.push;

/**
 * Told about incoming push messages and a new push token.
 */
public interface NotificationListener {

    void onMessageReceived(NotificationMessage message);

    void onTokenRefresh(String token);
}
