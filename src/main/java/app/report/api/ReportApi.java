package app.report.api;

import androidx.annotation.NonNull;

import com.sdk.mobile.platform.http.ApiClient;
import com.sdk.mobile.platform.http.RequestSigner;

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

import g.c.z;

import http.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers over ReportApi2. Each creates the service for one path, builds the signed body
 * with that same path, and returns the call's z after G5(g.c.c1.b_2.d()). Caught exceptions are
 * logged and returned through z.c2 rather than thrown, so callers see failures in the returned z.
 */
public class ReportApi {
    /**
     * Prefix for the log lines of the path-based methods below. DEBUG_TAG is the logger tag for
     * every message.
     */
    private static final String TAG = "b";
    private static final String DEBUG_TAG = "AcmeHttpCore";

    public static z<ChangeLinkResponse> changeDeepLink(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[changeDeepLink]");
        try {
            // Keep the same path constant in createService and buildRequestBody, so the route
            // called and the path signed stay identical.
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.changeDeeplinkPath);
            return reportApi.changeDeeplink(RequestSigner.buildRequestBody(ReportApi2.changeDeeplinkPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[changeDeepLink]", e);
            return z.c2(e);
        }
    }

    /**
     * Takes no caller data; buildRequestBody receives null as content.
     */
    public static z<ReportChannelResponse> getChannel() {
        Logger.debug(DEBUG_TAG, "MediaSourceApiProxy->channel->content=");
        try {
            ReportApi2 mediaSourceApi = ApiClient.createService(ReportApi2.class, ReportApi2.channelPath);
            return mediaSourceApi.reportChannel(RequestSigner.buildRequestBody(ReportApi2.channelPath, null))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "MediaSourceApiProxy->channel->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    public static z<ReportCrashResponse> reportCrash(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[crash]");
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.crashPath);
            return reportApi.reportCrash(RequestSigner.buildRequestBody(ReportApi2.crashPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[crash]", e);
            return z.c2(e);
        }
    }

    public static z<ReportErrorResponse> reportError(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[error]");
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.appErrorPath);
            return reportApi.reportAppError(RequestSigner.buildRequestBody(ReportApi2.appErrorPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[error]", e);
            return z.c2(e);
        }
    }

    public static z<ExposeRespone> reportExpose(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[expose]");
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.drcExposePath);
            return reportApi.reportDrcExpose(RequestSigner.buildRequestBody(ReportApi2.drcExposePath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (JSONException e) {
            Logger.warn(DEBUG_TAG, "[expose]", e);
            return z.c2(e);
        }
    }

    public static z<AppsFlyerPushResponse> getAppsFlyerPushData(JSONObject content) {
        Logger.debug(DEBUG_TAG, "[getAppsFlyerPushData]");
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.appsFlyerPushPath);
            return reportApi.reportAppsFlyerPush(RequestSigner.buildRequestBody(ReportApi2.appsFlyerPushPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, "[getAppsFlyerPushData]", e);
            return z.c2(e);
        }
    }

    public static z<ReportSourceResponse> reportDrcSource(@NonNull JSONObject content) {
        // The full content is logged at debug level before the request is built. String
        // concatenation turns a null content into "null" instead of throwing here.
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/drc/sourceReport->content=" + content);
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.drcSourceReportPath);
            return reportApi.reportDrcSource(RequestSigner.buildRequestBody(ReportApi2.drcSourceReportPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/drc/sourceReport->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    public static z<ReportSourceResponse> reportSource(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/report/sourcereport->content=" + content);
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.sourceReportPath);
            return reportApi.reportSource(RequestSigner.buildRequestBody(ReportApi2.sourceReportPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/report/sourcereport->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    public static z<ReportThirdtResponse> reportLinkRecord(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/report/link/record->content=" + content);
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.linkRecordPath);
            return reportApi.recordLink(RequestSigner.buildRequestBody(ReportApi2.linkRecordPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/report/link/record->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    public static z<ReportUACResponse> reportUac(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/report/v3/uacs2s->content=" + content);
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.uacPath);
            return reportApi.reportUac(RequestSigner.buildRequestBody(ReportApi2.uacPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/report/v3/uacs2s->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }

    public static z<ReportVCMResponse> reportVcm(@NonNull JSONObject content) {
        Logger.debug(DEBUG_TAG, TAG + "->api/rest/report/vcmdeeplink->content=" + content);
        try {
            ReportApi2 reportApi = ApiClient.createService(ReportApi2.class, ReportApi2.vcmDeeplinkPath);
            return reportApi.reportVcm(RequestSigner.buildRequestBody(ReportApi2.vcmDeeplinkPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            Logger.warn(DEBUG_TAG, TAG + "->api/rest/report/vcmdeeplink->e=" + e.getMessage(), e);
            return z.c2(e);
        }
    }
}
