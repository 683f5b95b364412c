/*
 * Forwards key-value analytics events to the Facebook App Events logger, copying each attribute
 * map entry into a Bundle as a string parameter under the same key.
 */
package com.dordeno.jallarix.common.userbehaviorutils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Iterator;

public class FBUserBehaviorLog extends BaseBehaviorLog {
    private AppEventsLogger logger;

    /**
     * Creates the logger lazily from the first context passed in and reuses it afterwards, so
     * contexts given in later calls are not used.
     */
    private AppEventsLogger getLogger(Context context) {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        return logger;
    }

    @Override
    public void onKVEvent(Context context, String evenId, HashMap<String, String> map) {

        // A null context or a null or empty event id drops the event without logging anything.
        if (context == null || TextUtils.isEmpty(evenId)) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            // A null or empty map still logs the event, with an empty bundle.
            if (map != null && !map.keySet().isEmpty()) {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    bundle.putString(key, map.get(key));
                }
            }
            getLogger(context).logEvent(evenId, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAccount(String pUserId, long pDeviceUserID) {

    }
}
