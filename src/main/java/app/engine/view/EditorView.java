/*
 * Contract for the editor's preview and timeline view. It covers playback state and control, frame
 * capture, progress and clip range updates, the player and timeline layouts, a loading state, the
 * storyboard the view shows, clip and effect thumbnails, effect ranges, and clip selection.
 * Timeline position listeners can be set or added through separate methods. It extends
 * EditorMarker, so an implementation can be passed wherever that marker type is expected.
 */
package app.engine.view;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import app.editor.contract.EditorMarker;
import app.editor.listener.PositionListener;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QBitmap;

public interface EditorView extends EditorMarker {

    /**
     * 监听时间轴 Player Bar
     *
     * @param listener
     */
    void setTimelineListener(PositionListener listener);

    void addTimelineListener(PositionListener listener);

    /**
     * 是否在 Play
     */
    boolean isPlaying();

    /**
     * 设置是否可以执行播放操作
     */
    void setPlaybackEnabled(boolean enabled);

    /**
     * 获取预览区域截图
     *
     * @param width
     * @param height
     */
    Bitmap captureFrame(int width, int height);

    /**
     * 获取当前播放进度
     */
    int getPlayerCurrentTime();

    /**
     * 获取预览区域尺寸
     */
    VeMSize getEditorSize();

    void showPlayerControls();

    void hidePlayerControls();

    void setClipRange(int clip, int displayMode, boolean position);

    /**
     * 设置当前进度
     * @param position
     * @param seek
     */
    void updateProgress(int position, boolean seek);

    void play();

    void pause();

    void refreshView();

    boolean hasEffects();

    void resetEditor();

    RelativeLayout getPlayerLayout();

    RelativeLayout getTimelineLayout();

    void setLoading(boolean isLoading);

    void setStoryboard(final QStoryboard storyboard);

    void onStoryboardChanged();

    void setCurrentClipIndex(final int index);

    /**
     * The thumbnail arrives as an engine QBitmap, not an Android Bitmap, and the call returns a
     * boolean.
     */
    boolean updateClipThumbnail(final QClip clip, QBitmap bitmap);

    /**
     * Unlike the clip form, this one also takes an index alongside the effect.
     */
    boolean updateEffectThumbnail(final QEffect effect, int index, QBitmap bitmap);

    void updateEffectRange(int start, int length, boolean showProgress, int index);

    void clearSelection();

    void selectClip(int index);

    void onEffectAdded(QEffect effect);

    void removeEffect(QEffect effect);
}
