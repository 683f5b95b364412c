/*
 * A class annotation kept at runtime, so the action names it lists can be read by reflection from
 * the plugin class.
 */
package com.elnerex.mobile.h5api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JS actions a plugin handles; read when the plugin's config is added. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface H5ActionFilterAnnotation {
    String[] actions();
}
