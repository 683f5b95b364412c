/*
 * A plain data holder: each page parameter is known by both a long and a short key.
 */
package com.elnerex.mobile.h5api.api;

/** A start parameter of a business page: its long and short key, type and default. */
public class H5BizParam {
    public String longName;
    public String shortName;
    public H5Param.ParamType type;
    public Object defaultValue;
}
