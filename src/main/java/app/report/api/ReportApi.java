/*
 * Entry points for the report endpoints: deeplink changes, channel lookup, crash and error
 * reports, exposure, AppsFlyer push data, source, link-record, UAC and VCM reports. Each method
 * pairs one ReportApiService path constant with the matching service method. The same constant
 * goes to createService and to buildRequestBody, so changing one without the other makes the two
 * calls disagree.
 */
package app.report.api;

import androidx.annotation.NonNull;

import app.http.ApiClient;
import app.http.RequestSigner;

import com.dordeno.mobile.platform.report.api.model.AppsFlyerPushResponse;
import com.dordeno.mobile.platform.report.api.model.ChangeLinkResponse;
import com.dordeno.mobile.platform.report.api.model.ExposeRespone;
import com.dordeno.mobile.platform.report.api.model.ReportChannelResponse;
import com.dordeno.mobile.platform.report.api.model.ReportCrashResponse;
import com.dordeno.mobile.platform.report.api.model.ReportErrorResponse;
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
import com.dordeno.mobile.platform.report.api.model.ReportThirdtResponse;
import com.dordeno.mobile.platform.report.api.model.ReportUACResponse;
import com.dordeno.mobile.platform.report.api.model.ReportVCMResponse;

import io.reactivex.Observable;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers over ReportApiService. Each creates the service for one path, builds the signed body
 * with that same path, and returns the call's Observable after subscribeOn(Schedulers.io()). Caught exceptions are
 * logged and returned through Observable.error rather than thrown, so callers see failures in the returned Observable.
 */
public class ReportApi {
    private static final String TAG = "b";
    /**
     * The log tag for every debug and warn call in this class.
     */
    private static final String DEBUG_TAG = "AcmeHttpCore";

    /**
     * Calls changeDeeplink on changeDeeplinkPath. Only the "[changeDeepLink]" marker is logged,
     * not the content.
     */
    public static Observable<ChangeLinkResponse> changeDeepLink(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[changeDeepLink]");
        try {
            // Creating the service and signing the body both run on the caller's thread inside the
            // try, which is why their failures become Observable.error. Only the call itself moves
            // to the io scheduler when subscribed.
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.changeDeeplinkPath);
            return reportApi.changeDeeplink(RequestSigner.buildRequestBody(ReportApiService.changeDeeplinkPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[changeDeepLink]", e);
            return Observable.error(e);
        }
    }

    /**
     * Takes no arguments and passes null as the content to buildRequestBody for channelPath, so
     * callers cannot add fields to this request.
     */
    public static Observable<ReportChannelResponse> getChannel() {
        Logger.debug(DEBUG_TAG, "MediaSourceApiProxy->channel->content=");
        try {
            ReportApiService mediaSourceApi = ApiClient.createService(ReportApiService.class, ReportApiService.channelPath);
            return mediaSourceApi.reportChannel(RequestSigner.buildRequestBody(ReportApiService.channelPath, null))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "MediaSourceApiProxy->channel->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Sends to crashPath through reportCrash. The content is not logged, unlike the source, link,
     * UAC and VCM reports below.
     */
    public static Observable<ReportCrashResponse> reportCrash(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[crash]");
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.crashPath);
            return reportApi.reportCrash(RequestSigner.buildRequestBody(ReportApiService.crashPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[crash]", e);
            return Observable.error(e);
        }
    }

    /**
     * Sends to appErrorPath through reportAppError and logs only the "[error]" marker.
     */
    public static Observable<ReportErrorResponse> reportError(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[error]");
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.appErrorPath);
            return reportApi.reportAppError(RequestSigner.buildRequestBody(ReportApiService.appErrorPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[error]", e);
            return Observable.error(e);
        }
    }

    /**
     * Sends the exposure content to drcExposePath through reportDrcExpose.
     */
    public static Observable<ExposeRespone> reportExpose(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[expose]");
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.drcExposePath);
            return reportApi.reportDrcExpose(RequestSigner.buildRequestBody(ReportApiService.drcExposePath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[expose]", e);
            return Observable.error(e);
        }
    }

    /**
     * Despite the get prefix, this sends content to appsFlyerPushPath through reportAppsFlyerPush,
     * the same way the report calls do.
     */
    public static Observable<AppsFlyerPushResponse> getAppsFlyerPushData(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[getAppsFlyerPushData]");
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.appsFlyerPushPath);
            return reportApi.reportAppsFlyerPush(RequestSigner.buildRequestBody(ReportApiService.appsFlyerPushPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[getAppsFlyerPushData]", e);
            return Observable.error(e);
        }
    }

    /**
     * Logs the whole content through string concatenation, which writes "null" rather than
     * throwing if a null gets past the annotation. The path in the log text is a fixed literal and
     * does not follow drcSourceReportPath if that constant changes.
     */
    public static Observable<ReportSourceResponse> reportDrcSource(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/drc/sourceReport->content=" + content);
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.drcSourceReportPath);
            return reportApi.reportDrcSource(RequestSigner.buildRequestBody(ReportApiService.drcSourceReportPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/drc/sourceReport->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Same shape as reportDrcSource but uses sourceReportPath and reportSource. Both return
     * ReportSourceResponse, so the type alone does not tell the two reports apart.
     */
    public static Observable<ReportSourceResponse> reportSource(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/report/sourcereport->content=" + content);
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.sourceReportPath);
            return reportApi.reportSource(RequestSigner.buildRequestBody(ReportApiService.sourceReportPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/report/sourcereport->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Records a link through recordLink on linkRecordPath and returns ReportThirdtResponse.
     */
    public static Observable<ReportThirdtResponse> reportLinkRecord(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/report/link/record->content=" + content);
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.linkRecordPath);
            return reportApi.recordLink(RequestSigner.buildRequestBody(ReportApiService.linkRecordPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/report/link/record->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<ReportUACResponse> reportUac(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/report/v3/uacs2s->content=" + content);
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.uacPath);
            return reportApi.reportUac(RequestSigner.buildRequestBody(ReportApiService.uacPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/report/v3/uacs2s->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    /**
     * Sends VCM content to vcmDeeplinkPath through reportVcm. Its log text is a literal path, so
     * it must be edited by hand if the constant changes.
     */
    public static Observable<ReportVCMResponse> reportVcm(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/report/vcmdeeplink->content=" + content);
        try {
            ReportApiService reportApi = ApiClient.createService(ReportApiService.class, ReportApiService.vcmDeeplinkPath);
            return reportApi.reportVcm(RequestSigner.buildRequestBody(ReportApiService.vcmDeeplinkPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/report/vcmdeeplink->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
