/*
 * A static holder of the Application object, set by init; get, getContext and getAppContext all
 * return that same object, so each returns null until init has run.
 */
package app.core.base.context;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no Context at hand. The Application sets it
 * once at start with {@link #init(Application)}.
 */
public final class AppContext {

    private static Application sApplication;
    /**
     * Volatile, so a write from prepare on one thread is seen by others; within this class it is
     * only ever set to true, never reset.
     */
    private static volatile boolean sPrepared;

    private AppContext() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Marks the framework ready, once the start-up services are set up. */
    public static void prepare() {
        sPrepared = true;
    }

    public static Application get() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }
}
