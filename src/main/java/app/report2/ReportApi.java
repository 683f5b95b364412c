/*
 * Retrofit declarations of three POST endpoints that take a signed body. ReportHttp reuses these
 * path constants both to obtain the service and to sign bodies.
 */
package app.report2;

import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
import com.dordeno.mobile.platform.report.api.model.ReportThirdtResponse;

import io.reactivex.Single;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {

    String linkRecordPath = "api/rest/drc/link/record";
    String sourceReportPath = "api/rest/drc/sourceReport";
    /**
     * Because of the leading slash, Retrofit resolves this path from the host root, not under the
     * base URL's path.
     */
    String hwReportPath = "/api/rest/drc/hw";

    @POST(linkRecordPath)
    Single<ReportThirdtResponse> postLinkRecord(@Body RequestBody body);

    @POST(sourceReportPath)
    Observable<ReportSourceResponse> postSourceReport(@Body RequestBody body);

    @POST(hwReportPath)
    Single<ReportSourceResponse> postHwReport(@Body RequestBody body);

}
