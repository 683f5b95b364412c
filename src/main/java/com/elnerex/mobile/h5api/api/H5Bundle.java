/*
 * Carries what opening a page needs. The Bundle of start parameters stays null until it is set,
 * and callers fill the listener list in place through getListeners.
 */
package com.elnerex.mobile.h5api.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The start parameters of a page and the listeners of its session. */
public class H5Bundle {
    private Bundle params;
    private final List<H5Listener> listeners = new ArrayList<>();

    public void setParams(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }

    public List<H5Listener> getListeners() {
        return listeners;
    }
}
