/*
 * Raises the local "recall" notification for the video stored in preferences, in one of two ways.
 * sendLocalNotification wraps the video id in a nested JSON payload and hands it to the
 * notification module service. startForegroundPush first loads the stored thumbnail URL, caches
 * the bitmap in thumbnailBitmap, and only then starts PushForegroundService, which reads that
 * field when it builds its foreground notification.
 */
package com.dordeno.dorritro.home.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import app.utils.SpUtils;
import app.apkinfo.ImageLoadHelper;

import com.dordeno.dorritro.home.service.PushForegroundService;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.module.service.update.IImageLoadSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    /**
     * Shared with PushForegroundService. It is set only when a thumbnail load succeeds and
     * otherwise keeps its previous value, starting at null.
     */
    public static Bitmap thumbnailBitmap = null;
    private static final String LOG_TAG = "NotificationHelper";

    public static void sendLocalNotification(Activity activity) {
        INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
        // Without the notification module nothing is shown.
        if (notificationService == null) {
            return;
        }
        String imageUrl = SpUtils
                .getString(activity, "sp_push_local_video_thumbnail", "");
        long videoId = SpUtils.getLong(activity, "sp_push_local_video_id", 0L);
        // Each level is stored as a string rather than a nested object. For example, videoId 42
        // gives event = {"b":"{\"puid\":42}"}, and that whole string goes under "event".
        try {
            JSONObject eventExtra = new JSONObject();
            eventExtra.put("puid", videoId);
            JSONObject event = new JSONObject();
            event.put("b", eventExtra.toString());
            JSONObject extra = new JSONObject();
            extra.put("messageId", "NOTIFICATION_TYPE_LOCAL");
            extra.put("event", event.toString());
            extra.put("message_type", "recall_push_msg");
            NotificationMessage message =
                    new NotificationMessage("NOTIFICATION_TYPE_LOCAL", extra.toString());
            message.setStrImageUrl(imageUrl);
            notificationService.showLocalNotification(activity, message, videoId, false);
        } catch (JSONException e) {
            // The notification is skipped and the JSON error is only printed.
            e.printStackTrace();
        }
    }

    public static void startForegroundPush(final Activity activity) {
        final Intent intent = new Intent(activity, PushForegroundService.class);
        String imageUrl = SpUtils.getString(activity, "sp_push_local_video_thumbnail", "");
        // With no thumbnail URL the service is never started.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoadHelper.loadImage(imageUrl, new IImageLoadSuccess() {
            @Override
            public void onImageLoadSuccess(Bitmap bitmap) {
                thumbnailBitmap = bitmap;
                // From API 26 a background start needs startForegroundService, which obliges the
                // service to call startForeground; its onStartCommand does that first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent);
                } else {
                    activity.startService(intent);
                }
            }

            @Override
            public void onImageLoadFailed() {

            }
        });
    }

}
