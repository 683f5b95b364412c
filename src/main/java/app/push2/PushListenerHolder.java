/*
 * Holds the single NotificationListener that PushManager forwards push messages and token
 * refreshes to. The instance is created lazily without locking, and the listener stays null until
 * it is set.
 */
package app.push2;

import com.selterel.garvotia.module.service.notification.push.NotificationListener;

public class PushListenerHolder {

    private PushListenerHolder() {}

    private static PushListenerHolder instance;
    public NotificationListener listener;

    public static PushListenerHolder getInstance() {
        if (instance == null) {
            instance = new PushListenerHolder();
        }
        return instance;
    }

    public NotificationListener getListener() {
        return listener;
    }

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }
}
