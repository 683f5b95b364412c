package com.dordeno.dorritro.eventbus;

/**
 * Posted when the app moves to the foreground or to the background.
 */
public class AppLifeCycleEvent {
    public final boolean foreground;

    private AppLifeCycleEvent(boolean foreground) {
        this.foreground = foreground;
    }

    public static AppLifeCycleEvent newMoveToforegroundInstance() {
        return new AppLifeCycleEvent(true);
    }

    public static AppLifeCycleEvent newMoveToBackgroundInstance() {
        return new AppLifeCycleEvent(false);
    }
}
