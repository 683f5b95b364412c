/*
 * Holds DeviceLevelObserver subscribers without duplicates, judged by equals, and passes a level
 * type to each one in registration order.
 */
package app.device;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverRegistry {

    /**
     * Copy-on-write, so notifyLevel walks a snapshot and observers may register or unregister
     * inside a callback without error.
     */
    private CopyOnWriteArrayList<DeviceLevelObserver> observers = new CopyOnWriteArrayList<>();

    public void register(DeviceLevelObserver observer) {
        Objects.requireNonNull(observer);
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyLevel(@DeviceLevelObserver.LevelType int levelType) {
        for (DeviceLevelObserver observer : observers) {
            observer.onDeviceLevelChanged(levelType);
        }
    }

    public boolean unregister(DeviceLevelObserver observer) {
        return observers.remove(observer);
    }
}
