package app.report.api;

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

import m.c0;

import q.r.o_2;

/**
 * Each path constant feeds both its annotation and, through ReportApi, createService and
 * RequestSigner.buildRequestBody. One string therefore drives both the route and what is signed.
 */
public interface ReportApi2 {
    String vcmDeeplinkPath = "api/rest/report/vcmdeeplink";
    String uacPath = "api/rest/report/v3/uacs2s";
    String linkRecordPath = "api/rest/report/link/record";
    String sourceReportPath = "api/rest/report/sourcereport";
    String drcSourceReportPath = "api/rest/drc/sourceReport";
    String channelPath = "api/rest/report/channel";
    String crashPath = "api/rest/report/crash";
    String appErrorPath = "api/rest/report/app/error";
    /**
     * These three begin with "/", and that exact string is also what ReportApi passes to the
     * signer.
     */
    String changeDeeplinkPath = "/api/rest/report/change/deeplink";
    String appsFlyerPushPath = "/api/rest/report/attribution/appflyer/push";
    String drcExposePath = "/api/rest/drc/expose";

    @o_2(vcmDeeplinkPath)
    z<ReportVCMResponse> reportVcm(@q.r.a_2 c0 requestBody);

    @o_2(uacPath)
    z<ReportUACResponse> reportUac(@q.r.a_2 c0 requestBody);

    @o_2(linkRecordPath)
    z<ReportThirdtResponse> recordLink(@q.r.a_2 c0 requestBody);

    /**
     * reportSource and reportDrcSource share ReportSourceResponse and differ only in path.
     */
    @o_2(sourceReportPath)
    z<ReportSourceResponse> reportSource(@q.r.a_2 c0 requestBody);

    @o_2(drcSourceReportPath)
    z<ReportSourceResponse> reportDrcSource(@q.r.a_2 c0 requestBody);

    @o_2(channelPath)
    z<ReportChannelResponse> reportChannel(@q.r.a_2 c0 requestBody);

    @o_2(crashPath)
    z<ReportCrashResponse> reportCrash(@q.r.a_2 c0 requestBody);

    @o_2(appErrorPath)
    z<ReportErrorResponse> reportAppError(@q.r.a_2 c0 requestBody);

    @o_2(changeDeeplinkPath)
    z<ChangeLinkResponse> changeDeeplink(@q.r.a_2 c0 requestBody);

    @o_2(appsFlyerPushPath)
    z<AppsFlyerPushResponse> reportAppsFlyerPush(@q.r.a_2 c0 requestBody);

    @o_2(drcExposePath)
    z<ExposeRespone> reportDrcExpose(@q.r.a_2 c0 requestBody);
}
