/*
 * Receives what MastExporter forwards from the compose engine, plus onError with
 * MastExporter.ERROR_START when the job could not be started.
 */
package com.module.cloud.build.export;

/**
 * Progress of a mast export.
 */
public interface ExportListener {
    void onStart();

    void onProgress(int progress);

    void onStep(int step);

    void onSuccess(String path);

    void onError(int errorCode);
}
