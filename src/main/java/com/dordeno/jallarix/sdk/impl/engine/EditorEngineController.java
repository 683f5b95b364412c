/*
 * Sits between the editor UI and the engine: it owns the work queue, the current storyboard and
 * the project record, and hands each new storyboard to the host's player. Call g0 before n, since
 * initialize builds the clip dispatcher and effect handler only once the worker exists. h0 tears
 * everything down once and also runs on the lifecycle ON_DESTROY event. Finished works come back
 * through the callback added in g0, and undo/redo storyboards arrive through applyWithWork.
 * setStoryboard keeps project.storyboard in step with the field, so both always hold the same
 * storyboard.
 */
package com.dordeno.jallarix.sdk.impl.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.clip.edit.EditEngine;
import app.clip.effects.ClipFilter;
import app.clip.effects.EngineHolder;
import app.clip.effects.StoryboardUtils;
import app.clip.model2.ClipModel;
import app.editor.effect2.ClipCommandDispatcher;
import app.editor.effect2.EffectEditorCallback;
import app.editor.listener.PlaybackListener;
import app.editor.project.AudioController;
import app.editor.session.ProjectDataProvider;
import app.effect.action.ClipOperationHandler;
import app.effect.action.TimelineTracks;
import app.engine.editor.EditorController;
import app.engine.editor.SessionListener;
import app.engine.listener.ListenerRegistry;
import app.engine.queue.EngineResult;
import app.engine.task.StoryboardProvider;
import app.engine.task.WorkCallback;
import app.engine.task.WorkObserver;
import app.engine.view.EditorView;
import app.engine.view.PanelView;
import engine.material.apply.MaterialCallback;

import com.dordeno.jallarix.sdk.api.constant.Module;
import com.dordeno.jallarix.sdk.editor.clip.ClipOperateState;
import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

/**
 * The editor's engine side: opens a project file into a storyboard, runs every clip, effect and
 * material edit as a work on the engine work queue (undo/redo), and saves the project.
 * g0 sets up the queue, n opens the project, h0 releases it.
 */
public class EditorEngineController implements EditorController, EditEngine, StoryboardProvider, LifecycleObserver {
    private final Context context;
    private final Module module;
    private final PanelView host;
    private final SessionListener sessionListener;
    /**
     * CopyOnWriteArrayList, so stopPlayback can iterate while listeners are added or removed.
     */
    private final List<PlaybackListener> timelineListeners = new CopyOnWriteArrayList<>();

    private EngineWorkerImpl worker;
    private ListenerRegistry registry;
    private ClipCommandDispatcher clipDispatcher;
    private ClipOperationHandler effectHandler;
    /**
     * Volatile because the work callback reads it; the callback copies it to a local first, so a
     * concurrent change to null cannot fall between the check and the call.
     */
    private volatile WorkObserver progressListener;

    private AudioController project;
    /**
     * Volatile; h0, updateProject and isInRange each read it once into a local, so each works on a
     * single storyboard even if it is swapped meanwhile.
     */
    private volatile QStoryboard storyboard;
    private String title;
    /**
     * Set by every finished work that is done; cleared by reset and by a successful save.
     * updateProject skips saving while it is false, unless forced.
     */
    private volatile boolean modified;
    /**
     * Makes h0 run only once and stops a late project-loaded message from building parts after
     * release.
     */
    private boolean released;

    public EditorEngineController(Context context, Module module, PanelView host, SessionListener sessionListener) {
        this.context = context;
        this.module = module;
        this.host = host;
        this.sessionListener = sessionListener;
    }

    /** Sets up the work queue, with this controller as its storyboard provider. */
    public void g0() {
        worker = new EngineWorkerImpl();
        // The worker calls back into applyStoryboard and applyWithWork through this provider.
        worker.setProvider(this);
        registry = new ListenerRegistry();
        worker.addWork(new WorkCallback() {
            @Override
            public void onWorkFinished(EngineResult work) {
                // Only completed works mark the project as changed, but the observer hears about
                // every work.
                if (work.isDone()) modified = true;
                WorkObserver listener = progressListener;
                if (listener != null) listener.onWorkChanged(work);
            }
        });
    }

