/*
 * Dims views while they are pressed by giving them a touch listener cached under a caller-chosen
 * string key. Views bound with the same key share one listener instance.
 */
package app.apkinfo;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

public final class TouchAlphaUtils {

    private static final float ALPHA_PRESSED = 0.4f;

    private static final HashMap<String, View.OnTouchListener> listenerCache = new HashMap<>();

    public static void bindTouchAlpha(String clazz, View... views) {
        View.OnTouchListener listener = listenerCache.get(clazz);
        if (listener == null) {
            // Down and move set alpha to 0.4, and up and cancel restore 1.0; any other action
            // leaves alpha unchanged.
            listener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            view.setAlpha(ALPHA_PRESSED);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            view.setAlpha(1.0f);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // press handling still runs.
                    return false;
                }
            };
            listenerCache.put(clazz, listener);
        }
        // The listener is cached even when no views are passed, and null entries in the array are
        // skipped.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(listener);
            }
        }
    }

    /**
     * Only drops the cache entry. Views already bound keep their listener, and the next bind with
     * this key creates a new one.
     */
    public static void unbindTouchAlpha(String clazz) {
        listenerCache.remove(clazz);
    }

}
