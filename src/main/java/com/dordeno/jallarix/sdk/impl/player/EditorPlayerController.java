/*
 * Drives the engine player for the editor's preview. g0 creates the layouts and initialises the
 * player, with this object as its session state listener. setStoryboard then opens a session
 * stream on the storyboard and activates it, and h0 releases player and stream. Position updates
 * from the engine arrive in onSessionStatus and are passed on, on the main thread, to the primary
 * timeline listener and every added listener. Clip selection, effects and thumbnails are kept here
 * in memory; adding or removing an effect also refreshes the player's stream.
 */
package com.dordeno.jallarix.sdk.impl.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.editor.contract.EditorComponent;
import app.editor.listener.PositionListener;
import app.engine.view.EditorView;
import app.engine.view.PanelView;

import com.dordeno.jallarix.sdk.api.constant.Module;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.player.QPlayer;
import jallarix.engine.player.QPlayerState;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QBitmap;

/**
 * The editor's preview player: plays the engine's storyboard through the engine player, reports
 * the position to the time line listeners, and keeps the clip selection, play range, effects and
 * thumbnails the editor sets. g0 sets it up, h0 releases it.
 */
public class EditorPlayerController implements EditorView, LifecycleObserver, IQSessionStateListener {
    /**
     * The property id sent with a QRange to set which part of the storyboard the player plays.
     */
    private static final int PROP_PLAY_RANGE = 32769;

    private final Context context;
    private final Module module;
    private final EditorComponent host;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * CopyOnWriteArrayList, so onSessionStatus can iterate while listeners are added.
     */
    private final List<PositionListener> listeners = new CopyOnWriteArrayList<>();
    private final List<QEffect> effects = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the clip or effect object itself; a new bitmap for the same object replaces the old
     * one.
     */
    private final Map<Object, QBitmap> thumbnails = new ConcurrentHashMap<>();

    private QPlayer player;
    private QSessionStream stream;
    private QStoryboard storyboard;
    private PositionListener timelineListener;
    private RelativeLayout playerLayout;
    private RelativeLayout timelineLayout;
    private boolean playbackEnabled = true;
    /**
     * While set, play does nothing.
     */
    private boolean loading;
    private int currentClipIndex;
    /**
     * -1 means no clip is selected.
     */
    private int selectedClip = -1;

    public EditorPlayerController(Context context, Module module, EditorComponent host) {
        this.context = context;
        this.module = module;
        this.host = host;
    }