    /**
     * Opens the project file at projectPath: an existing file is loaded into a storyboard; with
     * create (or no file) a new empty storyboard is started, saved there by updateProject. When
     * the storyboard is there the editor parts are built and the session listener told onStart.
     */
    public void n(String projectPath, boolean create) {
        // The project record is built before the file check, so a new project also keeps the row
        // loaded for projectPath; the title is only the file's name, with its extension.
        project = new AudioController(ProjectDataProvider.loadProjectItem(context, projectPath), null);
        title = projectPath == null ? null : new java.io.File(projectPath).getName();
        if (!create && projectPath != null && new java.io.File(projectPath).isFile()) {
            // Loading finishes later: the handler runs on the main thread, and only on the loaded
            // message does it take project.storyboard and build the parts; messages that arrive
            // after h0 are ignored.
            int ret = ClipFilter.openProject(context, project, getEngine(), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == ClipFilter.MSG_PROJECT_LOADED && !released) {
                        setStoryboard(project.storyboard);
                        initialize();
                    }
                }
            });
            // On 0 the handler above completes the open; any other result falls through to a new
            // empty storyboard.
            if (ret == 0) return;
        }
        QStoryboard created = new QStoryboard();
        // The new storyboard goes to both the project and this controller, so a later
        // updateProject saves it to the row's strPrjURL.
        created.init(getEngine(), null);
        project.storyboard = created;
        setStoryboard(created);
        initialize();
    }

    /** Releases the queue, the storyboard and the project; the session listener is told onRelease. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void h0() {
        // Later calls return here, since the lifecycle event and a direct call may both arrive.
        if (released) return;
        released = true;
        if (worker != null) worker.clear();
        if (clipDispatcher != null) clipDispatcher.onDestroy();
        // The field is cleared before unInit, so a reader that copies it afterwards gets null
        // rather than a storyboard being torn down.
        QStoryboard current = storyboard;
        storyboard = null;
        if (current != null) current.unInit();
        if (sessionListener != null) sessionListener.onRelease();
    }

    @Override
    public void reset() {
        // Stops playback and drops the history, so nothing is left to undo and the project counts
        // as unchanged.
        stopPlayback();
        if (worker != null) worker.clear();
        modified = false;
    }

    @Override
    public QEngine getEngine() {
        return EngineHolder.getInstance().getEngine();
    }

    /** Builds the clip and effect parts over the loaded storyboard. */
    @Override
    public void initialize() {
        // Does nothing until both a storyboard and the queue exist, so a call before g0 or before
        // the load finishes builds no parts and sends no onStart. Each call that passes builds new
        // dispatcher and handler objects.
        if (storyboard == null || worker == null) return;
        clipDispatcher = new ClipCommandDispatcher(this, registry, worker);
        effectHandler = new ClipOperationHandler(this, registry, worker);
        EditorView player = host == null ? null : host.getPlayer();
        // The player gets the storyboard directly here; later swaps reach it through refreshPlayer
        // on the main thread.
        if (player != null) player.setStoryboard(storyboard);
        if (sessionListener != null) sessionListener.onStart();
    }

    @Override
    public void setTimelineListener(PlaybackListener timelineListener) {
        // A listener is kept once however often it is registered; null is ignored.
        if (timelineListener != null && !timelineListeners.contains(timelineListener)) {
            timelineListeners.add(timelineListener);
        }
    }

    @Override
    public void removeTimelineListener(PlaybackListener timelineListener) {
        timelineListeners.remove(timelineListener);
    }

    @Override
    public void setProjectName(String name) {
        setTitle(name);
    }

    @Override
    public AudioController getAudioController() {
        return project;
    }

    @Override
    public void setProgressListener(WorkObserver observer) {
        progressListener = observer;
    }

    @Override
    public EffectEditorCallback getPlayerController() {
        return clipDispatcher;
    }

    /** The storyboard's stream size. */
    @Override
    public VeMSize getCanvasSize() {
        return StoryboardUtils.getStoryboardSize(storyboard, false);
    }

    @Override
    public VeMSize getPreviewSize() {
        EditorView player = host == null ? null : host.getPlayer();
        return player == null ? null : player.getEditorSize();
    }

    @Override
    public VeMSize getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new VeMSize(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public ClipFilter getConfigManager() {
        return ClipFilter.getInstance();
    }

    @Override
    public boolean isReady() {
        // True only after initialize has run over a storyboard, not merely once a storyboard is
        // set.
        return storyboard != null && clipDispatcher != null;
    }

    @Override
    public QStoryboard getStoryboard() {
        return storyboard;
    }

    @Override
    public void setStoryboard(QStoryboard storyboard) {
        this.storyboard = storyboard;
        if (project != null) project.storyboard = storyboard;
    }

    /** Works are waiting in the queue. */
    @Override
    public boolean isEditing() {
        // False before g0, when there is no worker.
        return worker != null && worker.getCount() > 0;
    }

    /**
     * The material presenter (engine.material.apply.MaterialPresenter) needs its appliers
     * (MaterialEffectApplier.kt, ClipEffectApplier), which are not in the build: none yet.
     */
    @Override
    public MaterialCallback getClipManager() {
        return null;
    }

    @Override
    public void stopPlayback() {
        EditorView player = host == null ? null : host.getPlayer();
        if (player != null) player.pause();
        // Every timeline listener is told that playback stopped, even with no player or when
        // nothing was playing.
        for (PlaybackListener listener : timelineListeners) {
            listener.onPlaybackStopped();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean hasUnsavedChanges() {
        return modified;
    }

    @Override
    public void refreshTimeline() {
        // The selection is cleared before the player re-reads the storyboard.
        if (clipDispatcher != null) clipDispatcher.clearSelection();
        EditorView player = host == null ? null : host.getPlayer();
        if (player != null) player.onStoryboardChanged();
    }

    @Override
    public TimelineTracks getTimelineModel() {
        return effectHandler;
    }

    /** Adds the clips after the last one. */
    @Override
    public void updateClips(List<ClipModel> md, ClipOperateState state) {
        if (clipDispatcher == null || storyboard == null) return;
        // The current clip count is the insert position, so the clips are appended; e.g. with 3
        // clips the new ones start at index 3.
        clipDispatcher.onClipsOperated(storyboard.getClipCount(), md, state);
    }

    @Override
    public void updateClipsAt(@NonNull List<ClipModel> md, ClipOperateState state, int position) {
        // The position goes to the dispatcher unchecked, and unlike updateClips this needs no
        // storyboard.
        if (clipDispatcher == null) return;
        clipDispatcher.onClipsOperated(position, md, state);
    }

    /**
     * Saves the storyboard to the project file, when it changed or force is set; the session
     * listener gets the file and the result.
     */
    @Override
    public void updateProject(String prjName, boolean force) {
        QStoryboard current = storyboard;
        if (current == null || project == null || project.projectItem == null) return;
        // A missing storyboard, project or row always skips the save, and then the listener is not
        // called either.
        if (!force && !modified) return;
        if (prjName != null) title = prjName;
        String path = project.projectItem.strPrjURL;
        // Only a result of 0 counts as saved. On failure modified stays set, so a later call tries
        // again; the row's clip count and duration change only on success.
        boolean saved = current.saveProject(path, null) == 0;
        if (saved) {
            modified = false;
            project.projectItem.iPrjClipCount = current.getClipCount();
            project.projectItem.iPrjDuration = current.getDuration();
        }
        if (sessionListener != null) sessionListener.onFileSaved(path, saved);
    }

    @Override
    public boolean isInRange(int start, int duration) {
        QStoryboard current = storyboard;
        // Both ends must lie inside the storyboard: with a 10000 ms storyboard, start 8000 with
        // length 2000 passes and length 2001 fails.
        return current != null && start >= 0 && duration >= 0 && start + duration <= current.getDuration();
    }

    // EditEngine

    @Override
    public EngineHolder getEffectHelper() {
        return EngineHolder.getInstance();
    }

    /** The preview size, the stream size while there is no preview. */
    @Override
    public VeMSize getSize() {
        VeMSize size = host == null ? null : host.getPanelSize();
        // Falls back to the canvas size when there is no host or it reports no panel size.
        return size != null ? size : getOutputSize();
    }

    @Override
    public VeMSize getOutputSize() {
        return getCanvasSize();
    }

    @Override
    public ClipFilter getClipHelper() {
        return ClipFilter.getInstance();
    }

    @Override
    public TimelineTracks getSession() {
        return effectHandler;
    }

    // StoryboardProvider

    @Override
    public void applyStoryboard(QStoryboard qStoryboard, boolean withHistory, boolean first) {
        // The old storyboard is kept so it can be released after the swap.
        QStoryboard old = storyboard;
        setStoryboard(qStoryboard);
        // Without history the queue is cleared, so earlier works can no longer undo onto a
        // storyboard that has been replaced.
        if (!withHistory && worker != null) worker.clear();
        // The old one is uninitialised only when it is a different object and this is not the
        // first apply.
        if (old != null && old != qStoryboard && !first) old.unInit();
        refreshPlayer(qStoryboard);
    }

    /** A work (its undo or redo) puts back its storyboard copy. */
    @Override
    public void applyWithWork(QStoryboard qStoryboard, EngineResult work) {
        // Unlike applyStoryboard, this neither releases the previous storyboard nor clears the
        // queue.
        setStoryboard(qStoryboard);
        refreshPlayer(qStoryboard);
    }

    private void refreshPlayer(final QStoryboard qStoryboard) {
        final EditorView player = host == null ? null : host.getPlayer();
        if (player == null) return;
        // Posted to the main thread, so the player is always updated there, whatever thread
        // applied the storyboard.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                player.setStoryboard(qStoryboard);
            }
        });
    }
}
