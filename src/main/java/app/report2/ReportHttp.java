/*
 * Builds and sends device attribution reports. buildReportBody assembles JSON from an optional
 * source entry plus system and device details. sendDeviceReport builds that body on the io
 * scheduler and posts it through postSourceReport. Each post method signs the JSON for its
 * ReportApi path and returns a Retrofit stream subscribed on the io scheduler. Failures while
 * getting the service or signing come back as error streams, not thrown exceptions.
 */
package app.report2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.http.ApiClient;
import app.http.RequestSigner;
import app.log.Logger;
import app.mediasource.MediaSourceManager;
import app.device.identity.DeviceIds;
import app.uuid.UuidProvider;

import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
import com.dordeno.mobile.platform.report.api.model.ReportThirdtResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHttp {

    private static final String TAG = "b";

    // 构建上报body 体
    public static JSONObject buildReportBody(String keySource, String value) {
        // The source entry is added only when both key and value are non-empty. Example:
        // ("tiktok", "{\"a\":1}") stores a nested object, while ("xyz", "abc") stores the string
        // "abc". Invalid JSON for "tiktok" is printed and the key is left out.
        JSONObject body = new JSONObject();
        // The context comes from ApiClient and is needed for the package name and the identifier
        // lookups. Only JSONException is caught below.
        Context context = ApiClient.getContext();
        if (!TextUtils.isEmpty(keySource) && !TextUtils.isEmpty(value)) {
            if (keySource.equals("tiktok")) {
                try {
                    body.put(keySource, new JSONObject(value));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    body.put(keySource, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A single try covers every device field, so a JSONException partway through leaves the
        // remaining fields out of the body.
        try {
            JSONObject uaInfo = new JSONObject();
            uaInfo.put("system", "Android");
            uaInfo.put("systemVersion", Build.VERSION.RELEASE);
            uaInfo.put("deviceName", Build.BRAND + " " + Build.MODEL);
            body.put("uaIp", uaInfo);
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("bundleId", context.getPackageName());
            // Identifiers are added only while MediaSourceManager.enabled is set. idfa and
            // androidId are added together, and only when an advertising id is found; uuid is
            // added whenever the flag is set.
            if(MediaSourceManager.enabled){
                String idfa = DeviceIds.getAdvertisingId(context);
                if (!TextUtils.isEmpty(idfa)) {
                    deviceInfo.put("idfa", idfa);
                    deviceInfo.put("androidId", DeviceIds.getAndroidId(context));
                }
                deviceInfo.put("uuid", UuidProvider.getUuid(context));
            }
            body.put("deviceInfo", deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body;
    }

    // hw 归因上报
    public static Single<ReportSourceResponse> postHwReport(@NonNull JSONObject content) {
        // getService and buildRequestBody run when this method is called. Only the HTTP call waits
        // for a subscriber and then runs on the io scheduler.
        Logger.debug("DordeNoHttpCore", TAG + "->/api/rest/drc/hw->content=" + content);
        // Errors while getting the service or signing the body are logged and handed to Single.error
        // instead of thrown to the caller.
        try {
            return ApiClient.getService(ReportApi.class, ReportApi.hwReportPath)
                    .postHwReport(RequestSigner.buildRequestBody(ReportApi.hwReportPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DordeNoHttpCore", TAG + "->/api/rest/drc/hw->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    // 构建 body 并上报来源
    public static Observable<ReportSourceResponse> sendDeviceReport(String keySource, String value) {
        // The body is built at subscription time on the io scheduler, which keeps the identifier
        // lookups off the caller's thread. Each new subscription builds a fresh body and posts it
        // again.
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<JSONObject> emitter) throws Exception {
                emitter.onNext(buildReportBody(keySource, value));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<JSONObject, ObservableSource<ReportSourceResponse>>() {
            @Override
            public ObservableSource<ReportSourceResponse> apply(@NotNull JSONObject content) throws Exception {
                return postSourceReport(content);
            }
        });
    }

    // 上报来源
    public static Observable<ReportSourceResponse> postSourceReport(JSONObject content) {
        // Follows the same pattern as postHwReport but returns an Observable, so sendDeviceReport
        // can flatMap into it.
        Logger.debug("DordeNoHttpCore", TAG + "->api/rest/drc/sourceReport->content=" + content.toString());
        try {
            return ApiClient.getService(ReportApi.class, ReportApi.sourceReportPath)
                    .postSourceReport(RequestSigner.buildRequestBody(ReportApi.sourceReportPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DordeNoHttpCore", TAG + "->api/rest/drc/sourceReport->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    // 上报链接记录
    public static Single<ReportThirdtResponse> postLinkRecord(@NonNull JSONObject content) {
        // Uses the same signing and error handling for the link record path, returned as a Single.
        Logger.debug("DordeNoHttpCore", TAG + "->api/rest/drc/link/record->content=" + content);
        try {
            return ApiClient.getService(ReportApi.class, ReportApi.linkRecordPath)
                    .postLinkRecord(RequestSigner.buildRequestBody(ReportApi.linkRecordPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn("DordeNoHttpCore", TAG + "->api/rest/drc/link/record->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

}
