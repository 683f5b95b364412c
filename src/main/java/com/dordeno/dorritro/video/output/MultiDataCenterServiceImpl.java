/*
 * Video-branch route service that keeps two registries keyed by a type string, with callbacks in a
 * concurrent map and origin data in a plain HashMap. Registering or setting the same type again
 * replaces the earlier entry, and clear empties both maps.
 */
package com.dordeno.dorritro.video.output;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.multivideos.datacenter.MultiDataCenterService;
import com.lorlavia.lib.annotation.LeafType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RouteNode(
        branch = @RouteBranch(name = "com.dordeno.dorritro.video.RouterMapVideo"),
        leafType = LeafType.SERVICE
)
public class MultiDataCenterServiceImpl implements MultiDataCenterService {
    private static final String TAG = "MultiDataCenterService";
    public ConcurrentHashMap<String, RegisterCallMethod> mRegisterCallMethodConcurrentHashMap = new ConcurrentHashMap<>();

    public Map<String, Object> originDataMap = new HashMap<>();

    @Override
    public void clear() {
        mRegisterCallMethodConcurrentHashMap.clear();
        originDataMap.clear();
    }

    @Override
    public void registerDataCenter(String type, RegisterCallMethod callMethod) {
        // ConcurrentHashMap rejects null keys and values, so a null type or callMethod throws
        // NullPointerException here, whereas setOriginData accepts nulls.
        mRegisterCallMethodConcurrentHashMap.put(type, callMethod);
    }

    @Override
    public void setOriginData(String type, Object data) {
        originDataMap.put(type, data);
    }

    @Override
    public void onRelease() {

    }
}
