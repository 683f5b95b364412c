package app.report2;

import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
import com.dordeno.mobile.platform.report.api.model.ReportThirdtResponse;

import g.c.i0;
import g.c.z;

import m.c0;

import q.r.a_2;
import q.r.o_2;

public interface ReportApi {

    /**
     * Each path is also passed to ApiClient.getService and RequestSigner.buildRequestBody, so the
     * annotation and the signed path use the same string.
     */
    String linkRecordPath = "api/rest/drc/link/record";
    String sourceReportPath = "api/rest/drc/sourceReport";
    String hwReportPath = "/api/rest/drc/hw";

    @o_2(linkRecordPath)
    i0<ReportThirdtResponse> postLinkRecord(@a_2 c0 body);

    @o_2(sourceReportPath)
    z<ReportSourceResponse> postSourceReport(@a_2 c0 body);

    @o_2(hwReportPath)
    i0<ReportSourceResponse> postHwReport(@a_2 c0 body);

}
