/*
 * Describes one launch parameter that can arrive in a Bundle under a long or a short key, with a
 * declared type and a default value. unify() merges both spellings into one typed entry under the
 * long key. It starts from the default, takes the short-key value if present and otherwise the
 * long-key value, writes the result under the long key and drops the short key. The setters change
 * the descriptor in place, so they affect every later unify() call on that instance.
 */
package com.elnerex.mobile.h5core.core;

import android.os.Bundle;

import com.elnerex.mobile.h5api.api.H5Param;
import com.elnerex.mobile.h5core.util.H5Utils;

public class H5ParamImpl {
    private String longName;
    private String shortName;
    private H5Param.ParamType type;

    /**
     * unify() casts this to the class matching type, so a value of another class throws
     * ClassCastException, and null throws when unboxed for BOOLEAN, INT or DOUBLE.
     */
    private Object defaultValue;

    public H5ParamImpl(String longName, String shortName, H5Param.ParamType type, Object defaultValue) {
        this.longName = longName;
        this.shortName = shortName;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public Object getDefaulValue() {
        return this.defaultValue;
    }

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public H5Param.ParamType getType() {
        return type;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setType(H5Param.ParamType type) {
        this.type = type;
    }

    public Bundle unify(Bundle params, boolean forceOverride) {
        // Without forceOverride, a Bundle lacking both keys is returned untouched; with it, the
        // long key is written even when neither key is present, holding the default.
        if (!forceOverride && !H5Utils.contains(params, longName) && !H5Utils.contains(params, shortName)) {
            return params;
        }

        if (H5Param.ParamType.BOOLEAN == type) {
            boolean value = (Boolean) defaultValue;
            Object check = null;
            // The short key wins when both spellings are present.
            if (params.containsKey(shortName)) {
                check = params.get(shortName);
            } else if (params.containsKey(longName)) {
                check = params.get(longName);
            }
            // Only YES or NO, ignoring case, change the value, and any other string keeps the
            // default; for example, with long name showTitleBar and short name st, an entry st
            // holding "no" becomes showTitleBar=false.
            if (check instanceof String) {
                String tmp = (String) check;
                if ("YES".equalsIgnoreCase(tmp)) {
                    value = true;
                } else if ("NO".equalsIgnoreCase(tmp)) {
                    value = false;
                }
            } else if (check instanceof Boolean) {
                value = (Boolean) check;
            }
            params.putBoolean(longName, value);
        } else if (H5Param.ParamType.STRING == type) {
            String value = (String) defaultValue;
            if (H5Utils.contains(params, shortName)) {
                value = H5Utils.getString(params, shortName, value);
            } else if (H5Utils.contains(params, longName)) {
                value = H5Utils.getString(params, longName, value);
            }
            params.putString(longName, value);
        } else if (H5Param.ParamType.INT.equals(type)) {
            int value = (Integer) defaultValue;
            if (H5Utils.contains(params, shortName)) {
                value = H5Utils.getInt(params, shortName, value);
            } else if (H5Utils.contains(params, longName)) {
                value = H5Utils.getInt(params, longName, value);
            }
            params.putInt(longName, value);
        } else if (H5Param.ParamType.DOUBLE.equals(type)) {
            double value = (Double) defaultValue;
            if (H5Utils.contains(params, shortName)) {
                value = H5Utils.getDouble(params, shortName, value);
            } else if (H5Utils.contains(params, longName)) {
                value = H5Utils.getDouble(params, longName, value);
            }
            params.putDouble(longName, value);
        }
        // This runs for every type, so the short spelling never survives; if type matched no
        // branch above, this removal is the only change.
        params.remove(shortName);
        return params;
    }
}
