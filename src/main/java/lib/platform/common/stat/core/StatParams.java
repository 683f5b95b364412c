/*
 * Immutable settings for StatHelper, made with Builder: each setter stores one value and returns
 * the builder for chaining, and build copies the current values into a new StatParams. Setter
 * calls made after build therefore don't change an object already built. Fields that were never
 * set stay null, and debug stays false.
 */
package lib.platform.common.stat.core;

/** Settings given to {@link StatHelper#init}. */
public class StatParams {
    public final String channel;
    public final String appKey;
    public final String version;
    public final boolean debug;
    /**
     * If this is left null, StatHelper drops every event.
     */
    public final StatListener listener;

    private StatParams(Builder b) {
        channel = b.channel;
        appKey = b.appKey;
        version = b.version;
        debug = b.debug;
        listener = b.listener;
    }

    public static class Builder {
        private String channel;
        private String appKey;
        private String version;
        private boolean debug;
        private StatListener listener;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setListener(StatListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * It can be called more than once, and each result is independent of the others.
         */
        public StatParams build() {
            return new StatParams(this);
        }
    }
}
