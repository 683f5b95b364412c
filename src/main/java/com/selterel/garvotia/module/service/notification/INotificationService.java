/*
 * Declares the notification entry points: set-up, showing pushed and local messages, building a
 * local Notification from a message and a bitmap, clearing, handling a tapped message in an
 * activity, and push tag upkeep. The PendingIntent a tap fires comes from the
 * IPendingIntentCallback given to setPendingIntentCallback.
 */
package com.selterel.garvotia.module.service.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;

import java.util.HashSet;

/**
 * Push and local notifications: channels, showing, the intent a tap opens, and push tags.
 */
public interface INotificationService {

    /**
     * Builds the PendingIntent a notification tap fires.
     */
    interface IPendingIntentCallback {
        /**
         * Gets both the parsed tap data and the original message.
         */
        PendingIntent getPendingIntent(Context context, PushMsgIntent messageData, NotificationMessage notificationMessage);
    }

    void init(Context context);

    /**
     * The two flags pass the app's visibility, so the implementation can choose how to show the
     * message.
     */
    void showNotification(Application app, NotificationMessage message, boolean isAppBackGround, boolean isAppHomeGround);

    void showLocalNotification(Context context, NotificationMessage msg, long videoId, boolean isShowOnForeground);

    void setPendingIntentCallback(IPendingIntentCallback pendingIntentCallback);

    void clearNotification(Context context);

    void handlerMsgEvent(Activity activity, PushMsgIntent data);

    Notification getLocalNotification(Context context, NotificationMessage msg, Bitmap bitmap, boolean isShowOnForeground);

    void setPushTags(HashSet<String> mSets);

    void removePushTags(HashSet<String> mSets);

    String checkPushType(int todoCode);
}
