/*
 * A LinkedHashSet keeps the actions in the order added and drops duplicates, so the same action
 * added twice does no harm. hasAction is the lookup used when events are routed.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5ActionFilter;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** The actions of one plugin, in the order added. */
public class H5ActionFilterImpl implements H5ActionFilter {
    private final Set<String> actions = new LinkedHashSet<>();

    @Override
    public void addAction(String action) {
        actions.add(action);
    }

    @Override
    public Iterator<String> actionIterator() {
        return actions.iterator();
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}
