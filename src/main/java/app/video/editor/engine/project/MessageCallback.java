/*
 * One callback that receives android.os.Message objects, so implementers branch on msg.what and
 * read its other fields.
 */
package app.video.editor.engine.project;

import android.os.Message;

/**
 * Receives the project manager's status messages (msg.what is the engine status code).
 */
public interface MessageCallback {
    void handleMessage(Message msg);
}
