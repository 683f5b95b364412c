/*
 * Holds the plugins of one node and routes events to them by action; onRelease lets them free
 * their resources.
 */
package com.elnerex.mobile.h5api.api;

/** The plugins of one node. */
public interface H5PluginManager {
    boolean register(H5Plugin plugin);

    /** @return true when one of the plugins took the event */
    boolean dispatch(H5Event event);

    void onRelease();
}
