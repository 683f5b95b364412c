/*
 * Serializable message carrying one open flag, created only through newInstance; the public field
 * can still be changed afterwards.
 */
package com.selterel.garvotia.module.tool.music.event;

import java.io.Serializable;

public class HotMusicEditPopSwitchEvent implements Serializable {

    public boolean open;

    private HotMusicEditPopSwitchEvent(boolean open) {
        this.open = open;
    }

    public static HotMusicEditPopSwitchEvent newInstance(boolean open) {
        return new HotMusicEditPopSwitchEvent(open);
    }
}
