/*
 * Both flags start false and have getters only; no code in the class writes them.
 */
package com.dordeno.jallarix.sdk.editor;

/** An effect's motion tile settings: tiling on, and mirrored tiles. */
public class MotionTileDataModel {
    private boolean motionTileOpen;
    private boolean mirrorOpen;

    public boolean isMotionTileOpen() {
        return motionTileOpen;
    }

    public boolean isMirrorOpen() {
        return mirrorOpen;
    }
}
