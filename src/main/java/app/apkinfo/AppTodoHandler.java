/*
 * Routes a numeric action code plus a content string, usually JSON, to one app action: a hybrid
 * page, the app market, the template editor, a log upload, the main tab, the home screen with a
 * pushed message, a back-to-home event or an external browser. dispatchTodo holds the switch, and
 * the helpers below do the work for each code; handleTodo only forwards to it. After the switch,
 * every call, matched or not, is reported as one App_Jump_TodoCode key-value analytics event. That
 * event carries the code, the content and, when an extra bundle is given, its "from" value.
 */
package app.apkinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.dorritro.eventbus.NeedBackToHomeEvent;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.EventBusHelper;
import app.model.PushMessageEvent;
import app.device.identity.DeviceIds;
import app.asset.AppVersionUtils;
import app.log.Logger;
import app.remoteconfig.RemoteConfigManager;
import app.core.base.context.AppContext;

public class AppTodoHandler {

    private static final String LOG_TAG = "AppTodoMgr";

    /**
     * Passes a null extra bundle and drops the result, so the analytics event for these calls
     * never gets a "from" label; the from argument here only reaches the magic preview code.
     */
    public static void handleTodo(Activity activity, int nTODOCode, String strTODOContent, String from) {
        dispatchTodo(activity, nTODOCode, strTODOContent, null, from);
    }

    /**
     * Returns true only for codes listed in the switch. Any other code does nothing, is still
     * logged, and returns false. Example: 630001 returns true with no action, while 1 returns
     * false.
     */
    public static boolean dispatchTodo(Activity activity, int nTODOCode, String strTODOContent, Bundle exBundle,
                                       String from) {
        boolean bRet = false;
        switch (nTODOCode) {
            case 902:
                // The service may be null; the bundle is still built and the call still counts as
                // handled.
                IVidHybirdService service = ModuleServiceMgr.getService(IVidHybirdService.class);
                Bundle bundle = new Bundle();
                try {
                    JSONObject jsonObject = new JSONObject(strTODOContent);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonObject.get(key);
                        // Only int, boolean, string, double and float values are copied; nested
                        // objects, arrays, JSON nulls and longs are skipped without notice.
                        if (value instanceof Integer) {
                            bundle.putInt(key, (int) value);
                        } else if (value instanceof Boolean) {
                            bundle.putBoolean(key, (boolean) value);
                        } else if (value instanceof String) {
                            bundle.putString(key, (String) value);
                        } else if (value instanceof Double) {
                            bundle.putDouble(key, (double) value);
                        } else if (value instanceof Float) {
                            bundle.putFloat(key, (float) value);
                        }
                    }
                    // Merged after the JSON keys, so a key present in both keeps the extra
                    // bundle's value.
                    if (exBundle != null) {
                        bundle.putAll(exBundle);
                    }

                    // Runs after the merge, so a url supplied by the extra bundle also has its
                    // advertising-id placeholder replaced.
                    if (bundle.getString("url") != null) {
                        bundle.putString("url",
                                replaceGaid(bundle.getString("url")));
                    }

                } catch (JSONException e) {
                    //解析失败就直接用已解析的bundle
                }

                // If the content is not valid JSON, the constructor throws before any key is
                // copied. The extra bundle is then not merged, and the page starts with an empty
                // bundle.
                if (service != null) {
                    service.startPage(activity, bundle);
                }
                bRet = true;
                break;
            case 61009:
                bRet = true;
                openMarket(activity, strTODOContent, exBundle);
                break;
            // These four codes are accepted with no action: they return true and are only logged.
            case 630000:
            case 630001:
            case 630002:
            case 630003:
                bRet = true;
                break;
            case 630006:
                bRet = true;
                openMagicPreview(activity, strTODOContent, from);
                break;
            case 61008:
                bRet = true;
                uploadLog(strTODOContent);
                break;
            case 630007:
                bRet = true;
                CreatorRouter.openMainTabWithData(activity, strTODOContent);
                break;
            case 630008:
                bRet = true;
                openHomeWithEvent(activity, nTODOCode, strTODOContent, exBundle);
                break;
            case 62001:
                bRet = true;
                EventBusHelper.getGlobalBus().post(NeedBackToHomeEvent.newInstance("todoCode"));
                break;
            case 680001:
                bRet = true;
                openInBrowser(activity, nTODOCode, strTODOContent, exBundle);
                break;
        }

        HashMap<String, String> labels = new HashMap<>();
        labels.put("code", String.valueOf(nTODOCode));
        labels.put("content", String.valueOf(strTODOContent));
        if (exBundle != null) {
            // A missing or empty "from" in the extra bundle is recorded as "emptyFrom"; without an
            // extra bundle the label is left out, and a null content is logged as the text "null".
            labels.put("from", (exBundle.getString("from") == null || exBundle.getString("from").isEmpty())
                                ? "emptyFrom" : exBundle.getString("from"));
        }

        if (Analytics.getUserBehaviorService() != null) {
            Analytics.getUserBehaviorService().onKVEvent(activity, "App_Jump_TodoCode", labels);
        }

