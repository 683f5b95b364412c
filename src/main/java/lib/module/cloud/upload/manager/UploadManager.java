package lib.module.cloud.upload.manager;

import android.content.Context;

import java.util.HashMap;

/**
 * Cloud upload set-up: keeps the application context and the listener that hears upload events.
 */
public class UploadManager {

    public interface EventListener {
        void onEvent(String id, HashMap map);
    }

    private static Context appContext;
    private static EventListener eventListener;

    public static void init(Context context, EventListener listener) {
        appContext = context.getApplicationContext();
        eventListener = listener;
    }
}
