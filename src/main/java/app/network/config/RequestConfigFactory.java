/*
 * Creates a `RequestConfig` for a given channel string.
 */
package app.network.config;

public interface RequestConfigFactory {

    RequestConfig createConfig(String channel);
}
