/*
 * Turns link and attribution outcomes into named events, each a String-to-String map, and forwards
 * them to the one static AttributionListener registered through setEventTracker. Every report
 * method builds its map at call time and passes it to onDeepLinkData, so setEventTracker has to
 * run before reporting. Several methods return silently while no listener is set. Two static flags
 * limit the Af and Branch user-source reports to one each while the class stays loaded. Many
 * events add costTime: System.currentTimeMillis() minus MediaSourceManager.getStartTime().
 */
package app.link.track;

import android.text.TextUtils;

import app.mediasource.AttributionListener;
import app.mediasource.MediaSourceManager;

import com.dordeno.mobile.platform.link.model.ShortLinkResponse;
import com.dordeno.mobile.platform.mediasource.link.ShareLinkParams;
import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.dordeno.mobile.platform.mediasource.model.AttributionResult;
import com.dordeno.mobile.platform.mediasource.model.From;
import com.dordeno.mobile.platform.mediasource.version._MediaSourceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LinkEventLogger {

    /**
     * Set by the first reportAfUserSource call that passes its checks. Only this class can touch
     * it and it is never reset, so later calls send nothing.
     */
    private static boolean userSourceReported = false;
    /**
     * Same once-only guard as userSourceReported, applied to reportBranchUserSource.
     */
    private static boolean branchSourceReported = false;


    /**
     * Read afresh by each report, so replacing it redirects every later event.
     */
    private static AttributionListener eventTracker;


    public static void reportDeeplinkAction(HashMap<String, String> webwakeupData) {
        try {
            String todoCodeStr = webwakeupData.get("todocode");
            JSONObject todoCodeObj = null;
            todoCodeObj = new JSONObject(todoCodeStr);
            int action = todoCodeObj.optInt("a",0);

            HashMap<String,String> logDict = new HashMap<>();
            logDict.put("LinkedMe_action",""+action);
            logDict.put("costTime",""+(System.currentTimeMillis() - MediaSourceManager.getStartTime()));
            eventTracker.onDeepLinkData("Deeplink_Action",logDict);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportDevEvent(HashMap<String, String> logDict) {
        // Writes costTime into the caller's own map before forwarding it, so the passed map is
        // changed.
        logDict.put("costTime",""+(System.currentTimeMillis() - MediaSourceManager.getStartTime()));
        eventTracker.onDeepLinkData("Dev_Event_LinkedMe_Data", logDict);
    }

    public static void reportShareLinkGenerate(String longUrl, ShortLinkResponse shareLinkResponse) {
        HashMap<String, String> dict = new HashMap<>();
        dict.put("longLink", longUrl);
        // String.valueOf turns a null message into the text null. uuid and action are added from
        // the response data only when data is present.
        dict.put("code", String.valueOf(shareLinkResponse.code));
        dict.put("message", String.valueOf(shareLinkResponse.message));
        if (shareLinkResponse.data != null) {
            dict.put("uuid", String.valueOf(shareLinkResponse.data.shortUrl));
            dict.put("action", String.valueOf(shareLinkResponse.data.count));
        }
        eventTracker.onDeepLinkData("Dev_Share_Link_Generate", dict);
    }
    /**
     * Every extraInfo field is copied even when null, since HashMap accepts null values. Without
     * extraInfo, only longLink is sent.
     */
    public static void reportRestoreLongLink(String longUrl, ShareLinkParams extraInfo){
        HashMap<String, String> dict = new HashMap<>();
        dict.put("longLink",longUrl);
        if(extraInfo != null) {
            dict.put("mediaSource", extraInfo.mediaSource);
            dict.put("appName", extraInfo.appName);
            dict.put("domain", extraInfo.domain);
            dict.put("campaign", extraInfo.campaign);
            dict.put("adset", extraInfo.adset);
            dict.put("ad", extraInfo.ad);
            dict.put("extra", extraInfo.extra);
        }
        eventTracker.onDeepLinkData("Dev_Restore_Long_Link",dict);
    }

    /**
     * Same layout as reportRestoreLongLink, keyed by referer instead of longLink.
     */
    public static void reportRestoreReferer(String referer, ShareLinkParams extraInfo){
        HashMap<String, String> dict = new HashMap<>();
        dict.put("referer",referer);
        if(extraInfo != null) {
            dict.put("mediaSource", extraInfo.mediaSource);
            dict.put("appName", extraInfo.appName);
            dict.put("domain", extraInfo.domain);
            dict.put("campaign", extraInfo.campaign);
            dict.put("adset", extraInfo.adset);
            dict.put("ad", extraInfo.ad);
            dict.put("extra", extraInfo.extra);
        }
        eventTracker.onDeepLinkData("Dev_Restore_Referer",dict);
    }

    /**
     * Combines the response fields used by reportShareLinkGenerate with the extraInfo fields used
     * by reportRestoreLongLink into one event.
     */
    public static void reportShareLinkRestore(String longUrl, ShareLinkParams extraInfo, ShortLinkResponse shareLinkResponse) {
        HashMap<String, String> dict = new HashMap<>();
        dict.put("shortLinkId", longUrl);
        dict.put("code", String.valueOf(shareLinkResponse.code));
        dict.put("message", String.valueOf(shareLinkResponse.message));
        if (shareLinkResponse.data != null) {
            dict.put("longLink", String.valueOf(shareLinkResponse.data.longUrl));
            dict.put("uuid", String.valueOf(shareLinkResponse.data.shortUrl));
            dict.put("action", String.valueOf(shareLinkResponse.data.count));
        }
        if(extraInfo != null) {
            dict.put("mediaSource", extraInfo.mediaSource);
            dict.put("appName", extraInfo.appName);
            dict.put("domain", extraInfo.domain);
            dict.put("campaign", extraInfo.campaign);
            dict.put("adset", extraInfo.adset);
            dict.put("ad", extraInfo.ad);
            dict.put("extra", extraInfo.extra);
        }
        eventTracker.onDeepLinkData("Dev_Share_Link_Restore", dict);
    }
    public static void reportAfUserSource(Map<String, Object> attributionData) {


        // A call arriving while no listener is set returns before the flag is set, so a later call
        // can still report.
        if (attributionData == null || userSourceReported || eventTracker == null) {
            return ;
        }

        userSourceReported = true;

        HashMap<String, String> dict = new HashMap<>();

        //跳过空key和值为null的项
        String key;
        for( Iterator iter = attributionData.keySet().iterator(); iter.hasNext();  ) {
            key = (String) iter.next();
            // Empty keys and null values are dropped, and the rest are stringified. For example,
            // {campaign: 3, ad: null} becomes {campaign=3}.
            if (TextUtils.isEmpty(key) || attributionData.get(key) == null) {
                continue;
            }
            dict.put(key, String.valueOf(attributionData.get(key)));
        }
        eventTracker.onDeepLinkData("User_Source_AF_New_User_From", dict);
    }

    public static void reportBranchUserSource(JSONObject branchData) {
        if (branchData == null || branchSourceReported || eventTracker == null) {
            return;
        }

        branchSourceReported = true;

        HashMap<String, String> dict = new HashMap<>();
        // The whole JSON object is sent as one string under origin rather than split into separate
        // keys.
        dict.put("origin", branchData.toString());
        eventTracker.onDeepLinkData("User_Source_Branch_New_User_From", dict);
    }

    public static void reportCacheData(String json, int type) {
        if (eventTracker == null) {
            return;
        }

        HashMap<String, String> dict = new HashMap<>();
        dict.put("cache", json);
        // The type code is sent as decimal text next to the unchanged cached JSON.
        dict.put("type", type + "");
        dict.put("costTime",""+(System.currentTimeMillis() - MediaSourceManager.getStartTime()));
        eventTracker.onDeepLinkData("User_Source_Cache_Data", dict);
    }

    public static void reportDeeplinkShow(Attribution attribution, String vcmId, String todoCode,String todoContent) {
        if (eventTracker == null) {
            return;
        }

        HashMap<String, String> dict = new HashMap<>();
        // Without an attribution, only the three ms* fields are sent.
        if(attribution != null) {
            dict.put("msName", attribution.getMediaSourceName());
            dict.put("msType", String.valueOf(attribution.getMediaSourceType()));
        }
        dict.put("msVcmId", vcmId);
        dict.put("msTodoCode", todoCode);
        dict.put("msTodoContent", todoContent);

        eventTracker.onDeepLinkData("User_Source_DeepLink_Show", dict);
    }

    public static void reportDeeplinkInfo(boolean result, String upload_source, String origin, Throwable throwable) {
        HashMap<String, String> dict = new HashMap<>();
        dict.put("result", String.valueOf(result));
        // An empty or null upload_source is sent as the literal text null, so the key is always
        // present.
        dict.put("upload_source", TextUtils.isEmpty(upload_source) ? "null" : upload_source);
        dict.put("origin", origin);

        if (throwable != null) {
            // Formats the error as simple class name, a dash, then the message. For example, an
            // IOException with message timeout gives IOException-timeout.
            dict.put("errorMsg", throwable.getClass().getSimpleName() + "-" + throwable.getMessage());
        }
        dict.put("costTime",""+(System.currentTimeMillis() - MediaSourceManager.getStartTime()));
        eventTracker.onDeepLinkData("User_Source_Deeplink_Info", dict);
    }

    public static void reportAttributionDiff(Attribution useAttribution, Attribution report) {
        if (eventTracker == null) {
            return;
        }

        HashMap<String, String> dict = new HashMap<>();
        dict.put("mediaSourceNameUse", useAttribution.getMediaSourceName());
        dict.put("mediaSourceName", report.getMediaSourceName());
        eventTracker.onDeepLinkData("User_Source_Diff_Attribution", dict);
    }

    public static void reportInstallInfo(_MediaSourceInfo mediaSourceInfo) {
        if (mediaSourceInfo == null) {
            return;
        }
        HashMap<String, String> dict = new HashMap<>();
        dict.put("installTime", String.valueOf(mediaSourceInfo.a));
        dict.put("installVersionName", String.valueOf(mediaSourceInfo.b));
        dict.put("installVersionCode", String.valueOf(mediaSourceInfo.c));

        // The map is built first, but an event goes out only for FirstInstallLaunch or
        // UpgradeLaunch; any other type sends nothing.
        if (mediaSourceInfo.f == _MediaSourceInfo.Type.FirstInstallLaunch) {
            eventTracker.onDeepLinkData("User_Source_New_Install", dict);
        } else if (mediaSourceInfo.f == _MediaSourceInfo.Type.UpgradeLaunch) {
            eventTracker.onDeepLinkData("User_Source_Upgrade_Launch", dict);
        }
    }

    public static void reportOriginalInfo(boolean result, From from, String origin) {
        // Starts the retry count at 0 for a first attempt.
        reportOriginalInfoWithRetry(result, from, origin, 0);
    }

    public static void reportOriginalInfoWithRetry(boolean result, From from, String origin, int retryCounter) {

        if (eventTracker == null) {
            return;
        }

        HashMap<String, String> dict = new HashMap<>();
        dict.put("result", String.valueOf(result));
        dict.put("type", from.name());
        // from is reported by its enum constant name, and an empty or null origin becomes unknow.
        dict.put("origin", TextUtils.isEmpty(origin) ? "unknow" : origin);
        dict.put("retryCount", retryCounter + "");
        dict.put("costTime",""+(System.currentTimeMillis() - MediaSourceManager.getStartTime()));
        eventTracker.onDeepLinkData("User_Source_Original_Info", dict);
    }

    public static void reportReturnInfo(AttributionResult attributionResult) {
        if (eventTracker == null) {
            return;
        }

        HashMap<String, String> dict = new HashMap<>();
        dict.put("type", String.valueOf(attributionResult.getAttribution().getMediaSourceType()));
        dict.put("media_source_name", attributionResult.getAttribution().getMediaSourceName());
        dict.put("from", attributionResult.getFrom().name());
        dict.put("origin", attributionResult.getOrigin());

        // The deep link config fields are added only when a config is attached, and vcmId is
        // stringified.
        if(attributionResult.getDeepLinkConfigVO() != null) {
            dict.put("vcmId", String.valueOf(attributionResult.getDeepLinkConfigVO().vcmId));
            dict.put("todoCode", attributionResult.getDeepLinkConfigVO().todocode);
            dict.put("todoContent", attributionResult.getDeepLinkConfigVO().todocontent);
            dict.put("extraStr", attributionResult.getDeepLinkConfigVO().extra);
        }

        eventTracker.onDeepLinkData("User_Source_Return_Info", dict);
    }

    /**
     * Replaces the shared listener for all later reports. Passing null makes the reports that
     * check for it return early.
     */
    public static void setEventTracker(AttributionListener eventTracker) {
        LinkEventLogger.eventTracker = eventTracker;
    }
}
