/*
 * Serializable marker message with no data, where only its type matters; newInstance is the only
 * way to create one.
 */
package com.selterel.garvotia.module.tool.music.event;

import java.io.Serializable;

public class HotMusicTabSwitchEvent implements Serializable {

    private HotMusicTabSwitchEvent() {

    }

    public static HotMusicTabSwitchEvent newInstance() {
        return new HotMusicTabSwitchEvent();
    }

}
