/*
 * Two-sided page hand-off: dataToTunnel and afterDataToTunnel serve the outgoing page, and
 * dataFromTunnel serves the incoming one.
 */
package com.app.module.tunnel;

import java.util.Map;

/**
 * A page that hands data to the next page and takes data from the previous one.
 */
public interface PageTunnel {

    /** The data for the next page, or null. */
    Object dataToTunnel();

    /** Called once dataToTunnel's data was taken. */
    void afterDataToTunnel();

    /**
     * Receives the data as a keyed map and may throw any Exception, which the caller must handle.
     */
    void dataFromTunnel(Map<String, Object> param) throws Exception;
}
