package c.q.b.a.a.scheme;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import app.log.Logger;

import com.privatra.status.video.edit.page.SplashActivity;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class SchemeManager {
    private static final String TAG = "SchemeManager";
    private static volatile SchemeManager instance;

    private IAppFrameworkService appService;

    private SchemeManager() {
        appService = ModuleServiceMgr.getService(IAppFrameworkService.class);
        if(appService != null) {
            // The callback is empty; the referrer data is read later through
            // getInstallReferrerJSONObject.
            appService.firstLaunchNeedRequestGpInstallReferrer(detail -> {
            });
        }
    }
    /**
     * 外部获取 Scheme Listener ，统一管理 Scheme 的相关逻辑
     */
    public static SchemeListener getListener() {
        // Going through getInstance means the first call also runs the constructor and its
        // referrer request.
        return getInstance().listener;
    }

    // 外部调用使用 listener，内部使用 SchemeManager 提供的参数和方法
    private Uri pendingUri;
    /**
     * True from MainActivity's start until SplashActivity starts again; it gates all dispatch in
     * handleLaunchScheme.
     */
    private boolean mainVisible = false;
    private SchemeListener listener = new SchemeListener() {
        private static final String STARTAPP_PATH = "startapp";
        private static final String TODOCODE_PARAM = "todocode";
        private static final String USERTYPE_PARAM = "usertype";
        private static final String TEMPLATE_ID_PARAM = "template_id";
        private static final String EXTRA_PARAM = "extra";
        private static final String MEDIA_SOURCE_PARAM = "mediaSource";
        private static final String CAMPAIGN_PARAM = "campaign";
        private static final String ADSET_PARAM = "adset";
        private static final String SHARE_CAMPAIGN = "share";
        private static final String TEMPLATE_SHARE_CAMPAIGN = "templateShare";
        private static final String VIDEO_PAGE_CAMPAIGN = "videoPage";
        private static final String LOCAL_TEMPLATE_VIDEO_CAMPAIGN = "localTemplateVideo";
        private static final String VID2MAST_CAMPAIGN = "vid2mast";
        private static final String PREVIEW_TEMPLATE_CAMPAIGN = "previewTemplate";


        private void clearPendingUri() {
            pendingUri = null;
        }

        private void handleInstallReferrer(final Activity activity) {
            IAppFrameworkService appService = ModuleServiceMgr.getService(IAppFrameworkService.class);
            if (appService == null) return;
            JSONObject referrerJSON = appService.getInstallReferrerJSONObject();
            if (referrerJSON == null) return;


            Logger.debug(TAG, "处理跳转 " + referrerJSON);

            Logger.debug(TAG,
                    "google install referrerJSON: " + referrerJSON);
            // A share media source is only logged; it does not change the routing.
            if (SHARE_CAMPAIGN.equalsIgnoreCase(referrerJSON.optString(MEDIA_SOURCE_PARAM))) {
                Logger.debug(TAG, "google install ：是通过分享安装");
            }
            try {
                String campaign = referrerJSON.optString(CAMPAIGN_PARAM);
                if (VIDEO_PAGE_CAMPAIGN.equalsIgnoreCase(campaign)) {
                    Logger.debug(TAG, "google install ：从他人视频页分享 跳转");
                    if (!referrerJSON.has("extra")
                            && referrerJSON.has(ADSET_PARAM)) {
                        referrerJSON.put("extra",
                                "todocode=1201*puid=" + referrerJSON.opt(ADSET_PARAM));
                    }
                } else if (TEMPLATE_SHARE_CAMPAIGN.equalsIgnoreCase(campaign)) {
                    Logger.debug(TAG, "google install ：从模板完成页分享 跳转");
                    if (!referrerJSON.has("extra")
                            && referrerJSON.has(ADSET_PARAM)) {
                        referrerJSON.put("extra",
                                "todocode=630006*ttid=" + referrerJSON.opt(ADSET_PARAM));
                    }
                } else if (LOCAL_TEMPLATE_VIDEO_CAMPAIGN.equalsIgnoreCase(campaign)) {
                    Logger.debug(TAG, "google install ：从本地模板视频播放页分享 跳转");
                    if (!referrerJSON.has("extra")
                            && referrerJSON.has(ADSET_PARAM)) {
                        referrerJSON.put("extra",
                                "todocode=630006*ttid=" + referrerJSON.opt(ADSET_PARAM));
                    }
                } else if (VID2MAST_CAMPAIGN.equalsIgnoreCase(campaign)) {
                    Logger.debug(TAG, "google install ：从vid2mast分享 跳转");
                    if (!referrerJSON.has("extra")
                            && referrerJSON.has(ADSET_PARAM)) {
                        referrerJSON.put("extra",
                                "todocode=630006*ttid=" + referrerJSON.opt(ADSET_PARAM));
                    }
                } else if (PREVIEW_TEMPLATE_CAMPAIGN.equals(campaign)) {
                    Logger.debug(TAG, "google install ：从模版预览分享 跳转");
                    if (!referrerJSON.has("extra")
                            && referrerJSON.has(ADSET_PARAM)) {
                        referrerJSON.put("extra",
                                "todocode=630006*ttid=" + referrerJSON.opt(ADSET_PARAM));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (referrerJSON.has("extra")) {
                try {
                    Logger.verbose("InstallReferrer: extra -> " + referrerJSON.toString());
                    String extra = referrerJSON.getString("extra");
                    if (extra != null) {
                        int todocode = -1;

                        JSONObject data = new JSONObject();

                        String[] paramsArr = extra.split("\\*");
                        for (String value : paramsArr) {
                            String[] tempArr = value.split("=");
                            if (tempArr.length >= 2) {
                                if (TODOCODE_PARAM.equalsIgnoreCase(tempArr[0])) {
                                    try {
                                        todocode = Integer.valueOf(tempArr[1]);
                                    } catch (NumberFormatException e) {
                                        Logger.error(TAG, "NumberFormatException", e);
                                    }
                                } else if (USERTYPE_PARAM.equalsIgnoreCase(tempArr[0])) {
                                    String userType = tempArr[1];
                                } else if (TEMPLATE_ID_PARAM.equalsIgnoreCase(tempArr[0])) {
                                    String templateId = tempArr[1];
                                } else {
                                    try {
                                        data.put(tempArr[0], tempArr[1]);
                                    } catch (JSONException e) {
                                        Logger.error(TAG, "JSONException", e);
                                    }
                                }
                            }
                        }

                        if (todocode == -1) {
                            Logger.info(TAG, "scheme todocode is NUll:" + data.toString());
                            return;
                        }

                        PushMsgIntent pushMsgIntent = new PushMsgIntent(todocode, "", data.toString(), "google_refer_jump", "", "google_refer", "google_refer");
                        final INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
                        notificationService.handlerMsgEvent(activity, pushMsgIntent);

                        // 标记 google_refer 已经处理过了。
                        SchemeManager.this.appService.removeGoogleReferTodoCode(todocode);
                        // 清除最近缓存的 intent
                        clearPendingUri();
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, "JSONException", e);
                }
            }
        }

        @Override
        public void handleLaunchScheme(final Activity activity) {
            if (activity == null) {
                return;
            }
            if (mainVisible) {
                if (pendingUri != null
                        && pendingUri.getPath() != null
                        && pendingUri.getPath().contains(STARTAPP_PATH)) {

                    Bundle bundle = new Bundle();

                    JSONObject data = new JSONObject();
                    int todocode = -1;
                    Set<String> names = pendingUri.getQueryParameterNames();
                    for (String name : names) {
                        String value = pendingUri.getQueryParameter(name);

                        if (TODOCODE_PARAM.equalsIgnoreCase(name)) {
                            try {
                                todocode = Integer.valueOf(value);
                            } catch (NumberFormatException e) {
                                Logger.error(TAG, "NumberFormatException", e);
                            }
                        } else {
                            try {
                                bundle.putString(name, value);
                                data.put(name, value);
                            } catch (JSONException e) {
                            }
                        }
                    }

                    // As in the referrer path, returning here leaves pendingUri set.
                    if (todocode == -1) {
                        Logger.info(TAG, "scheme todocode is NUll:" + data.toString());
                        return;
                    }

                    // Scheme jumps use "scheme" sources, which sets them apart from the
                    // "google_refer" ones built for the referrer.
                    PushMsgIntent pushMsgIntent = new PushMsgIntent(todocode, "", data.toString(), "scheme_jump", "", "scheme", "scheme");
                    final INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
                    notificationService.handlerMsgEvent(activity, pushMsgIntent);

                    // 清除最近缓存的 intent
                    clearPendingUri();
                    return;

                } else {
                    // 处理 google install referrer
                    handleInstallReferrer(activity);
                }
            }
        }

        @Override
        public void updateMainVisible(Activity activity) {
            // Other activities leave the flag unchanged, so it stays true while screens opened
            // from MainActivity start.
            if (activity instanceof MainActivity) {
                mainVisible = true;
            } else if (activity instanceof SplashActivity) {
                mainVisible = false;
            }
        }

        @Override
        public void captureSplashIntent(Activity activity) {
            // Every SplashActivity creation overwrites pendingUri, with null when it was launched
            // without data.
            if (activity instanceof SplashActivity) {
                pendingUri = activity.getIntent().getData();
            }
        }
    };

    /**
     * Called by the lifecycle manager in order: captureSplashIntent on create, updateMainVisible
     * on start, handleLaunchScheme on resume.
     */
    public interface SchemeListener {
        void handleLaunchScheme(Activity activity);
        void updateMainVisible(Activity activity);
        void captureSplashIntent(Activity activity);
    }

    /**
     * 单例模式
     */
    public static SchemeManager getInstance() {
        if (instance == null) {
            synchronized (SchemeManager.class) {
                if (instance == null) {
                    instance = new SchemeManager();
                }
            }
        }
        return instance;
    }
}
