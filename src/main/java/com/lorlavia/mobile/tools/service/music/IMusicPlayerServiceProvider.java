/*
 * Single accessor returning the IMusicPlayerService instance callers share.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * Gives out the shared music player.
 */
public interface IMusicPlayerServiceProvider {

    IMusicPlayerService getMusicPlay();
}
