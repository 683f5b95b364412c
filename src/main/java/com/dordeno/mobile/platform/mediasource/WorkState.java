/*
 * Declaration order sets the ordinals, so reordering changes any value that compares or stores
 * them.
 */
package com.dordeno.mobile.platform.mediasource;

/** Life cycle of MediaSourceManager: unInit -> initing -> inited or Sleep; inited -> Working. */
public enum WorkState {
    unInit, initing, inited, Sleep, Working
}
