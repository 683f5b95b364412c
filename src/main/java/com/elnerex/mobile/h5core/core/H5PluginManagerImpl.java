/*
 * Keeps plugins in registration order, each with an action filter built when it is registered.
 * dispatch takes a snapshot of the plugins listening for the event's action. It asks all of them
 * to intercept before any of them handles, and returns true at the first plugin that takes the
 * event.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.api.H5PluginManager;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.manager.H5ActionConvertAnnotation;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugins of one node, each with the actions it listens to (its filter and its annotation).
 * An event goes to every plugin of its action: first interceptEvent, then handleEvent, in the
 * order registered, until one takes it.
 */
public class H5PluginManagerImpl implements H5PluginManager {
    private final Map<H5Plugin, H5ActionFilterImpl> plugins = new LinkedHashMap<>();

    @Override
    public synchronized boolean register(H5Plugin plugin) {
        // A plugin already present is not registered twice, and its filter is not rebuilt.
        if (plugin == null || plugins.containsKey(plugin)) {
            return false;
        }
        H5ActionFilterImpl filter = new H5ActionFilterImpl();
        plugin.getFilter(filter);
        // Works on the same filter object after getFilter, so any actions it adds join the earlier
        // ones and duplicates collapse in the set.
        H5ActionConvertAnnotation.convertAnnotation(plugin, filter);
        plugins.put(plugin, filter);
        return true;
    }

    /**
     * A copy made under the lock, so plugins can be registered or released while an event is being
     * handled.
     */
    private synchronized List<H5Plugin> pluginsFor(String action) {
        List<H5Plugin> list = new ArrayList<>();
        for (Map.Entry<H5Plugin, H5ActionFilterImpl> entry : plugins.entrySet()) {
            if (entry.getValue().hasAction(action)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    @Override
    public boolean dispatch(H5Event event) {
        List<H5Plugin> list = pluginsFor(event.getAction());
        try {
            for (H5Plugin plugin : list) {
                if (plugin.interceptEvent(event)) {
                    return true;
                }
            }
            for (H5Plugin plugin : list) {
                if (plugin.handleEvent(event)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            H5Log.e("H5PluginManager", "bad param of " + event.getAction(), e);
            // A JSONException from any plugin ends dispatch as taken: the script gets
            // INVALID_PARAM and no parent node is asked.
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        // false makes the page pass the event on to the parent node.
        return false;
    }

    @Override
    public synchronized void onRelease() {
        for (H5Plugin plugin : plugins.keySet()) {
            plugin.onRelease();
        }
        // Cleared after release, so no later dispatch reaches a released plugin.
        plugins.clear();
    }
}
