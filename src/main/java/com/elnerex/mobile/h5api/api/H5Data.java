/*
 * A store of string values under string keys, held by a scenario.
 */
package com.elnerex.mobile.h5api.api;

/** A key-value store of the container. */
public interface H5Data {
    void set(String key, String value);

    String get(String key);
}
