/*
 * A routed service that hands out one common EngineService, built on first request and then cached
 * in a field. onRelease does nothing, so the cached engine stays for the life of this object.
 */
package com.selterel.mobile.engineapi.impl;

import app.engine.service.EngineService;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.selterel.mobile.engineapi.api.IEngineService;

@RouteNode(branch = @RouteBranch(name = "com.selterel.mobile.engineapi.RouterMetaInfo"), leafType = LeafType.SERVICE)
public class EngineServiceImpl implements IEngineService {
    @Override
    public EngineService getCommonEngineService() {
        // Lazy creation without locking: two threads calling this at once may each build a
        // app.engine.service.EngineServiceImpl.
        if (iCommonEngineService == null) {
            iCommonEngineService = new app.engine.service.EngineServiceImpl();
        }
        return iCommonEngineService;
    }

    @Override
    public void onRelease() {

    }

    /**
     * Null until the first getCommonEngineService call, and nothing here resets it.
     */
    private EngineService iCommonEngineService;
}
