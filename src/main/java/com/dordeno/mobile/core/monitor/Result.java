/*
 * Each constant carries its lowercase name as a string, which getValue returns in place of the
 * enum name itself.
 */
package com.dordeno.mobile.core.monitor;

/**
 * Outcome of the business step a monitor log event tells of.
 */
public enum Result {
    Success("success"),
    Fail("fail"),
    Cancel("cancel");

    private final String value;

    Result(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