    /** Creates the player and its layouts (in the host's panel, when it has one). */
    public void g0() {
        playerLayout = new RelativeLayout(context);
        timelineLayout = new RelativeLayout(context);
        // The layouts are attached only when the host is a PanelView with a container; otherwise
        // they exist but sit in no view tree.
        if (host instanceof PanelView) {
            ViewGroup panel = ((PanelView) host).getPanelContainer();
            if (panel != null) {
                panel.addView(playerLayout);
                panel.addView(timelineLayout);
            }
        }
        player = new QPlayer();
        // Passes null as the engine when there is no host or engine holder.
        player.init(host == null || host.getEngine() == null ? null : host.getEngine().getEngine(), this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void h0() {
        // The player is released before the stream. Both fields are nulled, so later calls see no
        // player and skip their work.
        if (player != null) {
            player.unInit();
            player = null;
        }
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pause();
    }

    @Override
    public int onSessionStatus(final QSessionState state) {
        // The engine may call from its own thread, but listeners always get the position on the
        // main thread. The state is captured for the post, while the clip index is read when the
        // runnable runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PositionListener primary = timelineListener;
                // The primary listener hears first, then each added listener; the last argument is
                // always false here.
                if (primary != null) primary.onPositionChanged(currentClipIndex, state.getCurrentTime(), false);
                for (PositionListener listener : listeners) {
                    listener.onPositionChanged(currentClipIndex, state.getCurrentTime(), false);
                }
            }
        });
        // Always returns 0, whatever the listeners do.
        return 0;
    }

    @Override
    public void setTimelineListener(PositionListener listener) {
        timelineListener = listener;
    }

    @Override
    public void addTimelineListener(PositionListener listener) {
        // Duplicates and null are ignored.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    private QPlayerState state() {
        return player == null ? null : (QPlayerState) player.getState();
    }

    @Override
    public boolean isPlaying() {
        QPlayerState state = state();
        // False before g0 and after h0.
        return state != null && state.get(0) == 2;
    }

    @Override
    public void setPlaybackEnabled(boolean enabled) {
        playbackEnabled = enabled;
        // Disabling pauses at once; enabling does not resume playback.
        if (!enabled) pause();
    }

    /** The engine draws no frames here, so the capture is a blank frame of the asked size. */
    @Override
    public Bitmap captureFrame(int width, int height) {
        if (width <= 0 || height <= 0) return null;
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public int getPlayerCurrentTime() {
        QPlayerState state = state();
        // 0 when there is no player, so setStoryboard then starts from the beginning.
        return state == null ? 0 : state.get(1);
    }

    @Override
    public VeMSize getEditorSize() {
        if (host instanceof PanelView) {
            VeMSize size = ((PanelView) host).getPanelSize();
            if (size != null) return size;
        }
        // Falls back to the layout's measured size, which is 0 by 0 until it has been laid out.
        return playerLayout == null ? null : new VeMSize(playerLayout.getWidth(), playerLayout.getHeight());
    }

    @Override
    public void showPlayerControls() {
        if (timelineLayout != null) timelineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayerControls() {
        if (timelineLayout != null) timelineLayout.setVisibility(View.GONE);
    }

    /** Display mode 0 plays the whole storyboard, any other mode only the clip's time range. */
    @Override
    public void setClipRange(int clip, int displayMode, boolean position) {
        if (player == null || storyboard == null) return;
        // Mode 0 spans 0 to the storyboard's duration. A null clip range leaves the index and the
        // player untouched.
        QRange range = displayMode == 0 ? new QRange(0, storyboard.getDuration()) : storyboard.getClipTimeRange(clip);
        if (range == null) return;
        currentClipIndex = clip;
        player.setProperty(PROP_PLAY_RANGE, range);
        // With position set, the player jumps to the start of the range.
        if (position) player.seekTo(range.get(0));
    }

    @Override
    public void updateProgress(int position, boolean seek) {
        if (player == null) return;
        if (seek) {
            player.seekTo(position);
        } else {
            // Without seek the player does not move: the position is only reported to the
            // listeners through a built state carrying the storyboard duration, or 0 with no
            // storyboard.
            onSessionStatus(new QSessionState(isPlaying() ? 2 : 3, 0, position, storyboard == null ? 0 : storyboard.getDuration()));
        }
    }

    @Override
    public void play() {
        // Ignored while playback is disabled or a load is in progress.
        if (player != null && playbackEnabled && !loading) player.play();
    }

    @Override
    public void pause() {
        if (player != null && isPlaying()) player.pause();
    }

    @Override
    public void refreshView() {
        if (player != null) player.displayRefresh();
    }

    @Override
    public boolean hasEffects() {
        return !effects.isEmpty();
    }

    @Override
    public void resetEditor() {
        pause();
        if (player != null) player.seekTo(0);
        clearSelection();
        // Only the in-memory list is emptied here.
        effects.clear();
    }

    @Override
    public RelativeLayout getPlayerLayout() {
        return playerLayout;
    }

    @Override
    public RelativeLayout getTimelineLayout() {
        return timelineLayout;
    }

    @Override
    public void setLoading(boolean isLoading) {
        loading = isLoading;
        if (isLoading) pause();
    }

    /** Plays the storyboard from where the player was. */
    @Override
    public void setStoryboard(QStoryboard storyboard) {
        this.storyboard = storyboard;
        if (player == null) return;
        // The time is read before the old stream goes, so the new storyboard resumes at the same
        // point, clamped to its duration; e.g. at 12000 ms, a new 9000 ms storyboard starts at
        // 9000.
        int time = getPlayerCurrentTime();
        // The old stream is dropped even when the new storyboard is null, which leaves the player
        // with no stream.
        player.deactiveStream();
        if (stream != null) stream.close();
        stream = null;
        if (storyboard == null) return;
        QSessionStream opened = new QSessionStream();
        // The stream is kept and activated only when open returns 0; otherwise stream stays null.
        if (opened.open(1, storyboard, new QSessionStreamOpenParam()) == 0) {
            stream = opened;
            player.activeStream(opened, Math.min(time, storyboard.getDuration()), false);
        }
    }

    @Override
    public void onStoryboardChanged() {
        if (player != null) player.refreshStream(null, 1, null);
    }

    @Override
    public void setCurrentClipIndex(int index) {
        currentClipIndex = index;
    }

    @Override
    public boolean updateClipThumbnail(QClip clip, QBitmap bitmap) {
        if (clip == null || bitmap == null) return false;
        // A null clip or bitmap returns false and stores nothing.
        thumbnails.put(clip, bitmap);
        return true;
    }

    @Override
    public boolean updateEffectThumbnail(QEffect effect, int index, QBitmap bitmap) {
        if (effect == null || bitmap == null) return false;
        // index is not part of the key, so one effect keeps one bitmap.
        thumbnails.put(effect, bitmap);
        return true;
    }

    /** Plays the effect's range; with showProgress the player goes to its start. */
    @Override
    public void updateEffectRange(int start, int length, boolean showProgress, int index) {
        if (player == null) return;
        // Unlike setClipRange, this leaves currentClipIndex unchanged.
        player.setProperty(PROP_PLAY_RANGE, new QRange(start, length));
        if (showProgress) player.seekTo(start);
    }

    @Override
    public void clearSelection() {
        // Only the selection is cleared; currentClipIndex keeps its value.
        selectedClip = -1;
    }

    @Override
    public void selectClip(int index) {
        selectedClip = index;
        // Selecting also makes the clip current, so later position reports carry its index.
        currentClipIndex = index;
    }

    @Override
    public void onEffectAdded(QEffect effect) {
        if (effect == null) return;
        effects.add(effect);
        // The effect is listed even when there is no player to refresh.
        if (player != null) player.refreshStream(null, 2, effect);
    }

    @Override
    public void removeEffect(QEffect effect) {
        effects.remove(effect);
        if (player != null) player.refreshStream(null, 3, effect);
    }
}
