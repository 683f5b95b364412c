/*
 * Builds the form parameters that every API POST shares. It gets the API path by cutting the
 * configured base URL off the request URL, then adds country, language fields, action, app key,
 * product id and timestamp. It also adds the original body as JSON or raw text, a signature, and
 * the user id, token and device id. The middleground flag of NetRemoteConfig picks between
 * single-letter keys and named keys such as method, sign and token. The signature comes from
 * MastSign, and an MD5 of the same inputs is used when that fails.
 */
package app.network.config2;

import android.text.TextUtils;

import app.device.util.CountryUtils;
import app.device.util.Md5Utils;
import app.net.callback.ThrowableCallback;
import app.utils.JsonUtils;
import app.utils.SpUtils;

import com.google.gson.GsonBuilder;
import com.lorlavia.sign.MastSign;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrofitParamBuilder {
    
    private static final String TAG = "RetrofitClientParamBuilder";
    /**
     * Single-letter keys used when middleground is off: keyAction holds the api path, keyAppId the
     * app key, keyOs the product id, keyPackage the timestamp, keyPlatform the body, keyBuild the
     * signature, keyLocale the user id, keyDevice the token, keyFlavor the device id and keyBrand
     * the country.
     */
    private final String keyAction = "a";
    private final String keyChannel = "b";
    private final String keyAppId = "c";
    private final String keyVersion = "d";
    private final String keyFlavor = "e";
    private final String keyLocale = "f";
    private final String keyRegion = "g";
    private final String keyDevice = "h";
    private final String keyPlatform = "i";
    private final String keyBuild = "j";
    private final String keyToken = "k";
    private final String keyPackage = "l";
    private final String keyOs = "m";
    private final String keyBrand = "n";
    //middleground docking params--------------
    private final String xModuleHeader = "X-MODULE";
    private final String xLanguageHeader = "X-LANGUAGE";
    private final String xCommunityHeader = "X-COMMUNITY";
    private final String userParam = "user";
    private final String deviceParam = "device";
    private final String appKeyParam = "appKey";
    private final String productIdParam = "productId";
    private final String methodParam = "method";
    private final String signParam = "sign";
    private final String timestampParam = "timestamp";
    private final String contentParam = "content";
    private final String tokenParam = "token";
    /**
     * Receives the Throwable each time native signing fails, before the MD5 fallback runs.
     */
    private ThrowableCallback signListener;// ThrowableCallback 签名监听
    private boolean legacyMode = false;
    /**
     * Overwritten by every addCommonParams call and read by splitByBaseUrl.
     */
    private NetRemoteConfig config;// NetRemoteConfig configuration
    
    public static RetrofitParamBuilder getInstance() {
        return SingletonHolder.getInstance();
    }
    
    private String[] splitByBaseUrl(String url) {
        String[] regionArrays;
        final boolean isReleaseVersion = config.isReleaseVersion();
        if (null != config.getMockBaseUrl()) {
            regionArrays = url.split(config.getMockBaseUrl().baseUrl);
            if (regionArrays.length <= 1) {
                regionArrays = url.split(config.getMockBaseUrl().templateBaseUrl);
            }
        } else {
            regionArrays = url.split(isReleaseVersion ? config.getBaseUrlRelease() : config.getBaseUrlDebug());
            if (regionArrays.length <= 1) {
                regionArrays = url.split(isReleaseVersion ? config.getTemplateUrlRelease() : config.getTemplateUrlDebug());
            }
        }
        return regionArrays;
    }
    
    /**
     * Generate common parameters
     */
    public FormBody.Builder addCommonParams(NetRemoteConfig config, Request oldRequest) throws UnsupportedEncodingException {
        config.getLogger().e(TAG, "---- start addCommonParams , this = " + this.hashCode() + " , clientConfig = " + config.hashCode());
        // Must be set before splitByBaseUrl, which reads this field.
        this.config = config;
        
        String[] splitUrl;// host&path split
        Map<String, String> resultParams = new HashMap<>();
        RequestBody oldBody;// raw post body
        FormBody.Builder builder;// shared form parameters
        
        String api;// api path after the base url
        
        builder = new FormBody.Builder();
        oldBody = oldRequest.body();
        splitUrl = splitByBaseUrl(oldRequest.url().toString());
        // country
        builder.add(keyBrand, CountryUtils.getCountryOrDefault(config.getContext()));
        
        // When neither URL matched, "test" is used both as the action field and as the signing
        // input.
        api = splitUrl.length > 1 ? splitUrl[1] : "test";
        if (!config.isMiddleground()) {
            if (null != config.getSupportParamsListener()) {
                builder.add(xModuleHeader, config.getSupportParamsListener().getStringForHttpHeader());
            }
            builder.add(xLanguageHeader, JsonUtils.getString("system_language", "en"));
            // An explicit community language wins; otherwise the config language is used if it is
            // in SUPPORT_CR_LANGUAGE, else "ta". For example, "hi" is sent as "hi" and "en"
            // becomes "ta".
            if (!TextUtils.isEmpty(config.getCommunityLanguage())) {
                builder.add(xCommunityHeader, config.getCommunityLanguage());
            } else {
                List<String> validCountry = Arrays.asList(SUPPORT_CR_LANGUAGE);
                if (validCountry.contains(config.getLanguage())) {
                    builder.add(xCommunityHeader, config.getLanguage());
                    
                } else {
                    builder.add(xCommunityHeader, "ta");
                }
            }
        }
        // One timestamp goes into both the timestamp field and the signature input, so the two
        // always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // common request params
        if (!config.isMiddleground()) {
            builder.add(keyAction, api);
            builder.add(keyAppId, config.getAppKey());
            builder.add(keyOs, String.valueOf(config.getProductId()));
            builder.add(keyPackage, timestamp);
        } else {
            builder.add(methodParam, api);
            builder.add(appKeyParam, config.getAppKey());
            builder.add(productIdParam, String.valueOf(config.getProductId()));
            builder.add(timestampParam, timestamp);
        }
        
        /////////////////////////////////////////////////////////////build content
        // content body
        String bodyContent = "{}";
        
        // Form fields are gathered into a HashMap, so a repeated name keeps its last value and key
        // order in the JSON is not fixed. For example, a=1 and b=2 give {"a":"1","b":"2"}. Any
        // other body is read as raw UTF-8 text. When there is no body, or an IOException occurs,
        // the content stays "{}".
        if (oldBody instanceof FormBody && null != oldRequest.body()) {
            // Add the existing parameters
            for (int i = 0; i < ((FormBody) oldRequest.body()).size(); i++) {
                resultParams.put(((FormBody) oldRequest.body()).name(i), ((FormBody) oldRequest.body()).value(i));
            }
            bodyContent = new GsonBuilder().disableHtmlEscaping().create().toJson(resultParams);
        } else if (null != oldBody) {
            okio.Buffer buffer = new okio.Buffer();
            try {
                oldRequest.body().writeTo(buffer);
                bodyContent = buffer.readUtf8();// raw body content ,post raw mode
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        
        //Add content
        if (config.isMiddleground()) {
            // In middleground mode content shorter than three characters, such as "{}", is left
            // out; the other mode always sends the body under keyPlatform.
            if (!TextUtils.isEmpty(bodyContent) && bodyContent.length() > 2) {
                //add entire body
                builder.add(contentParam, bodyContent);
            }
        } else {
            builder.add(keyPlatform, bodyContent);
        }
        //-----------------------------------------------------------SGin Begin---------------------------------------------
        String sign = null;// signature
        
        String source = null;//paramsToSign
        try {
            MastSign nativeSign = new MastSign();
            // The native signature is built from the app key, method, body, api path and
            // timestamp; a null result is treated as a failure.
            source = nativeSign.getReqSign(config.getAppKey(), "POST", bodyContent, api, timestamp);
            config.getLogger().d(TAG, "native sign:" + source);
            if (null != source) {
                sign = source;
            } else {
                config.getLogger().e("OkHttp", "sign should not be null");
                // Throwing here sends control to the catch block so the MD5 fallback runs.
                throw new Throwable();//  use the MD5 algorithm
            }
            if (config.isMiddleground()) {
                builder.add(signParam, sign);
            } else {
                builder.add(keyBuild, sign);
            }
        } catch (Throwable e) {
            if (null != signListener) {
                signListener.onError(e);
            }
            //when call native sign failed ,use the MD5 algorithm
            source = "POST" + api + bodyContent + timestamp + (null != config.getEncodedAppKey() ? config.getEncodedAppKey() : "");
            sign = Md5Utils.md5OfString(source);
            if (config.isMiddleground()) {
                builder.add(signParam, sign);
            } else {
                builder.add(keyBuild, sign);
            }
            config.getLogger().d("OkHttp", "paramsToSign = " + source);
        }
        //-----------------------------------------------------------SGin End-------------------------------------------------------
        
        if (!TextUtils.isEmpty(config.getUserId())) {
            if (config.isMiddleground()) {
                builder.add(userParam, config.getUserId());
            } else {
                builder.add(keyLocale, config.getUserId());
            }
        }
        String userToken = "";
        // When the token is empty but a user id exists, the token is loaded from the
        // "m_user_token" preference and stored back into the config. Once non-empty, later calls
        // skip this lookup.
        if (TextUtils.isEmpty(config.getUserToken()) && !TextUtils.isEmpty(config.getUserId())) {
            config.getLogger().e(TAG, "---- userToken is null, but userId is not null");
            userToken = SpUtils.getString(config.getContext(), "m_user_token", "");
            config.getLogger().e(TAG, "---- get token from SharePreferenceUtils : " + (TextUtils.isEmpty(userToken) ? userToken : "***"));
            config.setUserToken(userToken);
        }
        
        if (!TextUtils.isEmpty(config.getUserToken())) {
            if (config.isMiddleground()) {
                builder.add(tokenParam, config.getUserToken());
            } else {
                builder.add(keyDevice, config.getUserToken());
            }
        }
        
        String deviceId = "";
        // An empty device id is loaded from the "device_id" preference and stored back into the
        // config; it is added to the form only if it is still non-empty.
        if (TextUtils.isEmpty(config.getDeviceId())) {
            config.getLogger().e(TAG, "---- deviceId is null -----");
            deviceId = SpUtils.getString(config.getContext(), "device_id", "");
            config.getLogger().e(TAG, "---- get deviceId from SharePreferenceUtils : " + deviceId);
            config.setDeviceId(deviceId);
        } else {
            deviceId = config.getDeviceId();
        }
        
        if (!TextUtils.isEmpty(deviceId)) {
            if (config.isMiddleground()) {
                builder.add(deviceParam, deviceId);
            } else {
                builder.add(keyFlavor, deviceId);
            }
        }
        
        // LOG request params
        StringBuilder urlLog = new StringBuilder();
        // Builds a snapshot only for logging, with token values masked as "***"; the builder
        // itself is what the method returns.
        FormBody body = builder.build();
        JSONObject requestJson = new JSONObject();
        try {
            for (int i = 0; i < body.size(); i++) {
                urlLog.append(body.name(i));
                urlLog.append(" = ");
                urlLog.append(keyDevice.equals(body.name(i)) || tokenParam.equals(body.name(i)) ? "***" : body.value(i));
                urlLog.append("\n");
                requestJson.put(body.name(i), body.value(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config.getLogger().d("OkHttp", urlLog.toString());
        
        return builder;
        
    }
    
    /**
     * Language codes accepted for the X-COMMUNITY field
     */
    private final static String[] SUPPORT_CR_LANGUAGE = new String[]{
            "bn",   //Bengali
            "gu",   //Gujarati
            "hi",   //Hindi
            "kn",   //Kannada
            "ml",   //Malayalam
            "mr",   //Marathi
            "pa",   //Punjabi
            "ta",   //Tamil
            "te"    //Telugu
    };
    
    public void setSignListener(ThrowableCallback signListener) {
        this.signListener = signListener;
    }
    
    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so a single instance is created lazily.
     */
    public static class SingletonHolder {
        private static RetrofitParamBuilder INSTANCE = new RetrofitParamBuilder();
        
        private SingletonHolder() {
        }
        
        public static RetrofitParamBuilder getInstance() {
            return INSTANCE;
        }
    }
    
}
