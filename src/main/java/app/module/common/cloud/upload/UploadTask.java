package app.module.common.cloud.upload;

import app.module.common.cloud.upload.callback.UploadCallback;

/**
 * One file to upload and the callback that hears it; made with UploadTaskBuilder.
 */
public class UploadTask {
    private final String localFilePath;
    private final UploadCallback callback;

    private UploadTask(UploadTaskBuilder builder) {
        this.localFilePath = builder.localFilePath;
        this.callback = builder.callback;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public UploadCallback getCallback() {
        return callback;
    }

    public static class UploadTaskBuilder {
        private String localFilePath;
        private UploadCallback callback;

        public UploadTaskBuilder setCallback(UploadCallback callback) {
            this.callback = callback;
            return this;
        }

        public UploadTaskBuilder setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
            return this;
        }

        public UploadTask build() {
            return new UploadTask(this);
        }
    }
}
