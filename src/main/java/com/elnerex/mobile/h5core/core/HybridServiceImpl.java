/*
 * Implements HybridService as a thin front that hands each session, page, plugin and provider call
 * to the shared HybridExtServiceImpl singleton, so every instance works on one session stack and
 * one plugin set. The only call that goes elsewhere is addBizStartUpParam, which feeds the
 * H5ParamParser singleton. addPluginConfig returns this so that several configs can be added in
 * one chained expression.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5BizParam;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.service.HybridService;

public class HybridServiceImpl extends H5CoreTarget implements HybridService {

    public static final String TAG = "H5Service";

    private HybridExtService mXYService;

    public HybridServiceImpl() {
        // Fetched once per instance, but getInstance returns the same object each time, so state
        // is shared across all instances.
        mXYService = HybridExtServiceImpl.getInstance();
    }

    @Override
    public void addBizStartUpParam(H5BizParam startUpBizParam) {
        // Startup parameters bypass the session service and are stored by the parameter parser
        // singleton.
        H5ParamParser.getInstance().addParam(startUpBizParam);
    }

    @Override
    public HybridService addPluginConfig(H5PluginConfig pluginConfig) {
        mXYService.addPluginConfig(pluginConfig);
        // Returning this lets callers chain several addPluginConfig calls.
        return this;
    }

    @Override
    public boolean addSession(H5Session session) {
        return mXYService.addSession(session);
    }

    @Override
    public H5Page createPage(H5Context context, H5Bundle h5Bundle) {
        return mXYService.createPage(context, h5Bundle);
    }

    @Override
    public boolean exitService() {
        return mXYService.exitService();
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return mXYService.getProviderManager();
    }

    @Override
    public H5Session getSession(String sessionId) {
        return mXYService.getSession(sessionId);
    }

    @Override
    public H5Session getTopSession() {
        return mXYService.getTopSession();
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public boolean removeSession(String sessionId) {
        return mXYService.removeSession(sessionId);
    }

    @Override
    public boolean startPage(H5Context context, H5Bundle h5Bundle) {
        // The result comes straight from the shared service, where launch failures are swallowed
        // and true is returned.
        return mXYService.startPage(context, h5Bundle);
    }

}
