/*
 * Debug-service contract with life-cycle hooks; getMockBaseUrl hands over all replacement
 * addresses as one object.
 */
package com.lorlavia.mobile.common.service.veldatro;

import com.lorlavia.mobile.common.service.IBaseService;

/**
 * The debug service that points requests at mock servers.
 */
public interface IVeldaTroService extends IBaseService {

    MockBaseUrl getMockBaseUrl();

    boolean isNewPlay();

    void startVeldaTro(boolean isFloatingServer);
}
