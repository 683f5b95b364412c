/*
 * Each constant maps to a fixed string equal to its own name; getValue returns that string, so the
 * Java name and the reported text are kept separately.
 */
package com.dordeno.mobile.core.monitor;

/**
 * The business a monitor log event belongs to; the value is what the event report carries.
 */
public enum Business {
    UserLogin("UserLogin"),
    IAP("IAP"),
    Upload("Upload"),
    Export("Export");

    private final String value;

    Business(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
