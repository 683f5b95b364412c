/*
 * A static entry point that hands out the single HybridExtServiceImpl behind the HybridExtService
 * interface.
 */
package com.elnerex.mobile.h5core;

import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5core.core.HybridExtServiceImpl;

/** Entry to the web page container. */
public final class H5CoreManager {

    private H5CoreManager() {
    }

    public static HybridExtService getService() {
        return HybridExtServiceImpl.getInstance();
    }
}
