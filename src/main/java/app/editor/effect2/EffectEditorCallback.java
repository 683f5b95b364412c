/*
 * Declares the contract between an effect editor and the host that owns its clips. Query methods
 * return clips, counts and indices. Change notifications report edits such as insertion,
 * rearrangement, removal, restyling, key frames and curves. Many notifications take a clip index
 * plus the value before and after the edit, so an implementation sees both states in one call.
 * Among the notifications, only onEffectAdded returns a value. ID_OFFSET is a constant and, as in
 * any Java interface, implicitly public static final.
 */
package app.editor.effect2;

import app.clip.edit.AnimationOperation;
import app.clip.edit.ClipSourceOperation;
import app.clip.edit.ClipStyleOperation;
import app.clip.edit.EffectOperation;
import app.clip.edit.EffectRangeOperation;
import app.clip.edit.MaskOperation;
import app.clip.edit.ParamListOperation;
import app.clip.edit.TransitionOp;
import app.clip.model.ClipKeyFrameModel;
import app.clip.model2.ClipModel;
import app.engine.listener.UndoListener;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.editor.clip.ClipOperateState;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QKeyFrameColorCurveData;

public interface EffectEditorCallback {
    
    /**
     * Called when the effect editor needs to notify about operations
     */
    void onClipsOperated(int model, List<ClipModel> clips, ClipOperateState operation);
    
    /**
     * Both selection callbacks receive an UndoListener instead of a clip or an index.
     */
    void onEffectSelected(UndoListener listener);
    
    void onStickerSelected(UndoListener listener);
    
    /**
     * Get all clips in the editor
     */
    List<ClipModel> getClips();
    
    /**
     * Find a clip by its ID
     */
    ClipModel findClipById(String clipId);
    
    /**
     * Shares the int model argument with onClipsOperated and canInsertClip.
     */
    int getFirstClipIndex(int model, boolean isLast);
    
    /**
     * Get clip index by its ID
     */
    int getClipIndexById(String clipId);
    
    /**
     * Get clip index at given position in time
     */
    int getClipIndexAtTime(long timeMs);
    
    /**
     * Get total number of clips
     */
    int getClipCount();

    /**
     * Passes the clip the insertion started from and the inserted list, beside four position
     * values, plus a boolean telling whether the insertion came from a drag.
     */
    void onClipsInserted(int clipIndex, int insertIndex, int to, int pivotSpan,
                         ClipModel originalClip, List<ClipModel> clip, int from, boolean fromDrag);

    /**
     * Same position arguments as onClipsInserted, but the trailing parameter is the list before
     * the change, so both orderings reach the implementation.
     */
    void onClipsRearranged(int clipIndex, int insertIndex, int to, int pivotSpan,
                           ClipModel originalClip, List<ClipModel> clips, int from, List<ClipModel> oldClips);

    int getTrackCount();

    void onSelectionChanged(int fromIndex, int toIndex, int clipIndex);

    /**
     * Here fromDrag is the list of added clips, not the boolean of that name in onClipsInserted.
     */
    void onClipsAdded(int clipIndex, List<ClipModel> fromDrag, int toIndex);

    void onClipsRemoved(int clipIndex, List<ClipModel> mSelectedClip);

    void onClipMoved(int clipIndex, int index);

    void onClipUpdated(int clipIndex, ClipModel item);

    void clearSelection();

    void onDestroy();

    // ============ Operation Notifications ============
    
    /**
     * Called when clip needs to be replaced with an updated version
     */
    void onClipReplaced(int clipIndex, ClipModel oldClip, ClipModel newClip);
    
    /**
     * Pairs old and new values for both the property array and the colour curve in one call,
     * together with the selected time and duration.
     */
    void onCurveDataChanged(int clipIndex, 
                                QStyle.QEffectPropertyData[] oldProperties, QStyle.QEffectPropertyData[] properties,
                                QKeyFrameColorCurveData oldCurve, QKeyFrameColorCurveData curve,
                                long selectTime, long duration);
    
