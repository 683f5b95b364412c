/*
 * Non-instantiable holder of a synchronized static init(Context) entry point.
 */
package app.framework.components;

import android.content.Context;

public class ComponentsHelper {

    private ComponentsHelper() {

    }

    public static synchronized void init(final Context context) {
    }
}
