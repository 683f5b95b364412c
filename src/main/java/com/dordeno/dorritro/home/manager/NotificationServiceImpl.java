/*
 * Registers the notification service under the home route branch as a service leaf. It forwards
 * each INotificationService call to the static methods of NotificationAppMgr, except the push-tag
 * calls, which go to the IAppFrameworkService returned by ModuleServiceMgr. The instance keeps no
 * state of its own, so every call works on the static state of NotificationAppMgr.
 */
package com.dordeno.dorritro.home.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;

import java.util.HashSet;

//注册服务
@RouteNode(branch = @RouteBranch(name = "com.dordeno.dorritro.home.RouterMapHome"), leafType = LeafType.SERVICE)
public class NotificationServiceImpl implements INotificationService {

    @Override
    public void init(Context context) {
        // Creates the default and IM channels; on Android O and later, pushes need this to have
        // run before they are posted.
        NotificationAppMgr.initNotificationChannels(context);
    }

    @Override
    public void showNotification(Application app,NotificationMessage message, boolean isAppBackGround, boolean isAppHomeGround) {
        NotificationAppMgr.showNotification(app,message,isAppBackGround,isAppHomeGround);
    }


    @Override
    public void showLocalNotification(Context context, NotificationMessage msg, long videoId, boolean isShowOnForeground) {
        NotificationAppMgr.showLocalNotification(context,msg,videoId,isShowOnForeground);
    }

    /**
     * The callback is kept in a static field, so the last one set applies no matter which instance
     * set it.
     */
    @Override
    public void setPendingIntentCallback(IPendingIntentCallback pendingIntentCallback) {
         NotificationAppMgr.setPendingIntentCallback(pendingIntentCallback);
    }

    @Override
    public void clearNotification(Context context) {
        // Cancels every notification of the app, including an ongoing local one.
        NotificationAppMgr.cancelAllNotifications(context);
    }

    @Override
    public void handlerMsgEvent(Activity activity, PushMsgIntent data) {
        NotificationAppMgr.handlePushIntent(activity,data);
    }

    /**
     * The returned notification is not posted; the caller must notify it with its own id.
     */
    @Override
    public Notification getLocalNotification(Context context, NotificationMessage msg, Bitmap bitmap, boolean isShowOnForeground) {
        return NotificationAppMgr.createLocalNotification(context,msg,bitmap,isShowOnForeground);
    }

    /**
     * The tag set is passed straight through with no check here.
     */
    @Override
    public void setPushTags(HashSet<String> mSets) {
        ModuleServiceMgr.getService(IAppFrameworkService.class).setPushTags(mSets);
    }

    @Override
    public void removePushTags(@org.jetbrains.annotations.NotNull HashSet<String> mSets) {
        ModuleServiceMgr.getService(IAppFrameworkService.class).removePushTags(mSets);
    }

    @Override
    public String checkPushType(int todoCode) {
        // Returns news, person_page or other.
        return NotificationAppMgr.getPushTypeByCode(todoCode);
    }
}
