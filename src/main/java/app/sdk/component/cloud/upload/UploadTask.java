/*
 * Immutable description of one upload, built with Builder. Every field may be left null or 0, and
 * UploadManager takes the FileUploader path when config is null.
 */
package app.sdk.component.cloud.upload;

import app.sdk.component.cloud.upload.callback.UploadCallback;

/**
 * One file to upload, the storage it goes to and who hears the outcome.
 */
public class UploadTask {
    public final String filePath;
    public final TaskConfig config;
    public final long configId;
    public final UploadCallback callback;

    /**
     * Copies the builder's fields once, so later changes to the builder do not reach a task that
     * was already built.
     */
    private UploadTask(Builder b) {
        filePath = b.filePath;
        config = b.config;
        configId = b.configId;
        callback = b.callback;
    }

    /** Credentials and target of the storage service ("ali" or "aws"). */
    public static class TaskConfig {
        /**
         * UploadManager's PUT path reads only upHost, objectKey, token and destUrl; an empty
         * objectKey falls back to the file name, and an empty destUrl falls back to the PUT URL.
         */
        public final String serverType, accessId, accessSecret, token, upHost, objectKey, region, bucket, destUrl;
        public final long expiration;

        public TaskConfig(String serverType, long expiration, String accessId, String accessSecret, String token,
                          String upHost, String objectKey, String region, String bucket, String destUrl) {
            this.serverType = serverType;
            this.expiration = expiration;
            this.accessId = accessId;
            this.accessSecret = accessSecret;
            this.token = token;
            this.upHost = upHost;
            this.objectKey = objectKey;
            this.region = region;
            this.bucket = bucket;
            this.destUrl = destUrl;
        }
    }

    /**
     * Each setter returns the builder for chaining, and build can be called repeatedly, each time
     * making a new task from the current values.
     */
    public static class Builder {
        private String filePath;
        private TaskConfig config;
        private long configId;
        private UploadCallback callback;

        public Builder setFilePath(String filePath) { this.filePath = filePath; return this; }

        public Builder setTaskConfig(TaskConfig config) { this.config = config; return this; }

        public Builder setConfigId(long configId) { this.configId = configId; return this; }

        public Builder setCallback(UploadCallback callback) { this.callback = callback; return this; }

        public UploadTask build() { return new UploadTask(this); }
    }
}
