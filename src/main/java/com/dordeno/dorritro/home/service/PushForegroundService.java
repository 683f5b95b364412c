/*
 * Runs a foreground service that shows the local video notification and takes it down again.
 * onStartCommand promotes the service with a notification built from the bitmap cached in
 * NotificationHelper.thumbnailBitmap, registers PushForegroundReceiver for the close action, and
 * posts a "type_show" LocalPushEvent. Because the service subscribes to the event bus from
 * onCreate to onDestroy, that event comes back to onShowNotification, which logs state. A
 * "type_close" event removes the notification, unregisters the receiver and reports the cancel for
 * the stored video id.
 */
package com.dordeno.dorritro.home.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.utils.SpUtils;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.apkinfo.Analytics;
import app.log.Logger;

import com.dordeno.dorritro.eventbus.LocalPushEvent;
import com.dordeno.dorritro.home.broadcast.PushForegroundReceiver;
import com.dordeno.dorritro.home.manager.NotificationAppMgr;
import com.dordeno.dorritro.home.utils.NotificationHelper;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class PushForegroundService extends Service {
    public static final String TAG_BITMAP = "tag_bitmap";
    private static final String LOG_TAG = PushForegroundService.class.getSimpleName();
    private PushForegroundReceiver receiver;
    /**
     * Guards registerReceiver against double registration across repeated start commands, and
     * unregisterReceiver against being called for a receiver that is not registered, which throws
     * IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    /**
     * Kept only so that devices below API 24, which lack stopForeground(int), can stop the service
     * through the intent that last started it.
     */
    private Intent lastIntent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(LOG_TAG, "onCreate()");
        // Registering here, before any onStartCommand, means the subscriber is already live when
        // onStartCommand posts the show event.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The type is compared case-insensitively, and any other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNotification(LocalPushEvent event) {
        if ("type_show".equalsIgnoreCase(event.type)) {
            logNotificationState();
        } else if ("type_close".equalsIgnoreCase(event.type)) {
            cancelNotification();
        }
    }

    @Override
    public int onStartCommand(Intent intent, final int flags, int startId) {
        lastIntent = intent;
        // Started through startForegroundService from API 26, so the service must promote itself
        // in time or the system stops the app. The local notification goes up under the id 10000
        // the close receiver cancels, and that receiver is registered so its close button works.
        startForeground(10000, NotificationAppMgr.createLocalNotification(getApplicationContext(),
                new NotificationMessage("NOTIFICATION_TYPE_LOCAL", null), NotificationHelper.thumbnailBitmap, true));
        if (receiver == null) {
            receiver = new PushForegroundReceiver();
        }
        if (!receiverRegistered) {
            getApplicationContext().registerReceiver(receiver, new IntentFilter("close_local_notification_action"));
            receiverRegistered = true;
        }
        // Loops back into onShowNotification, and into any other subscriber of LocalPushEvent.
        EventBusHelper.getInstance().post(new LocalPushEvent("type_show"));
        return super.onStartCommand(intent, flags, startId);
    }

    private void logNotificationState() {
        String imageUrl = SpUtils
                .getString(getApplicationContext(), "sp_push_local_video_thumbnail", "");
        long videoId = SpUtils.getLong(getApplicationContext(), "sp_push_local_video_id", 0L);
        Bitmap bitmap = NotificationHelper.thumbnailBitmap;
        // Reads the same preference keys NotificationHelper uses, with "" and 0 as defaults. The
        // last value printed is true when no thumbnail bitmap was cached.
        Logger.i(LOG_TAG,
                "onStartCommand : imageUrl:" + imageUrl + "  videoId = " + videoId + " ; bitmap :" + "" + (bitmap == null));

    }

    private void cancelNotification() {
        // On API 24 and later the notification is removed but the service keeps running; older
        // versions stop the service instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else if (lastIntent != null) {
            stopService(lastIntent);
        }
        if (receiver != null && receiverRegistered) {
            getApplicationContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        long videoId = SpUtils.getLong(getApplicationContext(), "sp_push_local_video_id", 0L);
        // A video id of 0 is the default when none is stored, so no cancel event is sent in that
        // case.
        if (videoId == 0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("videoId", String.valueOf(videoId));
        Analytics.getInstance().onKVEvent(getApplicationContext(), "EVENT_LOCAL_NOTIFICAITON_CANCEL", map);
    }
}
