package com.dordeno.dorritro.config;

import java.io.Serializable;

/**
 * Remote setting: whether cloud templates with several bodies are cut out on the device before
 * they are made. Off unless the remote value turns it on.
 */
public class BodySegmentConfig implements Serializable {

    private boolean open;

    public static BodySegmentConfig getDefaultValue() {
        return new BodySegmentConfig();
    }

    public boolean isOpen() {
        return open;
    }
}
