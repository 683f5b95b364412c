/*
 * Routes push-service callbacks into app behavior through one lazily created PushManager. The push
 * client is given the listeners exposed by the getters. Push events go to handlePushEvent, which
 * binds group messages, logs receipts, forwards messages on the main thread to the
 * NotificationListener held by PushListenerHolder, or opens the home screen on a click. Any
 * push-state change triggers uploadToken, which reads stored registrations on an IO thread. For a
 * type 6 registration it passes the token to the listener and re-registers the tags saved under
 * "PUSH_TAGS" through uploadPushTags.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.utils.DeviceInfo2;
import app.utils.SpUtils;
import app.log.Logger;
import app.push.payload.PushMessage;
import app.remoteconfig.RemoteConfigManager;
import app.apkinfo.AppStartStats;
import app.apkinfo.CreatorRouter;
import app.apkinfo.Analytics;
import app.service.push.client.register.MessageHandler;
import app.service.push.client.register.PushEventInfo;
import app.service.push.client.register.PushEventListener;
import app.push.register.PushParams;
import app.push.register.PushStateListener;
import app.push.register.RegisterInfo;
import app.push.register.RegisterInfoRepository;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.utils.StatisticsUtils;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.selterel.garvotia.module.service.notification.push.NotificationListener;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
    private String TAG = "PushManager";
    private static PushManager instance;

    /**
     * The lock is taken only while no instance exists; the second null check stops two racing
     * threads from each creating one.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Branches on pushEventInfo.type: 1 records a receipt event, 0 hands the message to the
     * registered NotificationListener, and 2 saves the extras and opens the home screen. Other
     * types get only the common statistics and the group binding.
     */
    private void handlePushEvent(Context context, PushEventInfo pushEventInfo) {
        String logText = "onPushEvent：pushEventInfo extras = " + pushEventInfo.extras;
        StatisticsUtils.recordPushEvent();
        AppStartStats.reportAppStart();

        // The extras are parsed as a PushMessage; a null result skips group binding and makes the
        // receipt report "-1" as the message id.
        PushMessage message = RemoteConfigManager.parseConfig(pushEventInfo.extras, PushMessage.class);
        if (message != null) {
            // Group binding applies to types 0 and 1 only, and a message without a messageId is
            // bound as "-1".
            if (pushEventInfo.type == 1 || pushEventInfo.type == 0) {
                if ("GROUP".equals(message.pushType)) {
                    RegisterInfoRepository.bindGroup(0,
                            !TextUtils.isEmpty(message.messageId) ? message.messageId : "-1", pushEventInfo.platform);
                }
            }
        }
        if (pushEventInfo.type == 1) {
            HashMap<String, String> map = new HashMap<>();
            // Platform 4 is reported as MIPUSH, and every other platform value is reported as FCM.
            if (pushEventInfo.platform == 4) {
                map.put("pushChannel", "MIPUSH");
            } else {
                map.put("pushChannel", "FCM");
            }
            map.put("messageType", "notification_msg");
            map.put("unique_messageid", message != null ? message.pushMsgId : "-1");
            Analytics.getInstance().onKVEvent(AppContext.getContext(), "App_Push_Notification_Recive", map);
        } else if (pushEventInfo.type == 0) {
            NotificationListener listener = PushListenerHolder.getInstance().getListener();

            // Nothing is delivered when no listener is set. Otherwise the message is built and
            // delivered on the main looper, so the listener runs on the UI thread whatever thread
            // raised the event.
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationMessage notificationMessage = new NotificationMessage(pushEventInfo.type,
                                pushEventInfo.platform, pushEventInfo.title,
                                pushEventInfo.content, pushEventInfo.extras);
                        listener.onMessageReceived(notificationMessage);
                    }
                });
            }

        } else if (pushEventInfo.type == 2) {
            // Empty extras leave any previously saved "push_json" value in place.
            if (!TextUtils.isEmpty(pushEventInfo.extras)) {
                SpUtils.putString(AppContext.getContext(), "push_json", pushEventInfo.extras);
            }
            // 点击
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The message id extra is added only when the payload parsed and carried a pushMsgId.
            if (message != null && message.pushMsgId != null) {
                intent.putExtra("event_message_id", message.pushMsgId);
            }
            CreatorRouter.openHomeForResult(AppContext.getContext(), intent, -1);
        }
    }

    private PushManager() {
    }

    /**
     * Handed to the push client through getPushEventListener, so every event lands in
     * handlePushEvent.
     */
    private PushEventListener pushEventListener = new PushEventListener() {
        @Override
        public void onPushEvent(Context context, PushEventInfo info) {
            handlePushEvent(context, info);
        }
    };

    public PushEventListener getPushEventListener() {
        return pushEventListener;
    }

    /**
     * Both callbacks return false for every push type.
     */
    private MessageHandler messageListener = new MessageHandler() {
        @Override
        public boolean onPushMessage(int pushType, Object extras) {
            extras.toString();
            return false;
        }

        @Override
        public boolean onPushMessageSkipped(int pushType, Object extras) {
            return false;
        }
    };

    public MessageHandler getMessageListener() {
        return messageListener;
    }

    /**
     * Any state value triggers a full uploadToken pass.
     */
    private PushStateListener tokenListener = new PushStateListener() {
        @Override
        public void onPushState(int state) {
            uploadToken();
        }
    };


    public PushStateListener getTokenListener() {
        return tokenListener;
    }


    /**
     * Registers the given tags with the JallaRix_AppKey meta-data value, the saved device id (an
     * empty string when missing) and the community language. The language stays null when no
     * ILanguageService is available.
     */
    public void uploadPushTags(LinkedHashSet<String> pushTag) {
        String appKey = DeviceInfo2.getMetaData(AppContext.getContext(), "JallaRix_AppKey", "");
        String device = SpUtils.getString(AppContext.getContext(), "device_id", "");
        ILanguageService iLanguageService = ModuleServiceMgr.getService(ILanguageService.class);
        String communityLanguage = null;
        if(iLanguageService!=null){
            communityLanguage = iLanguageService.getCommunityLanguage(AppContext.getContext());
        }
        PushParams.Builder builder = new PushParams.Builder("54",appKey,
                device, communityLanguage,pushTag);
        PushParams pushParams = builder.build();
        RegisterInfoRepository.registerPush(AppContext.getContext(), pushParams);
    }

    /**
     * The query and its handling both run on the IO scheduler, so listener callbacks arrive off
     * the main thread; errors are only logged.
     */
    public void uploadToken() {
        RegisterInfoRepository.queryRegisterInfos(AppContext.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<List<RegisterInfo>>() {

                    @Override
                    public void onNext(List<RegisterInfo> pushTokenInfos) {
                        Logger.debug(TAG, "uploadToken onNext");
                        if (pushTokenInfos != null) {
                            for (RegisterInfo pushTokenInfo : pushTokenInfos) {
                                Logger.debug(TAG, "uploadToken =" + pushTokenInfo.registerType + " id = " + pushTokenInfo.registerId);
                                // Only type 6 entries with a non-empty id are used, and each
                                // matching entry repeats the token callback and the tag upload.
                                if (!TextUtils.isEmpty(pushTokenInfo.registerId) && pushTokenInfo.registerType == 6) {
                                    NotificationListener listener = PushListenerHolder.getInstance().getListener();
                                    // Without a listener, neither the token nor the tags are sent.
                                    if (listener != null) {
                                        listener.onTokenRefresh(pushTokenInfo.registerId);
                                        Set<String> tags = SpUtils.getStringSet(
                                                AppContext.getContext(),
                                                "PUSH_TAGS", null);
                                        // Tags are re-uploaded only when a "PUSH_TAGS" set was
                                        // saved earlier, and they are copied into the
                                        // LinkedHashSet that uploadPushTags takes.
                                        if(tags!=null){
                                            LinkedHashSet<String> pushTag = new LinkedHashSet<>(
                                                    tags);

                                            uploadPushTags(pushTag);
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "uploadToken onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug(TAG, "uploadToken onComplete");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

}
