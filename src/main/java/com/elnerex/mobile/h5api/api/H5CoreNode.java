/*
 * Each node exposes its parent link and its own plugin manager; event dispatch walks getParent
 * until it reaches null.
 */
package com.elnerex.mobile.h5api.api;

/**
 * A node of the container tree (page, session, service). An event from a page goes up the tree
 * until a node's plugins take it.
 */
public interface H5CoreNode {
    H5CoreNode getParent();

    void setParent(H5CoreNode parent);

    H5PluginManager getPluginManager();
}
