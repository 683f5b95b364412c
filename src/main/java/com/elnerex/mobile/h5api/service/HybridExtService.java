/*
 * As the root of the node tree, the service's plugins see the events that no page or session took.
 * It keeps the open sessions on a stack with the newest on top. It also creates or starts pages
 * from a context and bundle, and holds the plugin configs and providers.
 */
package com.elnerex.mobile.h5api.service;

import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5CoreNode;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;

import java.util.Stack;

/** The web page container: its sessions, plugins and providers. */
public interface HybridExtService extends H5CoreNode {
    void addPluginConfig(H5PluginConfig pluginConfig);

    boolean addSession(H5Session session);

    H5Page createPage(H5Context context, H5Bundle bundle);

    boolean exitService();

    H5ProviderManager getProviderManager();

    H5Session getSession(String sessionId);

    H5Session getTopSession();

    void onRelease();

    boolean removeSession(String sessionId);

    boolean startPage(H5Context context, H5Bundle bundle);

    Stack<H5Session> getSessions();
}
