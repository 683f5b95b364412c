/*
 * Collects the action names that a plugin fills in through H5Plugin.getFilter.
 */
package com.elnerex.mobile.h5api.api;

import java.util.Iterator;

/** The set of actions a plugin listens to. */
public interface H5ActionFilter {
    void addAction(String action);

    Iterator<String> actionIterator();
}
