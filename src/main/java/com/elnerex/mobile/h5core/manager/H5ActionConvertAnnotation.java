/*
 * Copies the action names a plugin class lists in its H5ActionFilterAnnotation into an action
 * filter. It does nothing when the plugin, the filter or the annotation is missing.
 */
package com.elnerex.mobile.h5core.manager;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Plugin;

/** Reads the actions a plugin declares with {@link H5ActionFilterAnnotation}. */
public final class H5ActionConvertAnnotation {

    private H5ActionConvertAnnotation() {
    }

    public static void convertAnnotation(H5Plugin plugin, H5ActionFilter filter) {
        if (plugin == null || filter == null) {
            return;
        }
        // The annotation is looked up on the plugin's runtime class, so the concrete class's
        // annotation is the one used.
        H5ActionFilterAnnotation annotation = plugin.getClass().getAnnotation(H5ActionFilterAnnotation.class);
        if (annotation == null) {
            return;
        }
        // Actions are added in their declared order.
        for (String action : annotation.actions()) {
            filter.addAction(action);
        }
    }
}
