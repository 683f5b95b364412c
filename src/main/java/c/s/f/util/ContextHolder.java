/*
 * Lazily creates one shared ContextHolder using double-checked locking on a volatile field. It
 * returns the application context from AppContext and hands posted runnables to the most recently
 * set Dispatcher; post drops the runnable when no dispatcher is set or the runnable is null.
 */
package c.s.f.util;

import android.content.Context;

import app.core.base.context.AppContext;

public class ContextHolder {

    private static volatile ContextHolder instance;

    private Dispatcher listener;

    public interface Dispatcher {
        void dispatch(Runnable runnable);
    }

    public static ContextHolder getInstance() {
        if (instance == null) {
            synchronized (ContextHolder.class) {
                if (instance == null) {
                    instance = new ContextHolder();
                }
            }
        }
        return instance;
    }


    public Context getContext() {
        return AppContext.getContext();
    }

    public void setListener(Dispatcher listener) {
        this.listener = listener;
    }

    public void post(Runnable runnable) {
        if (listener != null && runnable != null) {
            listener.dispatch(runnable);
        }
    }
}
