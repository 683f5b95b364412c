/*
 * Eager singleton that keeps the application context handed to init. init is synchronized, and a
 * later call replaces the stored context.
 */
package app.framework.components;

import android.app.Application;
import android.content.Context;

/**
 * The tool layer's components, set up once the base framework has its environment: holds the
 * application context they work with.
 */
public class ToolComponents {

    private static final ToolComponents INSTANCE = new ToolComponents();

    private Context context;

    public static ToolComponents getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        context = application.getApplicationContext();
    }
}
