package app.engine.editor;

import androidx.annotation.NonNull;

import app.clip.effects.ClipFilter;
import app.clip.model2.ClipModel;
import app.editor.contract.EditorMarker;
import app.editor.effect2.EffectEditorCallback;
import app.editor.listener.PlaybackListener;
import app.effect.action.TimelineTracks;
import app.editor.project.AudioController;
import app.engine.task.WorkObserver;
import engine.material.apply.MaterialCallback;

import com.dordeno.jallarix.sdk.editor.clip.ClipOperateState;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Editor facade over the engine. It covers the project, storyboard, timeline listeners, playback,
 * canvas and preview sizes, and clip updates.
 */
public interface EditorController extends EditorMarker {
    /**
     * 释放资源
     */
    void reset();

    /**
     * 获取 JallaRix Engine
     */
    QEngine getEngine();

    /**
     * 工程的初始化
     */
    void initialize();

    /**
     * timeline
     *
     * @param timelineListener
     */
    void setTimelineListener(final PlaybackListener timelineListener);

    /**
     * Removes a listener given to setTimelineListener, so the same instance must be passed in.
     */
    void removeTimelineListener(final PlaybackListener timelineListener);
    /**
     * 设置工程名称
     * @param name 工程名称
     */
    void setProjectName(final String name);

    /**
     * 音乐控制器
     * @return 音乐控制器
     */
    AudioController getAudioController();

    /**
     * 进度监听器
     * @param observer
     */
    void setProgressListener(final WorkObserver observer);

    /**
     * The returned type is EffectEditorCallback, not a player interface.
     */
    EffectEditorCallback getPlayerController();
    /**
     * 获取 Canvas 尺寸
     */
    VeMSize getCanvasSize();

    /**
     * 预览尺寸
     */
    VeMSize getPreviewSize();

    /**
     * 屏幕尺寸
     * @return 屏幕尺寸
     */
    VeMSize getScreenSize();

    /**
     * Returns the same ClipFilter type that EngineManager.initialize sets up.
     */
    ClipFilter getConfigManager();

    /**
     * 是否 Engine 已 ready
     */
    boolean isReady();

    /**
     * 获取当前的 StoryBoard
     */
    QStoryboard getStoryboard();

    /**
     * 设置 StoryBoard
     * @param storyboard
     */
    void setStoryboard(final QStoryboard storyboard);

    boolean isEditing();

    MaterialCallback getClipManager();
    /**
     * 停止浏览
     */
    void stopPlayback();

    /**
     * 项目名称
     */
    String getTitle();

    void setTitle(String title);

    boolean hasUnsavedChanges();

    /**
     * Asks the timeline to rebuild from the current storyboard state.
     */
    void refreshTimeline();
    /**
     * 返回当前时间轴 track 的信息
     */
    TimelineTracks getTimelineModel();
    /**
     * 更新影片的 clip
     *
     * @param md
     * @param state
     */
    void updateClips(List<ClipModel> md, ClipOperateState state);
    /**
     * 更新影片内指定位置的 clip
     *
     * @param md
     * @param state
     */
    void updateClipsAt(@NonNull List<ClipModel> md, ClipOperateState state, int position);

    void updateProject(final String prjName, final boolean force);

    /**
     * Takes a start and a duration, not a start and an end.
     */
    boolean isInRange(int start, int duration);

}
