/*
 * Builds the JSON parameters for hot-template and order-config queries and stores their responses
 * in a JsonUtils cache group. Base parameters carry country "IN" and, when the setting service is
 * available, the community language; hot-template parameters add topNum and groupCode, and for a
 * narrow set of newly installed users also template fields from the install referrer. Cache keys
 * join a prefix with params.toString() through XYUtils.encodeKey, so a lookup only finds entries
 * stored with parameters that print the same text.
 */
package network;

import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.utils.InstallInfo;
import app.utils.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.privatra.jallarix.common.utils.XYUtils;
import com.dordeno.dorritro.entity.HotTemplateBean;
import com.dordeno.dorritro.entity.TemplateOrderResponse;
import com.dordeno.dorritro.home.viewmodel.HotTemplateHelper;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.IAppFrameworkService;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateOrderCache {

    /**
     * Public and non-final: any change moves every read and write in this class to another cache
     * group.
     */
    public static String cacheGroup = "TEMPLATE_ORDER_V4";

    /**
     * 创建热门模板的参数
     */
    public static JSONObject buildHotTemplateParams(String topCategory, int number) {
        JSONObject params = new JSONObject();
        try {
            params.put("country", "IN");
            IModuleSettingService moduleSettingService = ModuleServiceMgr.getService(IModuleSettingService.class);
            // If the setting service is missing, lang is left out, and the request and cache key
            // differ from ones built with it.
            if (null != moduleSettingService) {
                params.put("lang", moduleSettingService.getCommunityLanguage(AppContext.getContext()));
            }
            // The count is sent as text, e.g. 20 becomes "20".
            params.put("topNum", String.valueOf(number));
            params.put("groupCode", topCategory);
            addRegionParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Same country and language fields as the hot-template parameters, without topNum, groupCode
     * or region fields.
     */
    public static JSONObject buildBaseParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("country", "IN");
            IModuleSettingService moduleSettingService = ModuleServiceMgr.getService(IModuleSettingService.class);

            if (null != moduleSettingService) {
                params.put("lang", moduleSettingService.getCommunityLanguage(AppContext.getContext()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Adds fields only when every check passes: install within a day, plan C open, framework
     * service and referrer present, a non-empty adset, and a matching campaign or adset.
     */
    private static void addRegionParams(final JSONObject params) throws JSONException {
        long installTime = InstallInfo.getFirstInstallTime(AppContext.getContext(), AppContext.getContext().getPackageName());
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in int arithmetic before
        // widening to long.
        long max = 1000 * 60 * 60 * 24;
        // Installed 25 h ago gives 90,000,000 ms, which is more than the limit, so nothing is
        // added; exactly 24 h still passes because the test is strictly greater.
        if (Math.abs(System.currentTimeMillis() - installTime) > max) {
            return;
        }
        if (!HotTemplateHelper.INSTANCE.isOpenNewUserPlanC()) {
            return;
        }
        //仅仅是新用户的
        IAppFrameworkService service = ModuleServiceMgr.getService(IAppFrameworkService.class);
        if (service == null) {
            return;
        }
        // The backup copy of the install referrer is read; a null result adds nothing.
        JSONObject referrerJSONObject = service.getInstallReferrerJSONObjectBackUp();
        if (referrerJSONObject == null) {
            return;
        }

        String adsetName = referrerJSONObject.optString("adset");
        if (TextUtils.isEmpty(adsetName)) {
            return;
        }
        String campaignName = referrerJSONObject.optString("campaign");
        // Campaign names match ignoring case, e.g. "VideoPage" passes, but the "0x" adset prefix
        // is case-sensitive, so "0XABC" alone does not.
        if (!"videoPage".equalsIgnoreCase(campaignName) &&
                !"localTemplateVideo".equalsIgnoreCase(campaignName) &&
                !"vid2mast".equalsIgnoreCase(campaignName) &&
                !adsetName.startsWith("0x")) {
            return;
        }
        // All four fields are strings, e.g. enableTemplateUVSort becomes "true".
        params.put("enableTemplateUVSort", String.valueOf(true));
        params.put("templateCode", adsetName);
        params.put("classTopNum", String.valueOf(HotTemplateHelper.INSTANCE.getN1()));
        params.put("tagsTopNum", String.valueOf(HotTemplateHelper.INSTANCE.getN2()));
    }

    /**
     * Returns false when either side is null, including when both are; otherwise it compares with
     * response1's equals.
     */
    public static boolean isSameOrder(TemplateOrderResponse response1, TemplateOrderResponse response2) {
        if (response1 != null && response2 != null) {
            return Objects.equals(response1, response2);
        } else {
            return false;
        }
    }

    /**
     * The key must be built from parameters that print the same as the ones given to
     * cacheHotTemplates; the cast to a list is unchecked.
     */
    public static List<HotTemplateBean> getCachedHotTemplates(JSONObject params) {
        return (List<HotTemplateBean>) JsonUtils.getCacheByType(cacheGroup, XYUtils.encodeKey("HotTemplate_" + params.toString()), new TypeToken<List<HotTemplateBean>>() {
        }.getType());
    }

    /**
     * Uses the "TemplateOrder_" prefix, so order and hot-template entries for the same params
     * never share a key.
     */
    public static TemplateOrderResponse getCachedTemplateOrder(JSONObject params) {
        return JsonUtils.getCacheByClass(cacheGroup, XYUtils.encodeKey("TemplateOrder_" + params.toString()), TemplateOrderResponse.class);
    }

    /**
     * Pairs with getCachedHotTemplates; the list is stored under the same prefixed, encoded key.
     */
    public static void cacheHotTemplates(JSONObject params, List<HotTemplateBean> hotTemplateBeans) {
        JsonUtils.putCache(cacheGroup, XYUtils.encodeKey("HotTemplate_" + params.toString()), hotTemplateBeans);
    }

    /**
     * Pairs with getCachedTemplateOrder in the same cache group.
     */
    public static void cacheTemplateOrder(JSONObject params, TemplateOrderResponse response) {
        JsonUtils.putCache(cacheGroup, XYUtils.encodeKey("TemplateOrder_" + params.toString()), response);
    }

}
