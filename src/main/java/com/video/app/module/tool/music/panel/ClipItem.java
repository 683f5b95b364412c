package com.video.app.module.tool.music.panel;

/**
 * A music class entry of the picker's class strip; Callback is the type its controller hands out.
 */
public class ClipItem {

    public interface Callback {
    }
}
