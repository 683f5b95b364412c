/*
 * Read-only answer to the version check. With only getters here, versionCode stays 0, forceUpdate
 * false and the strings null unless the fields are filled from outside.
 */
package com.selterel.garvotia.module.service.update;

import java.io.Serializable;

/**
 * The server's answer to the version check: the newest version, its notes, and whether the update
 * is required.
 */
public class UpdateVersionResponse implements Serializable {
    private String versionName;
    private int versionCode;
    private String description;
    private boolean forceUpdate;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
