package com.selterel.module.app.fragment;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.common.DeviceUtils;
import app.utils.DeviceInfo2;
import app.utils.BuildConfig;
import app.utils.JsonUtils;
import lib.util.common.android.base.PushManager;
import app.utils.SpUtils;
import lib.platform.common.stat.core.StatHelper;
import lib.platform.common.stat.core.StatListener;
import lib.platform.common.stat.core.StatParams;
import app.http.ApiClient;
import app.network.ServerEnvironment;
import app.http.HostConfig;
import app.http.NetworkConfig;
import net.jalvovia.monitor.EventListener;
import app.monitor.report.EventReporter;
import lib.platform.device.info.core.serial.DeviceInfo;
import app.apkinfo.AppTodoHandler;
import app.apkinfo.Analytics;
import lib.platform.framework.apm.ApmHelper;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.language.LanguageHelper;
import lib.platform.framework.status.AppStatus;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;
import app.network.core.RetrofitClient;
import app.network.core.LogProxy;
import app.network.core.BaseService;
import app.network.config2.NetRemoteConfig;
import app.net.urls.BaseUrls;
import lib.module.push.core.message.manager.PushConfig;
import app.push2.PushListenerHolder;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.dordeno.dorritro.eventbus.NetworkErrorEvent;
import com.dordeno.dorritro.router.AdvanceRouterMapXML;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.task.ThreadPoolTaskManagerKt;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.common.service.veldatro.IVeldaTroService;
import com.selterel.garvotia.module.service.IAppPageRecorderService;
import com.selterel.garvotia.module.service.IRemoteConfigURLService;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.NotificationListener;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterAppNoLazyFramework extends AdvanceRouterMapXML {

 /**
  * Starts from AppStatus.create(true, false) and is replaced by onAppStatusEvent;
  * showPushNotification reads its smallIconRes and colorRes at display time.
  */
 private AppStatus appStatus = AppStatus.create(true, false);
 /**
  * Set in onCreate, which throws if the lookup yields null, so push display code dereferences it
  * without a check; it must not run before onCreate.
  */
 private INotificationService notificationService;
 /**
  * Set and null-checked in onCreate; the push report, token refresh and StatHelper listener all
  * call it directly.
  */
 private XYUserBehaviorService userBehaviorService;
 /**
  * Runs on the report executor. Empty message fields are left out of the tag map, while "type" is
  * always "unknown" and msgStyle is whatever showPushNotification set beforehand.
  */
 private void reportPushReceived(NotificationMessage msg) {
 Logger.debug("AdvanceRouterMapXMLV2", Thread.currentThread().getId()+ " name:"+Thread.currentThread().getName());
 //收到消息时上报
 String messageId = msg.getXYMsgId();
 String mstrMsgTag = msg.getmStrMsgTag();
 String pushChanel=msg.getPushChannel();
 String type=msg.getType();
 HashMap<String, String> tpTags = new HashMap<>();
 tpTags.put("type", "unknown");
 tpTags.put("msgStyle", String.valueOf(msg.getMsgStyle()));
 if(!TextUtils.isEmpty(messageId)){
  tpTags.put("XYMsgId", messageId);
 }
 if(!TextUtils.isEmpty(mstrMsgTag)){
  tpTags.put("tag", mstrMsgTag);
 }
 if(!TextUtils.isEmpty(type)){
  tpTags.put("messageType", type);
 }
 if(!TextUtils.isEmpty(pushChanel)){
  tpTags.put("pushChannel", pushChanel);
 }

 userBehaviorService.onKVEvent(AppContext.getContext(), "App_Push_Notification_Recive", tpTags);
 // Push channel code: MIPUSH gives 4, FCM gives 6, anything else including null stays 0. For
 // example, an FCM message with an empty id reports reportPushEvent(0, "-1", 6).
 int channel=0;
 if("MIPUSH".equals(msg.getPushChannel())){
  channel=4;
 }else if("FCM".equals(msg.getPushChannel())){
  channel=6;
 }
 StatHelper.reportPushEvent(0, !TextUtils.isEmpty(msg.getXYMsgId()) ? msg.getXYMsgId() : "-1", channel);
 }

 /**
  * The message object is shared with the caller, so its style must already be set before this is
  * scheduled, because the task reads getMsgStyle later.
  */
 private void handlePushAsync(final NotificationMessage msg){
 //异步操作
 ThreadPoolTaskManagerKt.reportExecutor().execute(new Runnable() {
  @Override
  public void run() {
   reportPushReceived(msg);
  }
 });
 }
 /**
  * The remote-config URL service is optional; when it is not registered this is a no-op.
  */
 private void refreshRemoteConfig() {
 IRemoteConfigURLService remoteConfigURLService = ModuleServiceMgr.getService(IRemoteConfigURLService.class);
 if (remoteConfigURLService != null) {
  remoteConfigURLService.refreshConfig();
 }
 }
 private void showPushNotification(NotificationMessage msg) {
 // Debug builds read the debug key and release builds the release key. The value is expected to be
 // a JSON object holding "push_style".
 String push_style = BuildConfig.DEBUG ? RemoteConfigManager.getInstance().getString2("debug_push_show_style_1_1_1") : RemoteConfigManager.getInstance().getString2("RELEASE_PUSH_SHOW_STYLE_1_1_1");
 Logger.debug("pushStyle", "push_style : " + push_style);
 int show_style = -1;

 if (!TextUtils.isEmpty(push_style)) {
  try {
   JSONObject jsonObject = new JSONObject(push_style);
   // optInt returns 0 when "push_style" is absent, so {} yields style 0. Only malformed JSON or an
   // empty value leaves -1 and reaches the fallback below.
   show_style = jsonObject.optInt("push_style");
   msg.setMsgStyle(show_style);
   SpUtils.putInt(AdvanceRouterMapXML.applicationContext.getApplicationContext(), "SP_KEY_PUSH_STYLE", show_style);
  } catch (JSONException e) {
   e.printStackTrace();
  }
 }


 // Fallback for an empty or unparsable config: style 0 is both set on the message and persisted,
 // so the message and SP_KEY_PUSH_STYLE always agree.
 if (show_style == -1) {
  msg.setMsgStyle(0);
  SpUtils.putInt(AdvanceRouterMapXML.applicationContext.getApplicationContext(), "SP_KEY_PUSH_STYLE", 0);
 }
 // Reporting is scheduled after the style is fixed and before display, so the report includes the
 // final msgStyle.
 handlePushAsync(msg);

 if(msg.getEventTodoCodo()==61008){
  AppTodoHandler.handleTodo(null, msg.getEventTodoCodo(), msg.getEventTodoContent(), "notification");
 }else{
  notificationService.showNotification((Application) applicationContext, msg, appStatus.smallIconRes, appStatus.colorRes);
 }
 }

 /**
  * Static entry point used by the push listener to hand a message to a given instance.
  */
 public static void onPushReceived(RouterAppNoLazyFramework app, NotificationMessage msg) {
 app.showPushNotification(msg);
 }

 public static  Context getAppContext() {
 return applicationContext;
 }

 /**
  * Static accessor used from the listener's anonymous class to reach the instance's service.
  */
 public static  XYUserBehaviorService getUserBehaviorService(RouterAppNoLazyFramework app) {
 return app.userBehaviorService;
 }

 private BaseUrls createBaseUrlConfig() {
 IVeldaTroService veldaTroService = ModuleServiceMgr.getService(IVeldaTroService.class);
 // A mock base URL from the veldatro service replaces all four URLs. With no service or no mock,
 // null is passed and the client keeps its own URL config.
 if (veldaTroService != null && veldaTroService.getMockBaseUrl() != null) {
  BaseUrls urlConfig = new BaseUrls();
  urlConfig.baseUrl = veldaTroService.getMockBaseUrl().baseUrl;
  urlConfig.middleBaseUrl = veldaTroService.getMockBaseUrl().middleBaseUrl;
  urlConfig.supportBaseUrl = veldaTroService.getMockBaseUrl().supportBaseUrl;
  urlConfig.templateBaseUrl = veldaTroService.getMockBaseUrl().templateBaseUrl;
  return urlConfig;
 }
 return null;
 }

 /**
  * Builds "mAst/" plus the installed versionName. Any failure, such as a missing package entry,
  * falls back to plain "mAst".
  */
 private String getUserAgent() {
 try {
  String pkg = AppContext.getContext().getPackageName();
  String versionName = AppContext.getContext().getPackageManager().getPackageInfo(pkg, 0).versionName;
  return "mAst/" + versionName;
 } catch (Exception e) {
  e.printStackTrace();
  return "mAst";
 }
 }

 /**
  * Despite the name, this schedules PushManager.init on the background executor. The catch only
  * sees scheduling failures, not exceptions thrown inside the task.
  */
 private void initAdId() {
 try {
  ThreadPoolTaskManagerKt.backgroundExecutor().execute(new Runnable() {
   @Override
   public void run() {
    PushManager.init(AppContext.getContext());
   }
  });
 } catch (Exception e) {
  e.printStackTrace();
 }

 }
 /**
  * Reads a public static field of the app's BuildConfig by reflection. It first tries the
  * BuildConfig under the runtime package name and then a fixed class name. It returns null for a
  * missing class, a missing field or an access error, so null is also what a caller sees on
  * failure.
  */
 @Override
 public Object getBuildConfigValue(Context context, String key) {
 try {
  String packageName = context.getPackageName();
  Class<?> clazz;
  try {
   clazz = Class.forName(packageName + ".BuildConfig");
  } catch (ClassNotFoundException e) {
   // If this class is missing too, its ClassNotFoundException reaches the outer catch and the
   // method returns null.
   clazz = Class.forName("com.privatra.status.video.edit.BuildConfig");
  }
  Field field = clazz.getField(key);
  return field.get(null);
 } catch (ClassNotFoundException e) {
  Logger.error("AdvanceRouterMapXMLV2", "getBuildConfigValue ClassNotFoundException", e);
 } catch (NoSuchFieldException e) {
  Logger.error("AdvanceRouterMapXMLV2", "getBuildConfigValue NoSuchFieldException", e);
 } catch (IllegalAccessException e) {
  Logger.error("AdvanceRouterMapXMLV2", "getBuildConfigValue IllegalAccessException", e);
 }
 return null;
 }
 private void initPushNotification() {
  // startTime only feeds the elapsed-time debug logs below.
  long startTime = System.currentTimeMillis();
  Logger.debug("AdvanceRouterMapXMLV2", "GrowNotificaitonMgr.getInstance().init timestamp:" + (System.currentTimeMillis() - startTime));
 //s设置解析监听
 PushListenerHolder.getInstance().setListener(new NotificationListener() {
  @Override
  public void onMessageReceived(NotificationMessage msg) {
   // Null messages are dropped before any logging or display.
   if (msg == null) {
    return;
   }

   Logger.info("AdvanceRouterMapXMLV2", "refreshToken: onMessageReceived");
   Logger.info("refreshToken", "message: " + msg.toString());
   onPushReceived(RouterAppNoLazyFramework.this, msg);
  }

  @Override
  public void onTokenRefresh(String token) {
   // Each new token is reported as an Event_App_Push_Tag_Refresh event under the key "pushToken".
   Logger.verbose("AdvanceRouterMapXMLV2", "onTokenRefresh refreshToken: " + token);
   HashMap<String, String> tags = new HashMap<>();
   tags.put("pushToken", token);
   getUserBehaviorService(RouterAppNoLazyFramework.this).onKVEvent(getAppContext(), "Event_App_Push_Tag_Refresh", tags);
  }
 });
  Logger.debug("AdvanceRouterMapXMLV2", "GrowNotificaitonMgr. setNotificationListener timestamp:" + (System.currentTimeMillis() - startTime));
 //注册推送通知
  notificationService.init(applicationContext);
  Logger.debug("AdvanceRouterMapXMLV2", "iNotificationService.init timestamp:" + (System.currentTimeMillis() - startTime));

 }

 private void initAnalytics() {
 // StatHelper setup is skipped when the stored start cost is above 4000. A missing value reads as
 // 0 and exactly 4000 still initialises.
 long lastStartCostTime = JsonUtils.getLong("sp_key_last_start_cost_timev118", 0L);
    if (lastStartCostTime > 4000) {
        return;
    }
  StatParams statParams = new StatParams.Builder()
   .setChannel(PushConfig.getInstance().getAppId())
   .setAppKey(PushConfig.getInstance().getAppKey()).setListener(new StatListener() {
    @Override
    public void onEvent(String eventId, HashMap keys) {
     userBehaviorService.onKVEvent(AppContext.getContext(), eventId, keys);
    }
   }).setDebug(true)
   .setVersion(PushConfig.getInstance().getRegion())
   .build();

  StatHelper.init(applicationContext, statParams);
  }
 private void initBusinessMonitor() {
  // Business monitor events go to Analytics under their own id and are also logged at debug level.
  EventReporter.setReporter((eventId, params) -> {
  Analytics.getInstance().onKVEvent(AppContext.getContext(), eventId, params);
  Logger.debug("AdvanceRouterMapXMLV2", "QuBusinessMonitor onKVEvent:" + eventId + " params:" + params);
  });
  }
 private void initFirebase() {
  // If getInstance throws, for example because no default FirebaseApp exists yet, the catch
  // initialises Firebase instead.
  try {
   if (FirebaseApp.getInstance() == null)
    FirebaseApp.initializeApp(applicationContext);
  } catch (Exception e) {
   FirebaseApp.initializeApp(applicationContext);
  }
        // Remote config debug mode is on when either the build is debug or REMOTE_CONFIG_DEBUG is
        // set.
        RemoteConfigManager.getInstance().initWithDebug((Application) applicationContext, BuildConfig.DEBUG|| BuildConfig.REMOTE_CONFIG_DEBUG);
        // The fetch result is passed on, but onConfigChanged refreshes the URL config whether or
        // not the fetch succeeded.
        RemoteConfigManager.getInstance().fetch(is_succeed -> onConfigChanged(is_succeed));

 }

 /**
  * Runs synchronously in onCreate. The remote-config URL refresh is scheduled first so it runs in
  * parallel with the client setup below.
  */
 private void initRetrofit() {
 boolean releaseVersion = !BuildConfig.DEBUG;
 boolean enableLogInRelease = BuildConfig.NETWORK_LOG;
 final boolean finalReleaseVersion = releaseVersion;
 final boolean finalEnableLogInRelease = enableLogInRelease;


 ThreadPoolTaskManagerKt.backgroundExecutor().execute(new Runnable() {
  @Override
  public void run() {
   refreshRemoteConfigInBackground();
  }
 });


 NetRemoteConfig builder = RetrofitClient.getDefaultConfig()
  .setReleaseVersion(finalReleaseVersion)
  .setLogEnable(finalEnableLogInRelease)
  .setInterceptorListener((url, code, errorMessage) -> {
   Logger.info("App", "url= " + url + " errorMessage= " + errorMessage);
   HashMap<String, String> maps = new HashMap<>();
   maps.put("url", url);
   maps.put("errorMsg", errorMessage);
   maps.put("errorCode", String.valueOf(code));
   Analytics.getInstance().onKVEvent(AppContext.getContext(), "App_Network_Error", maps);
   EventBusHelper.getInstance().post(NetworkErrorEvent.newInstance(url, code, errorMessage));
  })
  .setCallBackListener(new BaseService.CallBackListener() {
   @Override
   public void onError(int code, String errorMessage) {
   }

   @Override
   public void onCallError(String errorMessage) {
    // Empty or null messages are ignored; otherwise the current network type is reported with the
    // message.
    if (TextUtils.isEmpty(errorMessage)) {
     return;
    }
    HashMap<String, String> maps = new HashMap<>();
    maps.put("network", DeviceUtils.getNetworkType(AppContext.getContext()));
    maps.put("message", errorMessage);
    Analytics.getInstance().onKVEvent(AppContext.getContext(), "App_RxJava_Call_Error", maps);
   }
  })
  .setLanguage(LanguageHelper.getLanTag(AppContext.getContext()))
  .setCommunityLanguage(LanguageHelper.getCommunityLanTag(AppContext.getContext()))
  .setAppKey(DeviceInfo2.getMetaData(AppContext.getContext(), "JallaRix_AppKey", null))
  .setTrackEnabled(BuildConfig.TRACK_ENABLED)
  .setDeviceId(String.valueOf(SpUtils.getValue(AppContext.getContext(), "device_id", "")))
  .setUserAgent(getUserAgent())
  .setContext(AppContext.getContext())
  .setMockBaseUrl(createBaseUrlConfig()).setQuKVEventListener(new EventListener() {
   @Override
   public void onEvent(String eventId, HashMap<String, String> data) {
    // The service is looked up on each event and events are dropped while it is not registered.
    XYUserBehaviorService xyUserBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
    if (xyUserBehaviorService != null) {
     xyUserBehaviorService.onKVEvent(AppContext.getContext(), eventId, data);
    }
   }
  })
  // the recorded page info goes into the HTTP header of each request
  .setSupportParamsListener(() -> {
   // On first use, a DorriTroPageRecorder is created and registered when no recorder service
   // exists, so later calls find the registered instance.
   IAppPageRecorderService appPageRecorderService = ModuleServiceMgr.getService(IAppPageRecorderService.class);
   if (null == appPageRecorderService) {
    appPageRecorderService = new DorriTroPageRecorder();
    ModuleServiceMgr.getInstance().addService(IAppPageRecorderService.class.getName(), appPageRecorderService);
   }

   return appPageRecorderService.getStringForHttpHeader();
  }).setProxy(new LogProxy() {
   @Override
   public void d(String tag, String message) {
    Logger.debug(tag, message);
   }

   @Override
   public void w(String tag, String message) {
    Logger.warn(tag, message);
   }

   @Override
   public void e(String tag, String message, Throwable tr) {
    Logger.error(tag, message, tr);
   }

   @Override
   public void e(String tag, String message) {
    Logger.info(tag, message);
   }
  });
 //设置签名失败监听
 RetrofitClient.registerListener((e)->{
  XYUserBehaviorService xyUserBehaviorService= ModuleServiceMgr.getService(XYUserBehaviorService.class);
  if(xyUserBehaviorService!=null){
   HashMap<String,String> maps=new HashMap<>();
   maps.put("errorMsg",e.getMessage());
   xyUserBehaviorService.onKVEvent(AppContext.getContext(),"so_sign_error_v_2_9_4",maps);
  }
 });
 // The builder must be fully configured before this call. ApiClient is initialised only after
 // RetrofitClient.
 RetrofitClient.init(builder);
 final NetworkConfig networkConfig = new NetworkConfig();
 // Parses the literal to the int 54.
 networkConfig.sourceId = Integer.parseInt("54");
 networkConfig.appKey = DeviceInfo2.getMetaData(AppContext.getContext(), "JallaRix_AppKey", null);
 // Logging is on in any debug build, and in release only when NETWORK_LOG is set. For example, a
 // release build with NETWORK_LOG false gives false.
 networkConfig.enableLog = !finalReleaseVersion || finalEnableLogInRelease;
 networkConfig.listener = new EventListener() {
   @Override
   public void onEvent(String eventId, HashMap<String, String> data) {
    Analytics.getInstance().onKVEvent(AppContext.getContext(), eventId, data);
   }
  };
 ApiClient.init(AppContext.getContext(), networkConfig);
 // Called for each base URL name when a host is resolved. In release, the log upload path uses the
 // log domain from remote config and every other name uses the template domain, each with a fixed
 // fallback when the remote value is empty. Debug builds read a debug key and otherwise fall back
 // to ServerEnvironment(2). Because remote config is read on every call, a later fetch changes hosts
 // without restarting the app.
 ApiClient.setHostResolver(baseUrlName -> {
  HostConfig baseUrlConfig = new HostConfig();
  if (finalReleaseVersion) {
   if ("api/rest/log/upload".equalsIgnoreCase(baseUrlName)) {
    String kaka_domain = RemoteConfigManager.getInstance().getString2("RELEASE_KAKA_DOMAIN_V_4_4_7");
    if (TextUtils.isEmpty(kaka_domain)) {
       baseUrlConfig.setHost(new ServerEnvironment("http://log.example"));
    } else {
       baseUrlConfig.setHost(new ServerEnvironment(kaka_domain));
    }
   } else {
    String template_hosts = RemoteConfigManager.getInstance().getString2("RELEASE_TEMPLATE_DOMAIN_V_4_2_2");
    if (TextUtils.isEmpty(template_hosts)) {
       baseUrlConfig.setHost(new ServerEnvironment("http://assets.example"));
    } else {
       baseUrlConfig.setHost(new ServerEnvironment(template_hosts));
    }
   }
  } else {
   String template_hosts = RemoteConfigManager.getInstance().getString2("debug_template_domain_v_4_2_2");
   if (TextUtils.isEmpty(template_hosts)) {
    baseUrlConfig.setHost(new ServerEnvironment(2));
   } else {
    baseUrlConfig.setHost(new ServerEnvironment(template_hosts));
   }
  }
  // Every resolved host also carries the device serial, the SIM country and the stored
  // "system_language", which defaults to "en".
  baseUrlConfig.setDeviceId(DeviceInfo.getDeviceSerial());
  baseUrlConfig.setSimCountry(SimCardUtil.getSimCountryCode(AppContext.getContext()));
  baseUrlConfig.setLanguage(JsonUtils.getString("system_language", "en"));
  return baseUrlConfig;
 });
 }


 /**
  * Hands initAppComponents to the background executor. The catch covers only a rejected
  * submission.
  */
 private void initAppAsync() {
 try {
  ThreadPoolTaskManagerKt.backgroundExecutor().execute(new Runnable() {
   @Override
   public void run() {
    initAppComponents();
   }
  });
 } catch (Exception e) {
  e.printStackTrace();
 }
 }
 private void refreshRemoteConfigTask() {
  refreshRemoteConfig();

 }
  /**
   * Ignores is_succeed and always schedules a URL config refresh on the background executor.
   */
  private void onConfigChanged(boolean is_succeed) {
          ThreadPoolTaskManagerKt.backgroundExecutor().execute(new Runnable() {
              @Override
              public void run() {
                  refreshRemoteConfigTask();
              }
          });
      }

    private void refreshRemoteConfigInBackground() {
  refreshRemoteConfig();
    }

 /**
  * Runs off the main thread: the push listener and service first, then Firebase, which also starts
  * the remote config fetch, then the Facebook SDK.
  */
 private void initAppComponents() {
 initPushNotification();
 initFirebase();
 FacebookSdk.sdkInitialize(AppContext.getContext());
 }


 /**
  * Delivered on the main thread. The new status applies to the next notification shown, not to
  * ones already displayed.
  */
 @Subscribe(threadMode = ThreadMode.MAIN)
 public void onAppStatusEvent(AppStatus status) {
 this.appStatus = status;
 }

 /**
  * Registers with both EventBusHelper and the default EventBus, guarded against double
  * registration, before anything else. A missing service throws IllegalArgumentException and stops
  * all later setup. Network clients are built synchronously, while app components and PushManager
  * are only scheduled. Analytics, APM and the business monitor follow, each with a timestamp log
  * measured from startTime.
  */
 @Override
 public void onCreate() {
 long startTime = System.currentTimeMillis();
 if (!EventBusHelper.getInstance().isRegistered(this)) {
  EventBusHelper.getInstance().register(this);
 }
 //订阅消息
 if (!EventBus.getDefault().isRegistered(this)) {
  EventBus.getDefault().register(this);
 }
 notificationService = ModuleServiceMgr.getService(INotificationService.class);
 userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
 if (notificationService == null) {
  throw new IllegalArgumentException("INotification Service is null");
 }
 if (userBehaviorService == null) {
  throw new IllegalArgumentException("xyUserBehaviorService Service is null");
 }
 Logger.debug("AdvanceRouterMapXMLV2", "getAllService timestamp:" + (System.currentTimeMillis() - startTime));

 initRetrofit();
 Logger.debug("AdvanceRouterMapXMLV2", "initRetrofit timestamp:" + (System.currentTimeMillis() - startTime));
 initAppAsync();
 initAdId();
 Logger.debug("AdvanceRouterMapXMLV2", "initAdId timestamp:" + (System.currentTimeMillis() - startTime));
 initAnalytics();
 ApmHelper.init((Application) AppContext.getContext());
 Logger.debug("AdvanceRouterMapXMLV2", "initRemoteConfig timestamp:" + (System.currentTimeMillis() - startTime));
 initBusinessMonitor();
 Logger.debug("AdvanceRouterMapXMLV2", "initQuBusinessMonitor timestamp:" + (System.currentTimeMillis() - startTime));
 }

}
