package app.home.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.core.base.context.AppContext;
import app.utils.DeviceInfo2;
import app.utils.FileUtils;
import app.utils.JsonUtils;
import app.utils.SpUtils;
import app.apkinfo.Analytics;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;
import app.network.core.RetrofitClient;
import app.network.config2.NetRemoteConfig;

import com.facebook.appevents.AppEventsLogger;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.selterel.garvotia.module.service.notification.INotificationService;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 首页的推送、语言、推送标签及分享等辅助逻辑
 */
@Metadata(bv = {1, 0, 3}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0011\u001a\u00020\u0010\u0012\u0006\u0010\u001b\u001a\u00020\u0017\u00a2\u0006\u0004\b\u001c\u0010\u001dJ\r\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\r\u0010\u0005\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0004J\u0015\u0010\b\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0006\u00a2\u0006\u0004\b\b\u0010\tJ\r\u0010\n\u001a\u00020\u0002\u00a2\u0006\u0004\b\n\u0010\u0004J\r\u0010\u000b\u001a\u00020\u0002\u00a2\u0006\u0004\b\u000b\u0010\u0004J\u0017\u0010\u000e\u001a\u00020\u00022\b\u0010\r\u001a\u0004\u0018\u00010\f\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0015\u0010\u0012\u001a\u00020\u00022\u0006\u0010\u0011\u001a\u00020\u0010\u00a2\u0006\u0004\b\u0012\u0010\u0013R\u0019\u0010\u0011\u001a\u00020\u00108\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u000e\u0010\u0014\u001a\u0004\b\u0015\u0010\u0016R\u0019\u0010\u001b\u001a\u00020\u00178\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0005\u0010\u0018\u001a\u0004\b\u0019\u0010\u001a\u00a8\u0006\u001e", d2 = {"Lc/s/f/l/l/e/b;", "", "Lj/u1;", "e", "()V", "b", "", "deviceId", "i", "(Ljava/lang/String;)V", "f", "g", "Landroid/content/Intent;", "intent", "a", "(Landroid/content/Intent;)V", "Landroid/content/Context;", "context", "h", "(Landroid/content/Context;)V", "Landroid/content/Context;", "d", "()Landroid/content/Context;", "Landroidx/fragment/app/FragmentActivity;", "Landroidx/fragment/app/FragmentActivity;", "c", "()Landroidx/fragment/app/FragmentActivity;", "activity", "<init>", "(Landroid/content/Context;Landroidx/fragment/app/FragmentActivity;)V", "module-home_release"}, k = 1, mv = {1, 4, 2})
public final class HomeSessionManager {

    @org.jetbrains.annotations.NotNull
    private final Context context;

    @org.jetbrains.annotations.NotNull
    private final FragmentActivity activity;

    public HomeSessionManager(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.context = context;
        this.activity = activity;
    }

    public final void handlePushIntent(@org.jetbrains.annotations.Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        String pushJson = SpUtils.getString(context, "push_json", "");
        if (!TextUtils.isEmpty(pushJson)) {
            try {
                JSONObject pushObject = new JSONObject(pushJson);
                String todoCode = pushObject.getString("todoCode");
                String todoContent = pushObject.getString("todoEvent");
                if (intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    Intrinsics.checkNotNullExpressionValue(extras, "intent.extras!!");
                    if (!extras.isEmpty()) {
                        Bundle messageExtras = intent.getExtras();
                        if ((messageExtras != null ? messageExtras.get("google.message_id") : null) != null) {
                            Bundle idExtras = intent.getExtras();
                            intent.putExtra("event_message_id", String.valueOf(idExtras != null ? idExtras.get("google.message_id") : null));
                        } else {
                            intent.putExtra("event_message_id", "-1");
                            intent.putExtra("push_type", "MIPUSH");
                        }
                    } else {
                        intent.putExtra("event_message_id", "-1");
                        intent.putExtra("push_type", "MIPUSH");
                    }
                } else {
                    intent.putExtra("event_message_id", "-1");
                    intent.putExtra("push_type", "MIPUSH");
                }
                intent.putExtra("event_todo_code", Integer.parseInt(todoCode));
                Intrinsics.checkNotNullExpressionValue(intent.putExtra("event_todo_content", todoContent), "intent.putExtra(INotific\u2026_CONTENT, strTodoContent)");
            } catch (Exception ignored) {
            } catch (Throwable throwable) {
                SpUtils.remove(context, "push_json");
                throw throwable;
            }
            SpUtils.remove(context, "push_json");
        }
    }

    public final void fetchRemoteConfig() {
        RemoteConfigManager.getInstance().fetch(it -> Logger.info(HomeConstants.TAG, " === onFetchComplete:" + it));
    }

    @org.jetbrains.annotations.NotNull
    public final FragmentActivity getActivity() {
        return this.activity;
    }

    @org.jetbrains.annotations.NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void initLanguage() {
        ILanguageService iLanguageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (iLanguageService != null) {
            String communityLanguage = iLanguageService.getCommunityLanguage(this.context);
            String languageValue = SpUtils.getString(AppContext.getContext(), "system_select_community", "");
            String defaultLanguage = "en";
            String systemLanguage = JsonUtils.getString("system_language", "en");
            String countryCode = SimCardUtil.getCountryCode(this.context);
            if (TextUtils.isEmpty(communityLanguage) || !iLanguageService.isSupportLanguage(communityLanguage)) {
                communityLanguage = systemLanguage;
            }
            String defaultCommunity = "ta";
            if (Intrinsics.areEqual("en", communityLanguage)) {
                communityLanguage = "ta";
            }
            if (TextUtils.isEmpty(languageValue)) {
                languageValue = communityLanguage;
            }
            iLanguageService.setAppLanguage(this.context, systemLanguage);
            iLanguageService.setCommunityLanguage(this.context, languageValue);
            Analytics.getUserBehaviorService().addCommonParam("language", systemLanguage != null ? systemLanguage : "en");
            Analytics.getUserBehaviorService().addCommonParam("community", languageValue != null ? languageValue : "ta");
            Analytics.getUserBehaviorService().addCommonParam("cou", countryCode);
            String appKey = DeviceInfo2.getMetaData(this.context, "JallaRix_AppKey", "");
            Analytics.getUserBehaviorService().addCommonParam("XYAppkey", appKey);
            NetRemoteConfig clientConfig = RetrofitClient.getDefaultConfig().setLanguage(systemLanguage != null ? systemLanguage : defaultLanguage);
            Intrinsics.checkNotNullExpressionValue(clientConfig, "CamdyRetrofitClient.upda\u2026\n                ?: \"en\")");
            clientConfig.setCommunityLanguage(languageValue != null ? languageValue : defaultCommunity);
        }
    }

    public final void refreshFacebookUserProperties() {
        try {
            Logger.debug("MainActivity", "start refreshFacebookUserProperties ");
            Logger.debug("MainActivity", "start refreshFacebookUserProperties : not login");
            AppEventsLogger.clearUserID();
        } catch (Exception e) {
            Logger.info("MainActivity", "refreshFacebookUserProperties ERROR : " + e.getMessage());
        }
    }

    public final void updatePushTags() {
        HashSet<String> tagSet = new HashSet<>();
        String appKey = DeviceInfo2.getMetaData(this.context, "JallaRix_AppKey", null);
        String language = JsonUtils.getString("system_language", "en");
        String country = SimCardUtil.getCountryCode(AppContext.getContext());
        String channel = RetrofitClient.getHost();
        boolean empty = TextUtils.isEmpty(appKey);
        String communityTag = "";
        // 8 位 appKey：前 6 位为版本，后 2 位为渠道号
        String appVersion;
        if (!empty && appKey.length() == 8) {
            appVersion = appKey.substring(0, 6);
        } else {
            appVersion = "";
        }
        String channelNo;
        if (!TextUtils.isEmpty(appKey) && appKey.length() == 8) {
            channelNo = appKey.substring(6, appKey.length());
        } else {
            channelNo = "";
        }
        String communityLanguage = RetrofitClient.getUploadHost();
        String deviceId = SpUtils.getString(this.context, "device_id", "");
        tagSet.add("FCM");
        if (!TextUtils.isEmpty(appKey)) {
            tagSet.add(appKey);
        }
        if (!TextUtils.isEmpty("")) {
            tagSet.add(new StringBuilder().append("AUID").append("").toString());
        }
        if (!TextUtils.isEmpty(deviceId)) {
            tagSet.add("DUID" + deviceId);
        }
        tagSet.add("Android");
        if (!TextUtils.isEmpty(language)) {
            tagSet.add(language);
        }
        if (!TextUtils.isEmpty(country)) {
            tagSet.add(country);
        } else {
            tagSet.add("IN");
        }
        if (!TextUtils.isEmpty(channel)) {
            tagSet.add("CHANNEL_" + channel);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            tagSet.add(appVersion);
        }
        if (!TextUtils.isEmpty(channelNo)) {
            tagSet.add(channelNo);
        }
        if (!TextUtils.isEmpty(communityLanguage)) {
            communityTag = "COMMUNITY_" + communityLanguage;
            tagSet.add(communityTag);
        }
        INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
        if (notificationService == null) {
            return;
        }
        Logger.info("PushTag", "language:" + language);
        Logger.info("PushTag", "country:" + country);
        Logger.info("PushTag", "appKey:" + appKey);
        Logger.info("PushTag", "appVersion:" + appVersion);
        Logger.info("PushTag", "channel:" + RetrofitClient.getHost());
        Logger.info("PushTag", "channelNo:" + channelNo);
        Logger.info("PushTag", "communityLanguage : " + communityLanguage);
        HashSet<String> defaultSet = new HashSet<>();
        HashSet<String> removedSet = new HashSet<>();
        Set<String> existSet = SpUtils.getStringSet(this.context, "PUSH_TAGS", defaultSet);
        if (!existSet.isEmpty()) {
            for (String existTag : existSet) {
                if (!tagSet.contains(existTag)) {
                    removedSet.add(existTag);
                }
            }
            if (!removedSet.isEmpty()) {
                Logger.info("=======GrowNotificaitonMgr:", "removePushTags");
            }
        }
        SpUtils.putStringSet(this.context, "PUSH_TAGS", tagSet);
        notificationService.setPushTags(tagSet);
        Logger.info("=======GrowNotificaitonMgr:", "newSet size : " + tagSet.size());
        HashMap<String, String> map = new HashMap<>();
        map.put("communityTag", communityTag);
        Analytics.getUserBehaviorService().onKVEvent(this.context, "App_Push_Community_Tag", map);
    }

    public final void shareApk(@org.jetbrains.annotations.NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            String sourceDir = packageManager.getPackageInfo(packageName, 0).applicationInfo.sourceDir;
            Logger.info("apkPath ==== ", sourceDir);
            Flowable.just(sourceDir).subscribeOn(Schedulers.io()).map(filePath -> {
                Intrinsics.checkNotNullParameter(filePath, "filePath");
                // 复制安装包到外部缓存目录后再分享
                File externalCacheDir = context.getExternalCacheDir();
                Intrinsics.checkNotNull(externalCacheDir);
                Intrinsics.checkNotNullExpressionValue(externalCacheDir, "context.externalCacheDir!!");
                String apkPath = externalCacheDir.getAbsolutePath() + "/mAst app - Status Videos & Status Downloader.apk";
                return !new File(apkPath).exists() && !FileUtils.copyFile(filePath, apkPath) ? "" : apkPath;
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(apkPath -> {
                Logger.info("copyFile ret = ", "" + apkPath);
                HashMap<String, String> map = new HashMap<>();
                map.put("operation", "open");
                Analytics.getUserBehaviorService().onKVEvent(context, "Home_ShareAPP_Operation", map);
                ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
                if (shareService != null) {
                    ShareParamsConfig config = new ShareParamsConfig().setmShareSnsType(32)
                            .addStream(new ShareStream(ShareStreamType.FILE, apkPath));
                    shareService.share(getActivity(), config, null);
                }
            }, throwable -> Logger.info("MainActivity", "share apk failed: " + throwable.getMessage()));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("MainActivity", "share apk to whatsapp failed");
        }
    }

    public final void updateDeviceId(@org.jetbrains.annotations.NotNull String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        long notDigestId = SpUtils.getLong(this.context, "device_id_not_digest", 0L);
        Analytics.getUserBehaviorService().onAliyunUpdateUserAccount(this.context, "", notDigestId);
        NetRemoteConfig clientConfig = RetrofitClient.getDefaultConfig();
        Intrinsics.checkNotNullExpressionValue(clientConfig, "CamdyRetrofitClient.updateClientConfig()");
        clientConfig.setDeviceId(deviceId);
    }
}
