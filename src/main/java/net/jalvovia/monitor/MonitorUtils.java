/*
 * Has no members, and its private constructor blocks creating instances.
 */
package net.jalvovia.monitor;

public final class MonitorUtils {
    private MonitorUtils() {
    }
}
