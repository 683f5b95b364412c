/*
 * Static wrappers that turn plain arguments into signed JSON POST bodies for the cloud file
 * endpoints and return the typed response as an Observable subscribed on the io scheduler. Each
 * method follows the same order: it picks the path constant, fills a JSONObject, logs it, gets the
 * ValmeVikApi service for that path from ApiClient, signs the body with RequestSigner, and calls
 * the matching endpoint. The same path string is used for both the lookup and the signing in each
 * method.
 */
package app.valmevik;

import androidx.annotation.NonNull;

import app.http.ApiClient;
import app.http.RequestSigner;
import app.log.Logger;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikMakeRequest;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikMakeResponse;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryListResponse;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Every call builds a JSON body, logs it, and signs it with the same path it uses to get the
 * service. Any exception is logged and returned through Observable.error instead of being thrown.
 */
public class ValmeVikClient {
    /**
     * Short prefix written before the path in every debug and warning log line.
     */
    private static final String TAG = "c";

    /**
     * 删除云合成相关信息
     */
    public static Observable<BaseResponse> deleteFile(String fileId) {
        try {
            String url = ValmeVikApi.PATH_DELETE;
            JSONObject json = new JSONObject();
            json.put("fileId", fileId);
            // The whole body is logged before signing, so every field value appears in debug
            // output.
            Logger.debug("AppHttpCore", TAG + "->" + url + "->content=" + json);
            // subscribeOn takes effect only when the caller subscribes, so the request is not sent
            // until then.
            return ApiClient.getService(ValmeVikApi.class, url).deleteFile(RequestSigner.buildSignedBody(url, json, true)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            // The catch uses the constant because url is scoped to the try block.
            Logger.warn("AppHttpCore", TAG + "->" + ValmeVikApi.PATH_DELETE + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 制作相关文件，参见{@link ValmeVikMakeRequest}
     */
    public static Observable<ValmeVikMakeResponse> makeFile(@NonNull ValmeVikMakeRequest request) {
        try {
            String url = ValmeVikApi.PATH_MAKE;
            // Gson serializes the request object, and the string is parsed again so that the
            // signer receives a JSONObject; a JSONException from that parse is caught below.
            String jsonContent = new Gson().toJson(request);
            JSONObject json = new JSONObject(jsonContent);
            Logger.debug("AppHttpCore", TAG + "->" + url + "->content=" + json);
            return ApiClient.getService(ValmeVikApi.class, url).makeFile(RequestSigner.buildSignedBody(url, json, true)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("AppHttpCore", TAG + "->" + ValmeVikApi.PATH_MAKE + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 在做过合成以后 用来查询合成后的文件详情
     *
     * @see ValmeVikQueryListResponse.Data
     */
    public static Observable<ValmeVikQueryListResponse.Data> queryDetail(String fileId) {
        try {
            String url = ValmeVikApi.PATH_QUERY_DETAIL;
            JSONObject json = new JSONObject();
            // Same body shape as deleteFile: a single fileId field.
            json.put("fileId", fileId);
            Logger.debug("AppHttpCore", TAG + "->" + url + "->content=" + json);
            return ApiClient.getService(ValmeVikApi.class, url).queryDetail(RequestSigner.buildSignedBody(url, json, true)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("AppHttpCore", TAG + "->" + ValmeVikApi.PATH_QUERY_DETAIL + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 查询用户的合成列表，参见：{@link ValmeVikQueryListResponse}
     */
    public static Observable<ValmeVikQueryListResponse> queryList(int pageSize, int pageIndex, int fileType) {
        try {
            String url = ValmeVikApi.PATH_QUERY_LIST;
            JSONObject json = new JSONObject();
            // The paging and type values are sent as JSON numbers, not strings.
            json.put("pageSize", pageSize);
            json.put("pageIndex", pageIndex);
            json.put("fileType", fileType);
            Logger.debug("AppHttpCore", TAG + "->" + url + "->content=" + json);
            return ApiClient.getService(ValmeVikApi.class, url).queryList(
                    RequestSigner.buildSignedBody(url, json, true)
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("AppHttpCore", TAG + "->" + ValmeVikApi.PATH_QUERY_LIST + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * 查询云合成的结果 {@link ValmeVikQueryResponse}
     *
     * @param businessId 业务id
     */
    public static Observable<ValmeVikQueryResponse> queryResult(String businessId, boolean lastQuery) {
        try {
            String url = ValmeVikApi.PATH_QUERY_RESULT;
            JSONObject json = new JSONObject();
            json.put("businessId", businessId);
            // The flag is sent as a JSON boolean next to businessId.
            json.put("lastQuery", lastQuery);
            Logger.debug("AppHttpCore", TAG + "->" + url + "->content=" + json);
            return ApiClient.getService(ValmeVikApi.class, url).queryResult(RequestSigner.buildSignedBody(url, json, true)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("AppHttpCore", TAG + "->" + ValmeVikApi.PATH_QUERY_RESULT + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Sends fileId and title in one signed body and returns the server's BaseResponse.
     */
    public static Observable<BaseResponse> updateTitle(String fileId, String title) {
        try {
            String url = ValmeVikApi.PATH_UPDATE_TITLE;
            JSONObject json = new JSONObject();
            json.put("fileId", fileId);
            json.put("title", title);
            Logger.debug("AppHttpCore", TAG + "->" + url + "->content=" + json);
            return ApiClient.getService(ValmeVikApi.class, url).updateTitle(RequestSigner.buildSignedBody(url, json, true)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("AppHttpCore", TAG + "->" + ValmeVikApi.PATH_UPDATE_TITLE + "->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
