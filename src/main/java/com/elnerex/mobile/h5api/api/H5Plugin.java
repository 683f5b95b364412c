/*
 * getFilter declares the actions once, at registration. interceptEvent and then handleEvent
 * receive events, and returning true stops dispatch.
 */
package com.elnerex.mobile.h5api.api;

import org.json.JSONException;

/** A handler of script actions. */
public interface H5Plugin {
    void getFilter(H5ActionFilter filter);

    boolean interceptEvent(H5Event event) throws JSONException;

    boolean handleEvent(H5Event event) throws JSONException;

    void onRelease();
}
