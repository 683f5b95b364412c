/*
 * Lists the value types that a page start parameter can have.
 */
package com.elnerex.mobile.h5api.api;

/** Start parameters of a page. */
public interface H5Param {
    enum ParamType {
        BOOLEAN, STRING, INT, DOUBLE
    }
}
