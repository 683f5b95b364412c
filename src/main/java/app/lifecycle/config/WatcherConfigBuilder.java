/*
 * Collects a name, empty by default, and build passes this builder to a new DataTunnel.
 */
package app.lifecycle.config;

import app.tunnel.DataTunnel;

public class WatcherConfigBuilder {

    public String name = "";

    public WatcherConfigBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public DataTunnel build() {
        return new DataTunnel(this);
    }
}