    /**
     * Called when clip title visibility or text changed
     */
    void onClipTitleChanged(int clipIndex, ClipModel clip, boolean isTitle, String text);
    
    /**
     * Called when clip lock state changed
     */
    void onLockChanged(int newLock, boolean lock);
    
    /**
     * Called when clip mute state changed
     */
    void onMuteChanged(int clipIndex, boolean mute);

    /**
     * Receives the whole EffectConfig before and after the change rather than single fields.
     */
    void onClipStyleChanged(int clipIndex, EffectOperation.EffectConfig oldConfig,
                            EffectOperation.EffectConfig config);
    
    /**
     * Called when clip's applied effects changed
     */
    void onEffectDataChanged(int clipIndex,
                                   QStyle.QEffectPropertyData[] oldProperties, QStyle.QEffectPropertyData[] properties,
                                   boolean clearSelectEffect, boolean saveForUndo);
    
    /**
     * Like onEffectDataChanged and onAnimationChanged, takes a clearSelect flag next to the old
     * and new value.
     */
    void onCurveChanged(int clipIndex, 
                            QKeyFrameColorCurveData oldCurveClip, QKeyFrameColorCurveData curveClip,
                            boolean clearSelectCurve);
    
    void onAnimationChanged(int clipIndex, 
                                EffectRangeOperation.StyleData oldStyleData, EffectRangeOperation.StyleData styleData,
                                boolean clearSelectPath);

    /**
     * selectEffectClip and selectNone are separate booleans, so callers can pass any combination
     * of the two.
     */
    void onLayoutChanged(int clipIndex,
                       boolean isExchangePosition,
                       ClipStyleOperation.EffectSpec oldEffectSpec, ClipStyleOperation.EffectSpec spec,
                       boolean selectEffectClip, boolean selectNone);

    /**
     * Carries only the new values, with no previous state, as onRangeChanged does.
     */
    void onTransformChanged(int clipIndex, float rangeStart,
                                      float rangeEnd, float rotate, boolean showTransform, float speed);
    
    void onVideoSpecChanged(int clipIndex, VideoSpec oldSpec, VideoSpec spec);
    
    void onRangeChanged(int clipIndex, float trimIn, float trimOut);
    
    void onAudioEffectChanged(int clipIndex, AnimationOperation.PositionParam oldParam,
                              AnimationOperation.PositionParam newParam);
    
    void onEffectGroupChanged(int clipIndex, MaskOperation.AssetParam param,
                              MaskOperation.AssetParam effect);
    
    void onKeyFramesChanged(int clipIndex, List<ParamListOperation.ParamEntry> oldKeyFrames,
                                    List<ParamListOperation.ParamEntry> effectKeys);

    /**
     * Takes two ArrayList arguments rather than List, so callers must pass that concrete type; pos
     * and filtersPro accompany them.
     */
    void onFilterListChanged(int clipIndex, ArrayList<ClipKeyFrameModel> clips,
                                    ArrayList<ClipKeyFrameModel> listFilter, boolean isTransByCurrentFilter,
                                    boolean updateOnly, int pos, QStyle.QEffectPropertyData[] filtersPro);
    
    // ============ State Queries ============
    
    boolean canInsertClip(int model, int clipIndex, int duration);
    
    /**
     * Identifies clips by a list of ids rather than by an index, unlike the index-based callbacks,
     * and returns a boolean.
     */
    boolean onEffectAdded(int originTime, List<String> clipIds, 
                            int newTrackPos, ClipModel.TransitionInfo newTransition,
                            boolean clipPos, boolean update,
                            TransitionOp.TransitionSpec clipLayoutSpec);
    
    /**
     * Receives the SizeInfo values from before and after the change.
     */
    void onEffectEffectChanged(int clipIndex, ClipSourceOperation.SizeInfo oldEffect,
                               ClipSourceOperation.SizeInfo effect);
    
    // ============ Constants ============
    int ID_OFFSET = 34;


    /**
     * Takes a track index and a clip index along with a further index.
     */
    void onTrackSwapped(int trackIndex, int clipIndex, int index);

    void setLooping(boolean looping);
}
