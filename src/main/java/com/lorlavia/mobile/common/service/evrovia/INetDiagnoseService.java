/*
 * Contract for network diagnosis: setup, a route trace to an IP, and reading DNS and IP strings.
 */
package com.lorlavia.mobile.common.service.evrovia;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

public interface INetDiagnoseService extends IBaseKeepProguardService {

    void traceRoute(final String ip);

    void initDiagnose();

    String getDns();

    String getIp();
}
