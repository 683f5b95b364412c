/*
 * Serializable marker message with no fields, whose type alone carries the meaning; created only
 * through newInstance.
 */
package com.selterel.garvotia.module.tool.music.event;

import java.io.Serializable;

public class HotMusicLyricSwitchEvent implements Serializable {

    private HotMusicLyricSwitchEvent() {

    }

    public static HotMusicLyricSwitchEvent newInstance() {
        return new HotMusicLyricSwitchEvent();
    }
}
