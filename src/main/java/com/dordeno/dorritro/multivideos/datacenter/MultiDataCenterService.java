/*
 * Declares a store keyed by a type string. registerDataCenter attaches a RegisterCallMethod to a
 * type, setOriginData puts data under a type, and clear takes no type.
 */
package com.dordeno.dorritro.multivideos.datacenter;

import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.dordeno.dorritro.video.output.RegisterCallMethod;

/**
 * Shares data between the screens of a multi-video flow, by data type.
 */
public interface MultiDataCenterService extends IBaseKeepProguardService {

    void clear();

    void registerDataCenter(String type, RegisterCallMethod callMethod);

    void setOriginData(String type, Object data);
}
