/*
 * Declares a runtime-retained method annotation whose one required string value can be read
 * through reflection.
 */
package com.elnerex.mobile.h5core.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * H5 func annotation
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Func {
    String value();
}
