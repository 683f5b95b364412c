package com.selterel.mobile.engineapi.impl;

import app.editor.engine.api.common.service.CommonEngineService;
import app.editor.engine.api.common.service.DefaultCommonEngineService;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.selterel.mobile.engineapi.api.IEngineService;

@RouteNode(branch = @RouteBranch(name = "com.selterel.mobile.engineapi.RouterMetaInfo"), leafType = LeafType.SERVICE)
public class EngineServiceImpl implements IEngineService {
    @Override
    public CommonEngineService getCommonEngineService() {
        // Lazy creation without locking: two threads calling this at once may each build a
        // DefaultCommonEngineService.
        if (iCommonEngineService == null) {
            iCommonEngineService = new DefaultCommonEngineService();
        }
        return iCommonEngineService;
    }

    @Override
    public void onRelease() {

    }

    private CommonEngineService iCommonEngineService;
}
