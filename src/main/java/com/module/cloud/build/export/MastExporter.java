/*
 * Static entry point with no instances. exportMast prepares a per-template directory under the
 * app's temp path and writes the rule text to rule.json there. It then submits a compose task
 * whose output is mast.mp4 in the same directory. The ComposeCallback it builds only relays each
 * event to the ExportListener. Failures before or during submission become a single
 * onError(ERROR_START).
 */
package com.module.cloud.build.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.compose.ComposeCallback;
import app.compose.ComposeEngine;
import app.compose.ComposeRange;
import c.q.d.a.a.store.AppStoragePaths;
import jallarix.engine.QEngine;

/**
 * Makes a mast template's video on the device: the rule is kept in a JSON file beside the output,
 * and the template id, rule and images are handed to the compose engine; its callbacks reach the
 * listener.
 */
public final class MastExporter {
    /** The rule can't be written or the compose engine refused the task. */
    public static final int ERROR_START = 1;

    private MastExporter() {
    }

    public static void exportMast(QEngine engine, long templateId, String templateRule, FacePointParams facePoint,
                                  List<String> images, final ExportListener listener) {
        // Directory named from the template id, so template 42 uses mast_42 holding rule.json and
        // mast.mp4. A later export of the same id reuses it and overwrites both files.
        File dir = new File(AppStoragePaths.getAppTempPath(), "mast_" + templateId);
        File ruleFile = new File(dir, "rule.json");
        ComposeRange range = null;
        // A range is built only when a face point is given, and it starts and ends at that same
        // point. Otherwise null is passed to the engine.
        if (facePoint != null && facePoint.aiPoint != null) {
            range = new ComposeRange();
            range.startPoint = facePoint.aiPoint;
            range.endPoint = facePoint.aiPoint;
        }
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(ruleFile)) {
                // A null rule is written as an empty file and other text as UTF-8 bytes.
                // try-with-resources closes the stream even if the write throws.
                out.write(templateRule == null ? new byte[0] : templateRule.getBytes(StandardCharsets.UTF_8));
            }
            // The rule string itself is also handed to the engine alongside the output path,
            // template id, range and images.
            ComposeEngine.getInstance().submitTask(new File(dir, "mast.mp4").getAbsolutePath(),
                    templateId, templateRule, range, images, new ComposeCallback() {
                        @Override
                        public void onStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onFinished(String outputPath) {
                            listener.onSuccess(outputPath);
                        }

                        @Override
                        public void onStep(int step) {
                            listener.onStep(step);
                        }

                        @Override
                        public void onProgress(int progress) {
                            listener.onProgress(progress);
                        }

                        @Override
                        public void onError(int errorCode) {
                            listener.onError(errorCode);
                        }
                    });
        } catch (IOException | RuntimeException e) {
            listener.onError(ERROR_START);
        }
    }
}
