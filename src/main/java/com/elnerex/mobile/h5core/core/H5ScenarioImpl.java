/*
 * Binds a scenario name to an H5Data store; assigning a name, including through the constructor,
 * replaces the store with a new H5PrefData built from that name, dropping any store given to
 * setData().
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5api.api.H5Scenario;
import com.elnerex.mobile.h5core.data.H5PrefData;

public class H5ScenarioImpl implements H5Scenario {
    public static final String TAG = "H5Scenario";

    private String name;
    private H5Data data;

    public H5ScenarioImpl(String name) {
        this.setName(name);
    }

    @Override
    public H5Data getData() {
        return data;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setData(H5Data data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
        this.data = new H5PrefData(name);
    }
}
