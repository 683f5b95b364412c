/*
 * Serializable event carrying one thumbnail path, built only through newInstance because the
 * constructor is private.
 */
package com.dordeno.dorritro.eventbus;

import java.io.Serializable;

public class CloudExportingEvent implements Serializable {

    public String thumbPath;

    private CloudExportingEvent(String path) {
        thumbPath = path;
    }

    public static CloudExportingEvent newInstance(String path) {
        return new CloudExportingEvent(path);
    }
}
