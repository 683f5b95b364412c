/*
 * Adapts an UploadCallback to the parent uploader's Callback: onLevel becomes progress, onTag
 * becomes success with the tag, and onText becomes failure with the text. The two public methods
 * only choose which parent upload path runs, and results come back through the adapted callback.
 */
package app.upload;

import android.content.Context;

import app.common.upload.UploadCallback;
import app.listener.Callback;

/**
 * The file uploader with an UploadCallback: app.upload2.FileUploader reports progress, the
 * failure text and the cloud path through this callback.
 */
public class FileUploader extends app.upload2.FileUploader {

    public FileUploader(Context context, final UploadCallback callback) {
        // The anonymous adapter captures callback and calls it without a null check, so it must
        // not be null.
        super(context, new Callback() {
            @Override
            public void onLevel(int level) {
                callback.onUploadProgress(level);
            }

            @Override
            public void onTag(String tag) {
                callback.onUploadSuccess(tag);
            }

            @Override
            public void onText(String text) {
                callback.onUploadFailed(text);
            }
        });
    }

    /** A log file goes through the log (temporary file) endpoint. */
    public void upload(String localFilePath) {
        uploadMethodFile(localFilePath);
    }

    public void uploadFile(String localFilePath) {
        // Uses the parent's upload with file info, unlike upload, which uses the method-file path.
        uploadFileWithInfo(localFilePath);
    }
}
