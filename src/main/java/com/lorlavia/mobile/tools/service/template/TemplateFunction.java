/*
 * Holds one shared synchronized set; the reference is final, but its contents may change.
 */
package com.lorlavia.mobile.tools.service.template;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Names of the engine functions ("engineFunction" in a template's extend JSON) this build can
 * run locally. A template needing any other function is made in the cloud. The engine adds the
 * names it supports.
 */
public final class TemplateFunction {

    /**
     * Iterating needs a synchronized block on the set itself, as Collections.synchronizedSet
     * requires.
     */
    public static final Set<String> mEngineFunction = Collections.synchronizedSet(new HashSet<>());

    private TemplateFunction() {
    }
}
