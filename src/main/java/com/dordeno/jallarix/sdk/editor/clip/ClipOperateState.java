/*
 * Holds the single value EDITOR_INSERT and has no behaviour.
 */
package com.dordeno.jallarix.sdk.editor.clip;

/**
 * What a clip list operation did to the editor's clips.
 */
public enum ClipOperateState {
    EDITOR_INSERT
}
