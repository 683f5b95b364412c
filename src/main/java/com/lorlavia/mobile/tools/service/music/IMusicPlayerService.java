/*
 * Player contract whose set-up calls, init and the three start methods, return booleans to report
 * success. setStart and setEnd bound the range the player loops over, and getPlayState reports one
 * of three states. Progress reaches the caller only through the Listener set with setListener.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * Plays a piece of music (local file or URL) between a start and an end position, looping back to
 * the start, and reports progress.
 */
public interface IMusicPlayerService {

    enum PlayState {
        PLAY, PAUSE, STOP
    }

    /** What to do once the player is prepared: nothing, start, or seek back to the start and play. */
    enum PrepareState {
        NULL, START, BACK_AND_START
    }

    interface Listener {
        /** Playback went back to the start position and stopped there. */
        void onStopAndBack();

        /** Playback went back to the start position and plays on. */
        void onStopAndBackAndStart();

        /**
         * progress is a long while duration is an int; compare them with care.
         */
        void onProgressChanged(long progress, int duration);
    }

    boolean init();

    void setListener(Listener listener);

    boolean startLocalMusic(String path);

    boolean startRemoteMusic(String url);

    /**
     * Takes a URL like startRemoteMusic; the two are separate entries for whole-track and ranged
     * remote playback.
     */
    boolean startRemoteWholeMusic(String url);

    void setStart(int start);

    void setEnd(int end);

    void start();

    void pasue();

    void stop();

    /**
     * Matches Listener.onStopAndBackAndStart, which reports the same jump back to start.
     */
    void stopAndBackAndStart();

    void destroy();

    PlayState getPlayState();
}
