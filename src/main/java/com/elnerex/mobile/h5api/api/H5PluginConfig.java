/*
 * Describes one plugin by either a ready h5Plugin or a className instantiated on demand, plus
 * eventList, the actions routed to it.
 */
package com.elnerex.mobile.h5api.api;

import java.util.ArrayList;
import java.util.List;

/** A plugin added to the service: a ready instance or a class name, with the actions it takes. */
public class H5PluginConfig {
    public H5Plugin h5Plugin;
    public String className;
    public String bundleName;
    public List<String> eventList = new ArrayList<>();
}
