/*
 * A static helper that cannot be instantiated; the mapping only checks whether a listener exists,
 * not what kind it is.
 */
package app.social.share.listener;

/**
 * Helpers for share result listeners.
 */
public final class ShareListeners {

    private ShareListeners() {
    }

    /** A listener that is given reports its share's outcome; none gives no type. */
    public static ShareResultListener.ShareType toShareType(ShareResultListener listener) {
        return listener == null ? null : ShareResultListener.ShareType.RESULT;
    }
}
