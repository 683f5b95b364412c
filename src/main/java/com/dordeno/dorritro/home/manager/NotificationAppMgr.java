package com.dordeno.dorritro.home.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.base.common.report.push.StatisticsHelper;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.base.framework.event.PushEvent;
import app.base.framework.res.R;
import app.apkinfo.Analytics;
import app.base.framework.util.AppUtils;
import app.apkinfo.ImageLoadHelper;
import app.apkinfo.AppTodoHandler;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;
import app.utils.BuildConfig;

import com.dordeno.dorritro.eventbus.NeedRequestMessageCountEvent;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;
import com.selterel.garvotia.module.service.update.IImageLoadSuccess;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAppMgr {
    private static final String MSG_TYPE_KEY = "msg_type";
    private static final String TAG = "NotificationAppMgr";

    /**
     * Returns the intent from the most recent showNotification call, not one tied to a given
     * message. The async image callback uses the intent captured when its load began instead, so
     * a newer push arriving first does not change which intent it gets.
     */
    public static PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    /**
     * Holds the intent of the latest push that reached the display branch of showNotification; it
     * stays null until then and each later push overwrites it.
     */
    private static PendingIntent pendingIntent;
    /**
     * Supplies the tap PendingIntent for pushes; showNotification calls it without a null check
     * once it decides to show, so setPendingIntentCallback has to run first.
     */
    private static INotificationService.IPendingIntentCallback pendingIntentCallback;


    /**
     * Compared with NotificationMessage.getMsgStyle() when choosing the custom layouts; any other
     * style value, such as 3, gets the STYLE_TWO layouts.
     */
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;

    /**
     * From showNotification this is only reached when both the banner and the thumbnail loaded, so
     * bannerBitmap and bitmap are non-null there.
     */
    public static void showMultipleStyleNotification(Context context, String pushType, NotificationMessage msg, Bitmap bannerBitmap, Bitmap bitmap, PendingIntent pendingIntent) {
        sendMultipleStyleCustomNotification(context, pushType, msg, bannerBitmap, bitmap, pendingIntent);
    }

    /**
     * bannerBitmap becomes the large icon; when it is null the bundled large icon drawable is used
     * instead.
     */
    public static void showNormalNotification(Context context, String pushType, NotificationMessage msg, Bitmap bannerBitmap, PendingIntent pendingIntent) {
        sendNormalNotification(context, pushType, msg, bannerBitmap, pendingIntent);
    }

    /**
     * 取消所有通知栏消息
     */
    public static void cancelAllNotifications(Context context) {
        // cancelAll removes every notification this app has posted, pushes and local ones alike,
        // including an ongoing foreground local notification.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Builds but does not post the local notification, so the caller chooses the id. On Android O
     * and later it also registers the channel it targets, so the returned Notification can be
     * posted right away.
     */
    public static Notification createLocalNotification(Context context, final NotificationMessage msg, Bitmap bitmap, boolean isShowOnForeground) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Local taps carry the fixed message id NOTIFICATION_TYPE_LOCAL and an empty unique id in
        // place of server ids.
        notificationIntent.putExtra("event_todo_code", msg.getEventTodoCodo());
        notificationIntent.putExtra("event_todo_content", msg.getEventTodoContent());
        notificationIntent.putExtra("event_message_id", "NOTIFICATION_TYPE_LOCAL");
        notificationIntent.putExtra("unique_messageid", "");

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViewsBigOne = new RemoteViews(context.getPackageName(), R.layout.lorlavia_home_custom_local_notification);
        // The close button sends a broadcast with this action rather than opening the app, and the
        // isShowOnForeground flag travels with it as isForeground.
        Intent closeNotificationIntent = new Intent("close_local_notification_action");
        closeNotificationIntent.putExtra("isForeground", isShowOnForeground);
        // This is also request code 0 with FLAG_UPDATE_CURRENT, so all close buttons send the
        // isForeground value from the latest call.
        PendingIntent closeNotificationPendingIntent = PendingIntent.getBroadcast(context, 0, closeNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsBigOne.setOnClickPendingIntent(R.id.btnClick, closeNotificationPendingIntent);

        //设置消息内容
        remoteViewsBigOne.setTextViewText(R.id.tvTextOne, context.getString(R.string.str_push_local_tips));
        //设置图片
        if (bitmap != null) {
            // Without a bitmap the image view keeps whatever the layout defines.
            remoteViewsBigOne.setImageViewBitmap(R.id.ivVideoImg, bitmap);
        }
        Uri alarmSound = RingtoneManager.getDefaultUri(2);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "mast_push_local_channel")
                .setSmallIcon(R.drawable.notification_small_icon)
                .setSound(alarmSound)
                .setContent(remoteViewsBigOne)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        // The foreground variant is ongoing and a tap does not remove it, so it stays until
        // cancelled, for example by cancelAllNotifications; otherwise a tap removes it.
        if (isShowOnForeground) {
            mBuilder.setAutoCancel(false);
            mBuilder.setOngoing(true);
        } else {
            mBuilder.setAutoCancel(true);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creates an Android Notification Channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notificationManager != null) {
            final AudioAttributes.Builder audioAttrs = new AudioAttributes.Builder();
            audioAttrs.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            NotificationChannel mChannel = new NotificationChannel("mast_push_local_channel", "Local Push",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("本地通知");
            // On Android O and later the channel's sound and importance apply and the builder's
            // setSound and setPriority are ignored; those builder calls only matter on older
            // versions.
            mChannel.setSound(alarmSound, audioAttrs.build());
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        return mBuilder.build();
    }


    /**
     * Returns a random negative id. Math.random() in [0,1) gives a value in [1000000, 2000000),
     * which is truncated and negated to between -1999999 and -1000000; for 0.25 the id is
     * -1250000. Negative ids never clash with the fixed local id 10000. If two pushes draw the
     * same id, the later one replaces the earlier.
     */
    private static int generateNotificationId(NotificationMessage msg) {
        return -((int) (Math.random() * 1000000 + 1000000));
    }


    /**
     * 处理推送数据
     */
    public static void handlePushIntent(Activity activity, PushMsgIntent data) {
        String pushType = data.getFrom();
        int todocode = data.getTodoCode();
        String todocontent = data.getTodoContent();
        Bundle bundle = new Bundle();
        // Codes other than 6105 and 61003 are dispatched with an empty Bundle.
        switch (todocode) {
            case 6105:
                bundle.putInt(MSG_TYPE_KEY, 5);
                break;
            case 61003:
                bundle.putString("from", pushType);
                break;

        }
        // Code 630007 also logs Templates_List_Enter with from=push before dispatching, still with
        // an empty Bundle.
        if (todocode == 630007) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("from", "push");
            Analytics.getInstance().onKVEvent(activity, "Templates_List_Enter", properties);
        }
        // Dispatch happens for every code, including ones not listed above.
        AppTodoHandler.dispatchTodo(activity, todocode, todocontent, bundle, "notification");
    }

    /**
     * 初始化 通道信息
     * Create a NotificationChannel, required for Android O and above.
     */
    public static void initNotificationChannels(final Context context) {
        // Creates an Android Notification Channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Android keeps the settings of a channel that already exists when one with the same
            // id is created again, so the vibration choice below only takes effect the first time
            // the channel is created on a device.
            NotificationChannel mChannel = new NotificationChannel("mast_default_channel", "News",
                    android.app.NotificationManager.IMPORTANCE_HIGH);

            mChannel.enableLights(true);
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            //是否开启震动
            String vibrationValue;
            // Debug and release builds read different remote config keys, so a debug build ignores
            // the release setting.
            if (BuildConfig.DEBUG) {
                vibrationValue = RemoteConfigManager.getInstance().getString2("debug_notification_vibration_v3_5_6");
            } else {
                vibrationValue = RemoteConfigManager.getInstance().getString2("RELEASE_NOTIFICATION_VIBRATION_V3_5_6");
            }
            // Only the string OPEN, in any letter case, turns vibration on; an empty, missing or
            // other value leaves the channel's default.
            if ((!TextUtils.isEmpty(vibrationValue)) && "OPEN".equalsIgnoreCase(vibrationValue)) {
                mChannel.enableVibration(true);
                // Entries alternate off and on durations in milliseconds: no delay, vibrate 500,
                // pause 200, vibrate 500.
                mChannel.setVibrationPattern(new long[]{0, 500, 200, 500});
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

            NotificationManager notificationManagerIM = context.getSystemService(NotificationManager.class);
            // The IM channel gets lights but no vibration override; sendNormalNotification posts
            // IM messages here.
            NotificationChannel mChannelIM = new NotificationChannel("mast_im_channel", "IM",
                    android.app.NotificationManager.IMPORTANCE_HIGH);

            mChannelIM.enableLights(true);
            mChannelIM.setImportance(NotificationManager.IMPORTANCE_HIGH);
            if (notificationManagerIM != null) {
                notificationManagerIM.createNotificationChannel(mChannelIM);
            }
        }
    }

    /**
     * Copies getTitle and getContent into the mStrMsg fields; if this throws, showNotification
     * stops without showing or reporting anything.
     */
    private static void refreshMessageTitleAndContent(NotificationMessage msg) {
        String strTitle = msg.getTitle();
        String strContent = msg.getContent();
        msg.setmStrMsgTitle(strTitle);
        msg.setmStrMsgContent(strContent);
    }
    private static void reportNotificationShow(Context context, String pushType, NotificationMessage msg) {
        // IM messages are never reported, on either posting path.
        if (msg.isIMMsg()) {
            return;
        }

        HashMap<String, String> properties = new HashMap<>();
        // type and msgStyle are always sent, while the four keys below are added only when their
        // values are non-empty.
        properties.put("type", pushType);
        properties.put("msgStyle", String.valueOf(msg.getMsgStyle()));
        if (!TextUtils.isEmpty(msg.getXYMsgId())) {
            properties.put("XYMsgId", msg.getXYMsgId());
        }
        if (!TextUtils.isEmpty(msg.getmStrMsgTag())) {
            properties.put("tag", msg.getmStrMsgTag());
        }
        if (!TextUtils.isEmpty(msg.getType())) {
            properties.put("messageType", msg.getType());
        }
        if (!TextUtils.isEmpty(msg.getPushChannel())) {
            properties.put("pushChannel", msg.getPushChannel());
        }
        Analytics.getInstance().onKVEvent(context, "App_Push_Notification_Show", properties);


        // 推送展示上报
        int pushStatus = 1;
        // 消息id，为空时上报 -1
        String msgId = !TextUtils.isEmpty(msg.getXYMsgId()) ? msg.getXYMsgId() : "-1";
        // 推送渠道：4 为小米推送，6 为 FCM，其余为 0
        int trace = 0;
        // Example: an FCM message with no XYMsgId reports reportPushShow(1, "-1", 6); a lower-case
        // channel name such as mipush gives trace 0 because equals is case-sensitive.
        if ("MIPUSH".equals(msg.getPushChannel())) {
            trace = 4;
        } else if ("FCM".equals(msg.getPushChannel())) {
            trace = 6;
        }


        StatisticsHelper.reportPushShow(pushStatus, msgId, trace);
    }

    /**
     * Builds the expandable custom notification on the default channel: the small view shows
     * title, content and the thumbnail, and the big view shows title, content and the banner.
     */
    private static void sendMultipleStyleCustomNotification(Context context, String pushType, final NotificationMessage msg, Bitmap bannerBitmap, Bitmap bitmap, PendingIntent pendingIntent) {
        Logger.debug(TAG, "=== sendMultipleStyleCustomNotification");
        RemoteViews remoteViewsBigTwo = null;
        RemoteViews remoteViewsSmallTwo = null;
        int msgStyle = msg.getMsgStyle();
        // Style 1 picks the "one" layouts, and style 2 or any other value picks the "two" layouts,
        // so neither view is left null.
        switch (msgStyle) {
            case STYLE_ONE:
                remoteViewsBigTwo = new RemoteViews(context.getPackageName(), R.layout.lorlavia_home_custom_notification_one);
                remoteViewsSmallTwo = new RemoteViews(context.getPackageName(), R.layout.lorlavia_home_custom_notification_small_one);
                break;
            case STYLE_TWO:
                remoteViewsBigTwo = new RemoteViews(context.getPackageName(), R.layout.lorlavia_home_custom_notification_two);
                remoteViewsSmallTwo = new RemoteViews(context.getPackageName(), R.layout.lorlavia_home_custom_notification_small_two);
                break;
            default:
                remoteViewsBigTwo = new RemoteViews(context.getPackageName(), R.layout.lorlavia_home_custom_notification_two);
                remoteViewsSmallTwo = new RemoteViews(context.getPackageName(), R.layout.lorlavia_home_custom_notification_small_two);
                break;
        }
        //设置消息标题
        remoteViewsBigTwo.setTextViewText(R.id.tvTextOne, msg.getTitle());
        //设置消息内容
        remoteViewsBigTwo.setTextViewText(R.id.tvTextTwo, msg.getContent());
        //设置大图
        remoteViewsBigTwo.setImageViewBitmap(R.id.videoImage, bannerBitmap);


        //设置消息标题
        remoteViewsSmallTwo.setTextViewText(R.id.tvTextOne, msg.getTitle());
        //设置消息内容
        remoteViewsSmallTwo.setTextViewText(R.id.tvTextTwo, msg.getContent());
        //设置小图
        if (bitmap != null) {
            remoteViewsSmallTwo.setImageViewBitmap(R.id.ivVideoImg, bitmap);
        } else {
            // Without a thumbnail, a mutable ARGB_8888 copy of the banner fills the small image;
            // this branch dereferences bannerBitmap, so the banner must be non-null here.
            Bitmap bd = bannerBitmap.copy(Bitmap.Config.ARGB_8888, true);
            remoteViewsSmallTwo.setImageViewBitmap(R.id.ivVideoImg, bd);
        }
        Uri alarmSound = RingtoneManager.getDefaultUri(2);
        // On Android O and later, sound, vibration and importance come from the settings of the
        // mast_default_channel; setSound and setDefaults only affect older versions.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "mast_default_channel")
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCustomContentView(remoteViewsSmallTwo)
                .setCustomBigContentView(remoteViewsBigTwo)
                .setContentIntent(pendingIntent);//PendingIntent点击消息的响应事件


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Without a NotificationManager nothing is posted and no show event is reported.
        if (notificationManager != null) {
            int notificationId = generateNotificationId(msg);
            //消息展开
            String unFoldValue;
            if (BuildConfig.DEBUG) {
                unFoldValue = RemoteConfigManager.getInstance().getString2("debug_notification_unfold_v1_1_1");
            } else {
                unFoldValue = RemoteConfigManager.getInstance().getString2("RELEASE_NOTIFICATION_UNFOLD_V1_1_1");
            }
            // When the remote unfold flag is OPEN, each notification gets a group key built from
            // its own id, such as Group_-1250000 for id -1250000, so each posted push sits in its
            // own group.
            if ((!TextUtils.isEmpty(unFoldValue)) && "OPEN".equalsIgnoreCase(unFoldValue)) {
                mBuilder.setGroup("Group_" + notificationId);
            }


            notificationManager.notify(notificationId, mBuilder.build());
            Logger.info("PushWorkManager", "显示消息 ==>> 消息ID : " + msg.getId() + "  消息标题：" + msg.getTitle());
            // Reporting comes after notify, so the event is sent only for pushes actually handed
            // to the system.
            reportNotificationShow(context, pushType, msg);
        }
    }

    /**
     * Standard-template notification, used for pushes without image URLs and for image loads that
     * did not return both bitmaps.
     */
    private static void sendNormalNotification(Context context, String pushType, final NotificationMessage msg, Bitmap bitmap, PendingIntent pendingIntent) {
        Logger.debug(TAG, "=== sendNomalNotification");

        Uri alarmSound = RingtoneManager.getDefaultUri(2);
        String channelId = "mast_default_channel";
        // IM messages go to the IM channel created in initNotificationChannels; everything else
        // uses the default channel.
        if (msg.isIMMsg()) {
            channelId = "mast_im_channel";
        }
        // A null bitmap falls back to the bundled large icon, which is decoded from resources on
        // each call.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setLargeIcon(bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.notification_large_icon))
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            int notificationId = generateNotificationId(msg);
            //消息展开
            String unFoldValue;
            if (BuildConfig.DEBUG) {
                unFoldValue = RemoteConfigManager.getInstance().getString2("debug_notification_unfold_v1_1_1");
            } else {
                unFoldValue = RemoteConfigManager.getInstance().getString2("RELEASE_NOTIFICATION_UNFOLD_V1_1_1");
            }
            // Same remote unfold rule as the custom path: when the flag is OPEN, each notification
            // gets a group named after its id.
            if ((!TextUtils.isEmpty(unFoldValue)) && "OPEN".equalsIgnoreCase(unFoldValue)) {
                mBuilder.setGroup("Group_" + notificationId);
            }

            notificationManager.notify(notificationId, mBuilder.build());
            Logger.info("PushWorkManager", "显示消息 ==>> 消息ID : " + msg.getId() + "  消息标题：" + msg.getTitle());
            reportNotificationShow(context, pushType, msg);
        }
    }

    /**
     * Replaces any earlier callback; the latest one serves every later push.
     */
    public static void setPendingIntentCallback(INotificationService.IPendingIntentCallback pendingIntentCallback) {
        NotificationAppMgr.pendingIntentCallback = pendingIntentCallback;
    }

    /**
     * Loads the message's image URL and only then builds and posts the local notification. If the
     * load fails, nothing is shown or logged, and videoId serves only as an analytics property.
     */
    public static void showLocalNotification(final Context context, final NotificationMessage msg, final long videoId, final boolean isShowOnForeground) {
        ImageLoadHelper.loadImage(msg.getStrImageUrl(), new IImageLoadSuccess() {
            @Override
            public void onImageLoadSuccess(Bitmap resource) {
                Notification notification = createLocalNotification(context, msg, resource, isShowOnForeground);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notification != null && notificationManager != null) {
                    // The fixed id 10000 makes each new local notification replace the previous
                    // one, and it cannot clash with push ids, which are always negative.
                    notificationManager.notify(10000, notification);
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("videoId", String.valueOf(videoId));
                    properties.put("type", "normal");
                    Analytics.getInstance().onKVEvent(context, "EVENT_LOCAL_NOTIFICAITON_SHOW", properties);
                }
            }

            @Override
            public void onImageLoadFailed() {
            }
        });
    }

    /**
     * Shows a push only when the display gate is open and code 630008 has not routed the content
     * to an in-app PushEvent. The gate is open when the app is in the background or on home, or,
     * for non-IM messages, when the remote foreground flag is on. Example: a non-IM code 6105
     * message, in the foreground with the flag off, shows nothing, yet the message-count event is
     * still posted.
     */
    public static void showNotification(Application app, final NotificationMessage msg, boolean isAppGoBackGround, boolean isAppHomeGround) {
        final Context context = app.getApplicationContext();
        boolean isLocalNotification = false;
        boolean showNewsNotify = false;
        boolean isUserAllowSendNotification = true;
        String pushType = "unknown";
        // From here isLocalNotification acts as the display gate: it is true when either
        // isAppGoBackGround or isAppHomeGround is set.
        isLocalNotification = isAppGoBackGround || isAppHomeGround;
        String mMessageId = msg.getId();
        String mXYMessageId = msg.getXYMsgId();
        String msgType = msg.getType();
        int msgStyle = msg.getMsgStyle();
        String event = msg.getEvent();
        int todoCode = msg.getEventTodoCodo();//跳转到Native页面的唯一标识
        String todoContent = msg.getEventTodoContent();//事件执行内容为JSON格式
        String strImageUrl = "";
        String strThumbUrl;

        if (!TextUtils.isEmpty(event)) {
            todoCode = msg.getEventTodoCodo();//跳转到Native页面的唯一标识
            todoContent = msg.getEventTodoContent();//事件执行内容为JSON格式
        }
        // A failure while copying title and content drops the push without showing or reporting
        // it.
        try {
            refreshMessageTitleAndContent(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (!TextUtils.isEmpty(todoContent)) {
            try {
                JSONObject todoContentObject = new JSONObject(todoContent);
                strImageUrl = todoContentObject.optString("imageUrl");
                strThumbUrl = todoContentObject.optString("thumbUrl");

                msg.setStrImageUrl(strImageUrl);
                msg.setStrThumbUrl(strThumbUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (todoCode == 6105) {
            showNewsNotify = true;
            pushType = "news";
        } else if (todoCode == 630008) {
            // When AppUtils.isSupported holds, code 630008 is posted through
            // EventBusHelper.postSticky as a PushEvent instead of being shown as a notification.
            if (AppUtils.isSupported(context)) {
                PushEvent pushEvent = PushEvent.newInstance();
                pushEvent.setContent(msg.getEventTodoContent());
                EventBusHelper.getInstance().postSticky(pushEvent);
                isUserAllowSendNotification = false;
            }
        }

        if (showNewsNotify) {
            EventBusHelper.getInstance().post(NeedRequestMessageCountEvent.newInstance());
        }

        // The remote flag is read for every message but applied only to non-IM ones, so IM
        // messages depend on app state alone.
        boolean openShowForeground = RemoteConfigManager.getInstance().getBoolean2("RELEASE_NOTIFICATION_SHOW_FOREGROUND_V2_6_6");
        Logger.info(TAG, "showNotificationInForeground = " + openShowForeground);
        if (!msg.isIMMsg()) {//IM消息不需要判断远程开关
            isLocalNotification = openShowForeground || isLocalNotification;
        }
        Logger.info(TAG, "isUserAllowSendNotification = " + isUserAllowSendNotification);
        Logger.info(TAG, "isNotification = " + isLocalNotification);

        if (isUserAllowSendNotification && isLocalNotification) {
            //运营推送通用埋点
            HashMap<String, String> properties = new HashMap<>();
            properties.put("type", pushType);
            properties.put("msgId", msg.getId());
            properties.put("msgStyle", String.valueOf(msg.getMsgStyle()));
            properties.put("messageType", msg.getType());
            if (!TextUtils.isEmpty(msg.getXYMsgId())) {
                properties.put("XYMsgId", msg.getXYMsgId());
            }
            if (!TextUtils.isEmpty(msg.getPushChannel())) {
                properties.put("pushChannel", msg.getPushChannel());
            }
            // This logs the same event name that reportNotificationShow sends again after posting
            // for non-IM messages, here with msgId and without tag.
            Analytics.getInstance().onKVEvent(context, "App_Push_Notification_Show", properties);

            // initFresco runs on every displayed push, before the image load below.
            ModuleServiceMgr.getService(IAppFrameworkService.class).initFresco(app.getApplicationContext());
            Logger.info(TAG, "============= show 老的埋点位置 ================ ");

            /**
             * 定义显示通知的启动的activity
             */
            PushMsgIntent pushMsgIntent = new PushMsgIntent(msg.getType(), todoCode, event, todoContent, mMessageId, mXYMessageId, msg.getmStrMsgTag());
            // Stores the intent in the static field read by getPendingIntent.
            pendingIntent = pendingIntentCallback.getPendingIntent(context, pushMsgIntent, msg);

            /**
             * 显示存在缩略图的通知
             */
            if (!TextUtils.isEmpty(strImageUrl) && msg.getMsgStyle() > 0) {
                // The multi-style path needs both a positive msgStyle and a non-empty imageUrl; a
                // style 0 message with an image still gets the plain notification and no image is
                // loaded.
                final String pushTypeFinal = pushType;
                final PendingIntent pendingIntentFinal = pendingIntent;
                LunchHelperKt.loadImageAndShow(context, strImageUrl, msg.getStrThumbUrl(), new Function2<Bitmap, Bitmap, Unit>() {
                    @Override
                    public Unit invoke(Bitmap resource, Bitmap thumbnail) {
                        // The custom layouts need both images. If only the thumbnail loaded it
                        // becomes the large icon, and if it is null too the bundled icon is used.
                        if (resource != null && thumbnail != null) {
                            showMultipleStyleNotification(context, pushTypeFinal, msg, resource, thumbnail, pendingIntentFinal);
                        } else {
                            showNormalNotification(context, pushTypeFinal, msg, thumbnail, pendingIntentFinal);
                        }
                        return null;
                    }
                });
            }
            /**
             * 显示普通的通知
             */
            else {
                // No image is loaded here, so the bundled large icon is always used.
                sendNormalNotification(context, pushType, msg, null, pendingIntent);
            }
        }
    }

    public static String getPushTypeByCode(int todoCode) {
        String pushType = "other";
        switch (todoCode) {
            case 6105: {
                pushType = "news";
            }
            break;
            case 61003: {
                pushType = "person_page";
            }
            break;
        }
        return pushType;
    }
}
