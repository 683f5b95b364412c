// Stand-in for the native camera recorder's picture-in-picture source (a storyboard shown in one slot).
package com.mediarecorder.engine;

import jallarix.engine.storyboard.QStoryboard;

public class QPIPSource {
    public int idx;
    private int type, rotation;
    private QStoryboard src;

    public void setType(int type) { this.type = type; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public void setSrc(QStoryboard src) { this.src = src; }
}
