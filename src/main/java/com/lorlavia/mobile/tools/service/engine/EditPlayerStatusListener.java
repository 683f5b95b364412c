/*
 * Each callback receives the position and returns an int, whose use is left to the caller.
 */
package com.lorlavia.mobile.tools.service.engine;

/**
 * The editor player's state changes, with the position (ms) they happened at.
 */
public interface EditPlayerStatusListener {

    int onPlayerReady(int position);

    int onPlayerPlaying(int position);

    int onPlayerPause(int position);

    int onPlayerStop(int position);
}
