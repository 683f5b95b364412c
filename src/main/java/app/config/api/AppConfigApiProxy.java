/*
 * Builds the JSON request bodies for the support service's config endpoints and returns the
 * replies as RxJava streams. Each public static method puts its arguments into a JSONObject,
 * leaving out optional fields by its own rule. It then gets an AppConfigService from
 * ApiClient.createService with a path constant and calls the matching method with
 * RequestSigner.buildBody(path, content), using the same constant for both. No state is kept
 * between calls, so the methods can be called in any order.
 */
package app.config.api;

import android.text.TextUtils;

import app.http.ApiClient;
import app.http.RequestSigner;

import com.dordeno.mobile.platform.support.api.model.AlgoModelResponse;
import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;
import com.dordeno.mobile.platform.support.api.model.AppContentResponse;
import com.dordeno.mobile.platform.support.api.model.AppDialogResponse;
import com.dordeno.mobile.platform.support.api.model.AppInfoResponse;
import com.dordeno.mobile.platform.support.api.model.BannerConfig;
import com.dordeno.mobile.platform.support.api.model.HDConfigResponse;
import com.dordeno.mobile.platform.support.api.model.PageElementReq;
import com.dordeno.mobile.platform.support.api.model.PageElementResp;

import brand.category.model.BrandCategoryResponse;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务端通道API的操作封装
 */
public class AppConfigApiProxy {


