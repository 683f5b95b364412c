/*
 * Flags any host containing "-pre" or "-qa", so "api-qa" returns true. A null host throws
 * NullPointerException.
 */
package net.jalvovia.monitor;

import java.util.HashSet;

public class TestEnvironmentFilter {
    private static HashSet<String> testSuffixes = new HashSet<>();

    static {
        testSuffixes.add("-pre");
        testSuffixes.add("-qa");
    }

    public static boolean isTestHost(String host) {
        for (String splitStr : testSuffixes) {
            if (host.contains(splitStr)) {
                return true;
            }
        }
        return false;
    }
}
