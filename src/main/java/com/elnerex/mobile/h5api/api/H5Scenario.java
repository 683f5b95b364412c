/*
 * Groups an H5Data store under a name; the store can be replaced.
 */
package com.elnerex.mobile.h5api.api;

/** A named data scope. */
public interface H5Scenario {
    H5Data getData();

    String getName();

    void setData(H5Data data);
}
