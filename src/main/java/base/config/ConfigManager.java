/*
 * Turns the integer key into its decimal string for RemoteConfigManager and converts boolean text,
 * ignoring case, through one shared instance.
 */
package base.config;

import app.remoteconfig.RemoteConfigManager;

/**
 * Looks up remote config values by numeric key; "true"/"false" come back as a Boolean, anything
 * else as the config's text (null when unset).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Object getValue(int key) {
        String value = RemoteConfigManager.getInstance().getValue(String.valueOf(key));
        // For example, "TRUE" gives Boolean.TRUE, while "1" or "yes" stay strings.
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.valueOf(value);
        }
        return value;
    }
}
