/*
 * Facade methods that mirror the extended service, plus business start parameters known by a long
 * and a short key. addPluginConfig returns the service itself so configs can be chained, for
 * example service.addPluginConfig(a).addPluginConfig(b).
 */
package com.elnerex.mobile.h5api.service;

import com.elnerex.mobile.h5api.api.H5BizParam;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;

/** Facade of the web page container. */
public interface HybridService {
    void addBizStartUpParam(H5BizParam startUpBizParam);

    HybridService addPluginConfig(H5PluginConfig pluginConfig);

    boolean addSession(H5Session session);

    H5Page createPage(H5Context context, H5Bundle h5Bundle);

    boolean exitService();

    H5ProviderManager getProviderManager();

    H5Session getSession(String sessionId);

    H5Session getTopSession();

    void onRelease();

    boolean removeSession(String sessionId);

    boolean startPage(H5Context context, H5Bundle h5Bundle);
}
