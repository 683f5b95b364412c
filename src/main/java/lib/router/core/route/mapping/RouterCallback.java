/*
 * Each hook receives the context and the uri being opened, and onException also gets the throwable
 * that ended the open.
 */
package lib.router.core.route.mapping;

import android.content.Context;
import android.net.Uri;

/**
 * Hears what becomes of each open; onIntercept returning true stops the open.
 */
public interface RouterCallback {
    boolean onIntercept(Context context, Uri uri);

    void onOpened(Context context, Uri uri);

    void onNotOpened(Context context, Uri uri);

    void onException(Context context, Uri uri, Throwable e);
}
