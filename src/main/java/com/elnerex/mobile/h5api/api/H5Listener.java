/*
 * Callbacks fired as the pages of a session are created and destroyed.
 */
package com.elnerex.mobile.h5api.api;

/** Told when a page of its session opens and closes. */
public interface H5Listener {
    void onPageCreated(H5Page page);

    void onPageDestroyed(H5Page page);
}
