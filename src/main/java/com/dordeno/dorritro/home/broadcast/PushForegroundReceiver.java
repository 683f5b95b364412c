/*
 * Broadcast receiver that acts only on the close_local_notification_action action, matched without
 * regard to case; every other action is only logged. On a match it posts a close-type
 * LocalPushEvent on the event bus and cancels the notification with id 10000. It then records an
 * analytics event carrying the isForeground extra.
 */
package com.dordeno.dorritro.home.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.apkinfo.Analytics;
import app.log.Logger;

import com.dordeno.dorritro.eventbus.LocalPushEvent;

import java.util.HashMap;

public class PushForegroundReceiver extends BroadcastReceiver {
    private static final String TAG = "PushForegroundReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d(TAG, "onReceive: action = " + action);
        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("close_local_notification_action")) {
            EventBusHelper.getInstance().post(new LocalPushEvent("type_close"));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(10000);
            }

            // A missing isForeground extra defaults to false and is sent to analytics as the
            // string "false".
            boolean isForeground = intent.getBooleanExtra("isForeground", false);
            Logger.d(TAG, "onReceive: isForeground = " + isForeground);
            HashMap<String, String> map = new HashMap<>();
            map.put("isForeground", String.valueOf(isForeground));
            Analytics.getInstance().onKVEvent(context, "EVENT_LOCAL_NOTIFICAITON_BUTTON_CLOSE", map);

        }
    }
}
