/*
 * Plays one audio track at a time through a single MediaPlayer, limited to a window from start to
 * end milliseconds, and reports progress to a Listener. init must run first: it builds the player
 * and registers the completion and prepared callbacks. The start methods then reset or prepare the
 * player and set prepareState, which the prepared callback reads to decide whether to seek to
 * start and play. While playing, ProgressHandler polls the position every 30 ms through
 * self-posted messages, reports it, and calls stop once the position passes end. playState,
 * prepareState, start, end and duration are shared between the public methods and these callbacks.
 */
package com.selterel.garvotia.module.music;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;

import app.log.Logger;

import java.io.IOException;

public class MusicPlayerServiceImpl implements IMusicPlayerService {

    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the
     * constructing thread and every progress poll runs there.
     */
    private ProgressHandler mainHandler;
    private final int refreshProgressDelay = 30;
    /**
     * Message code that marks progress polls, so stopRefresh can remove exactly these messages.
     */
    private static final int REFRESH_PROGRESS = 666666;
    private MediaPlayer mMediaPlayer = null;
    /**
     * start uses this to choose between resuming a paused track and preparing a stopped one.
     */
    private PlayState playState = PlayState.STOP;
    private Listener listener;
    private int duration;
    /**
     * Playback stops once the position exceeds this many milliseconds; each new track resets it to
     * defaultLength unless the whole track was requested.
     */
    private int end;
    private int start;
    /**
     * Tells the prepared callback what to do: START plays, BACK_AND_START notifies the listener
     * and then plays, NULL does nothing.
     */
    private PrepareState prepareState = PrepareState.NULL;
    /**
     * 30 * 1000 = 30000 ms, so by default a new track plays only its first 30 seconds.
     */
    private static final int defaultLength = 30 * 1000;
    private boolean hasInit;
    /**
     * Set by startRemoteWholeMusic and cleared in the prepared callback once end has been widened
     * to the full duration.
     */
    private boolean isPlayWholeMusic = false;
    /**
     * Checked at the top of each poll, so a poll that still runs after stopRefresh returns without
     * reading the position or reposting.
     */
    private volatile boolean isRefreshProgress;

    public MusicPlayerServiceImpl() {
        mainHandler = new ProgressHandler();
    }

    /**
     * Starts the polling loop by posting the first message 30 ms ahead; each handled poll posts
     * the next one.
     */
    private void beginRefresh() {
        isRefreshProgress = true;
        final android.os.Message message = Message.obtain();
        message.what = REFRESH_PROGRESS;
        mainHandler.sendMessageDelayed(message, refreshProgressDelay);
    }

    /**
     * Removing pending polls and clearing the flag together end the loop; the methods that stop,
     * pause or replace playback call this first.
     */
    private void stopRefresh() {
        mainHandler.removeMessages(REFRESH_PROGRESS);
        isRefreshProgress = false;
    }

    @Override
    public void destroy() {
        if (hasInit && mMediaPlayer != null) {
            stopRefresh();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public boolean init() {
        hasInit = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
        if (mMediaPlayer == null) {
            return hasInit;
        }
        // On natural completion the state returns to STOP with no pending preparation, and the
        // listener is told the progress is back at start.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopRefresh();
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                playState = PlayState.STOP;
                prepareState = PrepareState.NULL;
                if (listener != null) {
                    listener.onStopAndBack();
                    listener.onProgressChanged(start, duration);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Duration is read here because it is only known once preparation completes.
                duration = mediaPlayer.getDuration();
                // Whole-track request: a 185000 ms track gets end = 185000 instead of the 30000
                // default.
                if (isPlayWholeMusic) {
                    end = duration;
                    isPlayWholeMusic = false;
                }
                // Seeking before start() makes playback begin at the window start, which is 0 for
                // a new track unless setStart changed it.
                switch (prepareState) {
                    case START:
                        mMediaPlayer.seekTo(start);
                        mMediaPlayer.start();
                        playState = PlayState.PLAY;
                        beginRefresh();
                        break;
                    case BACK_AND_START:
                        if (listener != null) {
                            listener.onStopAndBackAndStart();
                        }
                        mMediaPlayer.seekTo(start);
                        mMediaPlayer.start();
                        playState = PlayState.PLAY;
                        beginRefresh();
                        break;
                    default:
                        break;
                }

            }
        });
        hasInit = true;
        return true;
    }

    @Override
    public void pasue() {
        if (hasInit && mMediaPlayer != null) {
            stopRefresh();
            mMediaPlayer.pause();
            playState = PlayState.PAUSE;
        }
    }

    @Override
    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void start() {
        if (hasInit && mMediaPlayer != null) {
            if (playState == PlayState.PAUSE) {
                beginRefresh();
                mMediaPlayer.start();
                playState = PlayState.PLAY;
            } else if (playState == PlayState.STOP) {
                try {
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                prepareState = PrepareState.START;
            }
        }
    }

    @Override
    public boolean startLocalMusic(String path) {
        if (hasInit && mMediaPlayer != null) {
            try {
                stopRefresh();
                mMediaPlayer.stop();
                playState = PlayState.STOP;
                mMediaPlayer.reset();
                start = 0;
                end = defaultLength;
                mMediaPlayer.setDataSource(path);
                Logger.log("fuck", "startNewMusic: " + path);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalStateException ee) {
                ee.printStackTrace();
                return false;
            }
            prepareState = PrepareState.START;
            return true;
        }
        return false;
    }

    @Override
    public boolean startRemoteMusic(String url) {
        if (hasInit && mMediaPlayer != null) {
            try {
                stopRefresh();
                mMediaPlayer.stop();
                playState = PlayState.STOP;
                mMediaPlayer.reset();
                start = 0;
                end = defaultLength;
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }
            prepareState = PrepareState.START;
            return true;
        }
        return false;
    }

    @Override
    public boolean startRemoteWholeMusic(String url) {
        isPlayWholeMusic = true;
        return startRemoteMusic(url);
    }

    @Override
    public void stop() {
        if (hasInit && mMediaPlayer != null) {
            stopRefresh();
            mMediaPlayer.stop();
            playState = PlayState.STOP;
            prepareState = PrepareState.NULL;
        }
    }

    @Override
    public void stopAndBackAndStart() {
        if (hasInit && mMediaPlayer != null) {

            try {
                stopRefresh();
                mMediaPlayer.stop();
                playState = PlayState.STOP;
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }


            prepareState = PrepareState.BACK_AND_START;
        }
    }

    // Polls the playback position and stops once it passes the end mark.
    public class ProgressHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == REFRESH_PROGRESS) {
                if (!isRefreshProgress) {
                    return;
                }
                long currentPosition = mMediaPlayer.getCurrentPosition();
                if (currentPosition > end) {
                    stop();
                    if (listener != null) {
                        listener.onStopAndBack();
                        listener.onProgressChanged(start, duration);
                    }

                } else {
                    if (listener != null) {
                        listener.onProgressChanged(currentPosition, duration);
                    }
                    // Reposting keeps the loop alive; it ends when the position passes end or
                    // stopRefresh removes the pending message.
                    final android.os.Message message = Message.obtain();
                    message.what = REFRESH_PROGRESS;
                    mainHandler.sendMessageDelayed(message, refreshProgressDelay);
                }
            }
        }
    }

}
