/*
 * Supplies music player services to callers that find this provider through the route registry
 * under the MusicRouterMap branch.
 */
package com.selterel.garvotia.module.music;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerServiceProvider;

/**
 * Registered as a routed service; every getMusicPlay call returns a new, separate player that must
 * be init()-ed.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.module.music.MusicRouterMap"), leafType = LeafType.SERVICE)
public class MusicPlayerServiceProviderImpl implements IMusicPlayerServiceProvider {
    @Override
    public IMusicPlayerService getMusicPlay() {
        // Nothing is cached, so no two callers ever share one player's state.
        return new MusicPlayerServiceImpl();
    }
}
