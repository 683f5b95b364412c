/*
 * Shared base of the container nodes. It holds the parent link used to pass events up and a plugin
 * manager created with the node. onRelease releases this node's plugins, and subclasses call it
 * before freeing their own resources.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5CoreNode;
import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5api.api.H5PluginManager;

/** Base of the container's nodes: a parent, plugins and data. */
public class H5CoreTarget implements H5CoreNode {
    protected H5Data h5Data;
    private H5CoreNode parent;
    private final H5PluginManager pluginManager = new H5PluginManagerImpl();

    @Override
    public H5CoreNode getParent() {
        return parent;
    }

    @Override
    public void setParent(H5CoreNode parent) {
        this.parent = parent;
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    public void onRelease() {
        pluginManager.onRelease();
    }
}
