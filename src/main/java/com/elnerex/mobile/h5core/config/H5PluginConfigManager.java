/*
 * Keeps every added plugin config in one static list shared by all instances, so a config added
 * through any manager is seen by all of them. createPlugin gives the service node one ConfigPlugin
 * whose filter is the union of all the configs' actions. When an event arrives, that plugin finds
 * the configs listing the action and forwards the event to their plugins. Plugins named by class
 * are created by reflection on first use and cached per ConfigPlugin.
 */
package com.elnerex.mobile.h5core.config;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5PluginManager;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.util.H5Utils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin configs added to the service (all of the "service" scope). createPlugin makes one
 * plugin that takes their actions and makes each configured plugin on its first action.
 */
public class H5PluginConfigManager {
    /**
     * Every access locks on the list itself, because configs may be added while events are being
     * dispatched.
     */
    private static final List<H5PluginConfig> CONFIGS = new ArrayList<>();

    public static H5PluginConfigManager newInstance() {
        return new H5PluginConfigManager();
    }

    public void addConfig(H5PluginConfig config) {
        if (config == null) {
            return;
        }
        synchronized (CONFIGS) {
            CONFIGS.add(config);
        }
    }

    public H5Plugin createPlugin(String scope, H5PluginManager pluginManager) {
        // Only the service scope gets a plugin; every other scope gets null.
        if (!"service".equals(scope)) {
            return null;
        }
        synchronized (CONFIGS) {
            // With no config there is nothing to route. The filter is read once, when the returned
            // plugin is registered. Actions of configs added after that do not reach it unless an
            // earlier config already listed them.
            return CONFIGS.isEmpty() ? null : new ConfigPlugin();
        }
    }

    private static List<H5PluginConfig> configsFor(String action) {
        // The matching configs are copied under the lock, so plugins run without holding it.
        List<H5PluginConfig> result = new ArrayList<>();
        synchronized (CONFIGS) {
            for (H5PluginConfig config : CONFIGS) {
                if (config.eventList.contains(action)) {
                    result.add(config);
                }
            }
        }
        return result;
    }

    private static final class ConfigPlugin implements H5Plugin {
        private final Map<H5PluginConfig, H5Plugin> plugins = new HashMap<>();

        private H5Plugin pluginOf(H5PluginConfig config) {
            if (config.h5Plugin != null) {
                // A ready instance is used as it is and never cached, so this plugin's onRelease
                // never releases it.
                return config.h5Plugin;
            }
            H5Plugin plugin = plugins.get(config);
            if (plugin == null) {
                Class clazz = H5Utils.getClass(config.className);
                try {
                    // The class needs a public no-argument constructor. A class that cannot be
                    // made, or is not an H5Plugin, is logged or skipped and not cached, so the
                    // next event tries again.
                    Object obj = clazz == null ? null : clazz.newInstance();
                    if (obj instanceof H5Plugin) {
                        plugin = (H5Plugin) obj;
                        plugins.put(config, plugin);
                    }
                } catch (Exception e) {
                    H5Log.e("H5PluginConfigManager", "can not create " + config.className, e);
                }
            }
            return plugin;
        }

        @Override
        public void getFilter(H5ActionFilter filter) {
            synchronized (CONFIGS) {
                for (H5PluginConfig config : CONFIGS) {
                    for (String action : config.eventList) {
                        // Every action of every config, so this one plugin listens for all of
                        // them.
                        filter.addAction(action);
                    }
                }
            }
        }

        @Override
        public boolean interceptEvent(H5Event event) throws JSONException {
            for (H5PluginConfig config : configsFor(event.getAction())) {
                H5Plugin plugin = pluginOf(config);
                // The first config plugin that intercepts ends the search; the manager calls
                // handleEvent later, in a separate pass.
                if (plugin != null && plugin.interceptEvent(event)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean handleEvent(H5Event event) throws JSONException {
            for (H5PluginConfig config : configsFor(event.getAction())) {
                H5Plugin plugin = pluginOf(config);
                if (plugin != null && plugin.handleEvent(event)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onRelease() {
            // Only plugins created from class names are released. The map is emptied, so a later
            // event creates fresh instances.
            for (H5Plugin plugin : plugins.values()) {
                plugin.onRelease();
            }
            plugins.clear();
        }
    }
}
