/*
 * Each constant carries a lowercase string, returned by getValue, that differs from the constant's
 * own spelling.
 */
package com.dordeno.mobile.core.monitor;

/**
 * Level of a monitor log event.
 */
public enum LogLevel {
    Info("info"),
    Waring("warning"),
    Error("error");

    private final String value;

    LogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