        return bRet;
    }

    /**
     * Replaces every "{gaid}" in any letter case, and every "<gaid>" in exact case, with the
     * device advertising id, or with "0" when none is available. Example: "a?id={GAID}&b=<gaid>"
     * with no id becomes "a?id=0&b=0". Empty or null input comes back as is.
     */
    public static String replaceGaid(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String gaId = DeviceIds.getAdvertisingId(AppContext.getContext());
        if (TextUtils.isEmpty(gaId)) {
            gaId = "0";
        }

        url = url.replaceAll("(?i)\\{gaid\\}", gaId);
        url = url.replaceAll("<gaid>", gaId);

        return url;
    }


    //当前版本不高于maxVersion时跳转到应用市场
    private static void openMarket(Activity activity, String todoContent, Bundle exBundle) {
        // The package to open is taken from the JSON "package", then the remote config value, then
        // this app's own package name. Example: version code 120 with maxVersion "120" opens the
        // market page, while 121 does nothing. A missing or non-numeric maxVersion, or a device
        // with no market handler, throws into the catch-all.
        if (!TextUtils.isEmpty(todoContent)) {
            try {
                JSONObject jsonObject = new JSONObject(todoContent);
                String maxVersion = jsonObject.optString("maxVersion");
                String packageName = jsonObject.optString("package");
                int currentVersionCode = AppVersionUtils.getVersionCode(activity);

                if (currentVersionCode <= Integer.valueOf(maxVersion)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = RemoteConfigManager.getInstance().getString("RELEASE_MARKET_APP_ID_V_2_0");
                    }
                    intent.setData(Uri.parse("market://details?id=" + (TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName)));
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    //跳转到magic特效
    public static void openMagicPreview(Activity activity, String todoContent, String from) {
        // Does nothing unless the content is JSON with a non-empty "ttid". Unless "skipHome" is
        // true, the main tab opens first; then the template editor starts for that ttid with the
        // fixed category ids from TemplateListType.mAst. The editor only starts for a
        // FragmentActivity, but the main tab may already have been opened for any activity.
        if (TextUtils.isEmpty(todoContent)) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(todoContent);
            Logger.info(LOG_TAG, "[gotoMagicPreviewPage] content: " + todoContent);
            String ttid = obj.optString("ttid");
            boolean skipHome = obj.optBoolean("skipHome", false);
            JSONObject analyseJSON = new JSONObject();
            analyseJSON.put("ttid", "asda");

            if (TextUtils.isEmpty(ttid)) {
                return;
            }

            if (!skipHome) {
                CreatorRouter.openMainTabWithData(activity, todoContent);
            }
            IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
            if (activity instanceof FragmentActivity) {
                editorService.openTemplateEditorFromBanner((FragmentActivity) activity, ttid,
                        String.valueOf(TemplateListType.mAst.tcid),
                        String.valueOf(TemplateListType.mAst.subtcid), from);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Logger.error(LOG_TAG, "[gotoMagicPreviewPage] invalid id", e);
        }
    }

    /**
     * The message is posted as a sticky event before home opens, so a subscriber that registers as
     * the home screen starts can still get it. The Intent passed is empty and carries no content.
     */
    public static void openHomeWithEvent(Activity activity, int nTODOCode, String strTODOContent, Bundle exBundle) {
        Logger.debug("AppTodoMgr", "content:" + strTODOContent);
        PushMessageEvent messageEvent = PushMessageEvent.create();
        messageEvent.setPushMessage(strTODOContent);
        EventBusHelper.getGlobalBus().postSticky(messageEvent);
        CreatorRouter.openHomeWithIntent(activity, new Intent());
    }

    /**
     * Opens the JSON "url", after advertising-id replacement, with ACTION_VIEW. An empty browser
     * value, or "chrome" in any case, pins the intent to the Chrome package. If that package can't
     * handle it, the ActivityNotFoundException is caught and an unpinned intent lets the system
     * pick a handler. Any other browser value leaves the intent unpinned from the start, and an
     * empty url opens nothing.
     */
    public static void openInBrowser(Activity activity, int nTODOCode, String strTODOContent, Bundle exBundle) {
        Logger.debug(LOG_TAG, "openInBrowser content:" + strTODOContent);
        if (!TextUtils.isEmpty(strTODOContent)) {
            try {
                JSONObject jsonObject = new JSONObject(strTODOContent);
                String url = jsonObject.optString("url");
                url = replaceGaid(url);
                String browser = jsonObject.optString("browser");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (TextUtils.isEmpty(browser) || "chrome".equalsIgnoreCase(browser)) {
                        intent.setPackage("com.android.chrome");
                    }
                    try {
                        activity.startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the JSON "date" value, or an empty string when absent, to the log upload service when
     * one is registered; content that isn't valid JSON is only logged.
     */
    private static void uploadLog(String todoContent) {
        try {
            JSONObject jsonObject = new JSONObject(todoContent);
            String date = jsonObject.optString("date");
            ILogUploadService service = ModuleServiceMgr.getService(ILogUploadService.class);
            if (service != null) {
                service.upload(date);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.printError("todoContent is illegal: " + todoContent);
        }
    }

}
