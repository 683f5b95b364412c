/*
 * Carries push registration parameters built through Builder. The Builder constructor sets appId,
 * channel, userId, deviceId and tags, while platform and aliases come from optional setters and
 * stay null unless set. build copies each builder field into the public fields of a new
 * PushParams.
 */
package app.push.register;

import java.util.LinkedHashSet;

public class PushParams {
    public String appId;

    public String channel;

    public String deviceId;

    public String userId;

    public String platform;

    public LinkedHashSet<String> tags;

    public LinkedHashSet<String> aliases;

    /**
     * Each field is read through the Builder's static getters; the tag and alias sets are the same
     * instances the builder holds, not copies, so later changes to them show through.
     */
    private PushParams(Builder builder) {
        appId = builder.getAppId(builder);
        channel = builder.getChannel(builder);
        deviceId = builder.getDeviceId(builder);
        userId = builder.getUserId(builder);
        platform = builder.getPlatform(builder);
        tags = builder.getTags(builder);
        aliases = builder.getAliases(builder);
    }

    public static final class Builder {

        private String appId;

        private String channel;

        private String deviceId;

        private String userId;

        private String platform;

        private LinkedHashSet<String> tags;

        private LinkedHashSet<String> aliases;

        /**
         * The argument order is appId, channel, userId, deviceId, tags; userId comes before
         * deviceId, and the types cannot catch swapped strings.
         */
        public Builder(String appId, String channel, String userId, String deviceId,
                       LinkedHashSet<String> tags) {
            this.appId = appId;
            this.channel = channel;
            this.userId = userId;
            this.deviceId = deviceId;
            this.tags = tags;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

        public static String getPlatform(Builder builder) {
            return builder.platform;
        }

        public static LinkedHashSet getTags(Builder builder) {
            return builder.tags;
        }

        public static LinkedHashSet getAliases(Builder builder) {
            return builder.aliases;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Can be called more than once; the resulting objects share the builder's sets.
         */
        public PushParams build() {
            return new PushParams(this);
        }

        public Builder setAliases(LinkedHashSet<String> aliases) {
            this.aliases = aliases;
            return this;
        }
    }
}
