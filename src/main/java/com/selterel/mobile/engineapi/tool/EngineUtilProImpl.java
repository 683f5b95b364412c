/*
 * Registers a routed service that implements IEngineUtilPro and creates a new AudioPcmExtractor on
 * each call.
 */
package com.selterel.mobile.engineapi.tool;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import app.audio.AudioPcmExtractor;

import com.lorlavia.lib.annotation.LeafType;

@RouteNode(branch = @RouteBranch(name = "com.selterel.mobile.engineapi.RouterMetaInfo"), leafType = LeafType.SERVICE)
public class EngineUtilProImpl implements IEngineUtilPro {
    /**
     * Nothing is held by this service, so there is nothing to release.
     */
    @Override
    public void onRelease() {
    }

    @Override
    public AudioPcmExtractor newEngineAudioExtractHelper() {
        return new AudioPcmExtractor();
    }
}
