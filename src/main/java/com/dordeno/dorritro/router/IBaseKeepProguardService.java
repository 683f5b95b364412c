/*
 * Declares one release callback that routed services and tools implement.
 */
package com.dordeno.dorritro.router;

/**
 * A routed service or tool whose resources are released when its owner goes away.
 */
public interface IBaseKeepProguardService {

    void onRelease();
}
