/*
 * Retrofit declaration of the report endpoints. Each method POSTs a caller-built RequestBody,
 * unchanged, to one fixed path and emits the parsed response as an RxJava Observable. The path
 * strings are interface constants, so they are public static final and can be used both in the
 * annotations and by other code.
 */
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

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.POST;

/**
 * Each path constant feeds both its annotation and, through ReportApi, createService and
 * RequestSigner.buildRequestBody. One string therefore drives both the route and what is signed.
 */
public interface ReportApiService {
    /**
     * Retrofit resolves paths without a leading slash relative to the base URL, so a base path
     * "/x/" plus crashPath gives "/x/api/rest/report/crash".
     */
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
    /**
     * Retrofit resolves a slash-led path from the host root, so for these three paths any path in
     * the base URL is dropped: a base path "/x/" still posts to
     * "/api/rest/report/attribution/appflyer/push".
     */
    String appsFlyerPushPath = "/api/rest/report/attribution/appflyer/push";
    String drcExposePath = "/api/rest/drc/expose";

    /**
     * Each subscription sends one request with the body as given; Retrofit runs no converter on a
     * RequestBody parameter.
     */
    @POST(vcmDeeplinkPath)
    Observable<ReportVCMResponse> reportVcm(@retrofit2.http.Body RequestBody requestBody);

    @POST(uacPath)
    Observable<ReportUACResponse> reportUac(@retrofit2.http.Body RequestBody requestBody);

    @POST(linkRecordPath)
    Observable<ReportThirdtResponse> recordLink(@retrofit2.http.Body RequestBody requestBody);

    /**
     * reportSource and reportDrcSource share ReportSourceResponse and differ only in path.
     */
    @POST(sourceReportPath)
    Observable<ReportSourceResponse> reportSource(@retrofit2.http.Body RequestBody requestBody);

    @POST(drcSourceReportPath)
    Observable<ReportSourceResponse> reportDrcSource(@retrofit2.http.Body RequestBody requestBody);

    @POST(channelPath)
    Observable<ReportChannelResponse> reportChannel(@retrofit2.http.Body RequestBody requestBody);

    @POST(crashPath)
    Observable<ReportCrashResponse> reportCrash(@retrofit2.http.Body RequestBody requestBody);

    @POST(appErrorPath)
    Observable<ReportErrorResponse> reportAppError(@retrofit2.http.Body RequestBody requestBody);

    @POST(changeDeeplinkPath)
    Observable<ChangeLinkResponse> changeDeeplink(@retrofit2.http.Body RequestBody requestBody);

    @POST(appsFlyerPushPath)
    Observable<AppsFlyerPushResponse> reportAppsFlyerPush(@retrofit2.http.Body RequestBody requestBody);

    @POST(drcExposePath)
    Observable<ExposeRespone> reportDrcExpose(@retrofit2.http.Body RequestBody requestBody);
}