    /**
     * Every query here follows one pattern. It builds a JSON body and signs it through
     * RequestSigner.buildBody with that query's own path. Any exception thrown while building is
     * caught, logged and passed to Observable.error rather than rethrown. Callers therefore get failures
     * through the returned Observable, never as an exception.
     */
    public static Observable<BannerConfig> queryBanner(@NonNull String targetCountry, @NonNull String appLanguage, @NonNull int infoType, String modelCode) {
        try {
            JSONObject content = new JSONObject();
            content.put("country", targetCountry);
            content.put("lang", appLanguage);
            content.put("infoType", infoType);
            // modelCode is sent only when neither null nor empty, while country, lang and infoType
            // are always put.
            if (!TextUtils.isEmpty(modelCode)) {
                content.put("modelCode", modelCode);
            }
            // subscribeOn only sets where the subscription happens, not the thread that delivers
            // results, so callers that touch views need their own observeOn.
            return ApiClient.createService(AppConfigService.class, AppConfigService.BANNER_PATH)
                    .queryBanner(RequestSigner.buildBody(AppConfigService.BANNER_PATH,
                            content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            // This tag and message are shared by queryBanner, queryBrand and queryEfficacy, so
            // only the stack trace tells those three apart.
            Logger.warn("DemoHttpCore", "SupportApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 获取品类
     */
    public static Observable<BrandCategoryResponse> queryBrand(@NonNull String targetCountry, @NonNull String appLanguage,
                                                      String modelCode) {
        try {
            JSONObject content = new JSONObject();
            content.put("country", targetCountry);
            content.put("lang", appLanguage);
            // The modelCode rule is the same as in queryBanner, but this body has no infoType.
            if (!TextUtils.isEmpty(modelCode)) {
                content.put("modelCode", modelCode);
            }
            return ApiClient.createService(AppConfigService.class, AppConfigService.BRAND_PATH)
                    .queryBrand(RequestSigner.buildBody(AppConfigService.BRAND_PATH,
                            content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "SupportApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * @param targetCountry  国家区域信息
     * @param appLanguage    语言类型
     * @param deliveryType   投放类型，默认0，为0时不传
     * @param detailDelivery 详细投放，默认空，为空时不传
     * @param isNewUser      是否是新用户，由调用方自行判断传入
     */
    public static Observable<AppConfigResponse> queryEfficacy(String targetCountry, String appLanguage, int deliveryType, String detailDelivery, boolean isNewUser) {
        try {
            JSONObject content = new JSONObject();
            content.put("country", targetCountry);
            content.put("lang", appLanguage);
            // userType is always sent: 1 for a new user and 2 otherwise.
            content.put("userType", isNewUser ? 1 : 2);
            // 0 means not set, so deliveryType 0 leaves the key out while, for example, 3 sends
            // deliveryType 3.
            if (deliveryType != 0)
                content.put("deliveryType", deliveryType);
            // Only null is filtered here, so an empty detailDelivery is still sent, unlike the
            // TextUtils.isEmpty checks in the other methods.
            if (detailDelivery != null)
                content.put("detailDelivery", detailDelivery);
            return ApiClient.createService(AppConfigService.class, AppConfigService.EFFICACY_PATH)
                    .queryEfficacy(RequestSigner.buildBody(AppConfigService.EFFICACY_PATH,
                            content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "SupportApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    /**
     * 获取服务端可配置元素
     */
    public static Single<PageElementResp> queryPageElement(PageElementReq targetCountry) {
        // A null targetCountry throws NullPointerException at the first field read, and the catch
        // below turns it into Single.error.
        try {
            JSONObject content = new JSONObject();
            content.put("countryCode", targetCountry.countryCode);
            // deliveryType is always sent here, even when it is 0, unlike in queryEfficacy.
            content.put("deliveryType", targetCountry.deliveryType);
            if (!TextUtils.isEmpty(targetCountry.detailDelivery)) {
                content.put("detailDelivery", targetCountry.detailDelivery);
            }
            // pageKeys is sent only when it is non-null and non-empty, and the keys are copied
            // into the JSONArray in array order.
            if (targetCountry.pageKeys != null && targetCountry.pageKeys.length > 0) {
                JSONArray pageKeys = new JSONArray();
                for (String key : targetCountry.pageKeys) {
                    pageKeys.put(key);
                }
                content.put("pageKeys", pageKeys);
            }
            // This query yields a Single, not an Observable, to match AppConfigService.queryPageElement.
            return ApiClient.createService(AppConfigService.class, AppConfigService.PAGE_ELEMENT_PATH)
                    .queryPageElement(RequestSigner.buildBody(AppConfigService.PAGE_ELEMENT_PATH, content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "getPageElementConfig->e=" + e.getMessage(), e);
            // Single.error is returned instead of Observable.error to match this method's Single
            // return type.
            return Single.error(e);
        }
    }

    public static Observable<AlgoModelResponse> queryAlgoModel(int modelPlatform, int modelAccuracy, int algoType, String modelVersion,String country) {
        try {
            // All five fields are put without checks, and org.json's put removes a key whose value
            // is null, so a null modelVersion or country is simply left out of the body.
            JSONObject content = new JSONObject();
            content.put("modelPlatform", modelPlatform);
            content.put("modelAccuracy", modelAccuracy);
            content.put("algoType", algoType);
            content.put("modelVersion", modelVersion);
            content.put("country", country);
            return ApiClient.createService(AppConfigService.class, AppConfigService.ALGO_MODEL_PATH)
                    .queryAlgoModel(RequestSigner.buildBody(AppConfigService.ALGO_MODEL_PATH,
                            content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "queryAlgoModel->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<AppContentResponse> queryContent(int versonCode, long version) {
        try {
            JSONObject content = new JSONObject();
            // versonCode is sent under the key "type", and version is sent as a long.
            content.put("type", versonCode);
            content.put("version", version);
            return ApiClient.createService(AppConfigService.class, AppConfigService.CONTENT_PATH)
                    .queryContent(RequestSigner.buildBody(AppConfigService.CONTENT_PATH, content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "queryAppInfo->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<AppDialogResponse> queryDialog(@NonNull String targetCountry, @NonNull String appLanguage) {
        try {
            JSONObject content = new JSONObject();
            content.put("country", targetCountry);
            content.put("lang", appLanguage);
            return ApiClient.createService(AppConfigService.class, AppConfigService.DIALOG_PATH)
                    .queryDialog(RequestSigner.buildBody(AppConfigService.DIALOG_PATH,
                            content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "queryAppDialog->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<AppInfoResponse> queryAppInfo(String pkgName, @NonNull String targetCountry, @NonNull String appLanguage) {
        try {
            JSONObject content = new JSONObject();
            // pkgName is sent under the key "advertiseType".
            content.put("advertiseType", pkgName);
            content.put("country", targetCountry);
            content.put("lang", appLanguage);
            return ApiClient.createService(AppConfigService.class, AppConfigService.APP_INFO_PATH)
                    .queryAppInfo(RequestSigner.buildBody(AppConfigService.APP_INFO_PATH,
                            content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "queryAppInfo->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<HDConfigResponse> queryHdConfig(String engineVersion) {
        try {
            JSONObject content = new JSONObject();
            // engineVersion is the only field, so by the same org.json rule a null value yields an
            // empty body.
            content.put("engineVersion", engineVersion);
            return ApiClient.createService(AppConfigService.class, AppConfigService.HD_CONFIG_PATH)
                    .queryHdConfig(RequestSigner.buildBody(AppConfigService.HD_CONFIG_PATH, content)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "queryHdConfig->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
