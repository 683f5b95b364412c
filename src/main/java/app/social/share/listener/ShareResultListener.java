/*
 * Adds to ShareCallback one query for the listener's kind. RESULT is the only kind, and it is also
 * what ShareListeners.toShareType returns for any listener.
 */
package app.social.share.listener;

import app.share.callback.ShareCallback;

/**
 * A share service callback that also tells which kind of result listener it is.
 */
public interface ShareResultListener extends ShareCallback {

    enum ShareType {
        /** The share's outcome is reported to the caller through this listener. */
        RESULT
    }

    ShareType getShareType();
}
