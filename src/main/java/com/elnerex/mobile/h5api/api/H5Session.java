/*
 * Sits in the tree between its pages and the service. removePage reports when the last page is
 * gone, and listeners hear about page changes.
 */
package com.elnerex.mobile.h5api.api;

/** The pages opened under one session id. */
public interface H5Session extends H5CoreNode {
    String getId();

    void setId(String id);

    void addListener(H5Listener listener);

    void addPage(H5Page page);

    /** @return true when the session has no page left */
    boolean removePage(H5Page page);

    void exitSession();

    void onRelease();
}
