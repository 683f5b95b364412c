/*
 * Turns editor callbacks into edit operations bound to the EditEngine and submits each to the
 * EditHistory, then keeps a cached list of clip models in step with the results the history
 * reports as finished. The constructor registers a work callback, so every finished result runs
 * through forwardEvent to handleEngineEvent. That method either reloads the whole list from the
 * storyboard or patches individual clips, then notifies listeners registered under key 1. Lookup
 * methods such as getClipIndexById, getClipIndexAtTime and getFirstClipIndex read the cached list,
 * so they see an operation's effect only after its completion event has been handled.
 */
package app.editor.effect2;

import android.text.TextUtils;
import android.util.SparseArray;

import app.clip.edit.AnimationOperation;
import app.clip.edit.ClipGroupOperation;
import app.clip.edit.ClipLayerOperation;
import app.clip.edit.ClipMoveListOperation;
import app.clip.edit.ClipOpacityOperation;
import app.clip.edit.ClipRangeOperation;
import app.clip.edit.ClipReplaceOperation;
import app.clip.edit.ClipSourceOperation;
import app.clip.edit.ClipSpeedOperation;
import app.clip.edit.ClipSplitOp;
import app.clip.edit.ClipStyleOperation;
import app.clip.edit.ClipTransitionOperation;
import app.clip.edit.ClipTrimOperation;
import app.clip.edit.ClipVisibilityOperation;
import app.clip.edit.ColorCurveOperation;
import app.clip.edit.CropOperation;
import app.clip.edit.EditEngine;
import app.clip.edit.EditOperation;
import app.clip.edit.EffectCompareOperation;
import app.clip.edit.EffectCurveOp;
import app.clip.edit.EffectOperation;
import app.clip.edit.EffectRangeOperation;
import app.clip.edit.FilterClipOperation;
import app.clip.edit.FlagOperation;
import app.clip.edit.InsertClipOperation;
import app.clip.edit.KeyFrameOperation;
import app.clip.edit.MaskOperation;
import app.clip.edit.ParamListOperation;
import app.clip.edit.ReverseClipOperation;
import app.clip.edit.TransitionOp;
import app.clip.model.ClipKeyFrameModel;
import app.clip.model2.ClipModel;
import app.engine.listener.ListenerRegistry;
import app.engine.listener.UndoListener;
import app.engine.queue.EngineResult;
import app.engine.task.EditHistory;
import app.engine.task.WorkCallback;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.editor.clip.ClipOperateState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import viva.mid.ve.userdata.CollectionUtils;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QKeyFrameColorCurveData;

public class ClipCommandDispatcher implements EffectEditorCallback {
    private EditEngine host;
    private ListenerRegistry operationSink;
    private EditHistory engine;

    /**
     * Starts empty and is either refilled in place by clearSelection or replaced wholesale by the
     * list that StoryboardHelper.getClipItems returns; iterating a CopyOnWriteArrayList works on a
     * snapshot, so concurrent patches never throw during a loop.
     */
    private List<ClipModel> clipList = new CopyOnWriteArrayList<>();

    public ClipCommandDispatcher(EditEngine host, ListenerRegistry operationEventSink, EditHistory engine) {
        this.host = host;
        this.operationSink = operationEventSink;
        this.engine = engine;
        // The callback is registered before the cache is filled, so results that finish after
        // construction are always routed into handleEngineEvent.
        engine.addWork(new WorkCallback() {
            @Override
            public void onWorkFinished(EngineResult operation) {
                forwardEvent(ClipCommandDispatcher.this,operation);
            }
        });
        // Populates the cache from the current storyboard so index-based lookups work before any
        // operation has completed.
        clearSelection();
    }


    /**
     * Static bridge used by the anonymous callback to reach the private handler of the given
     * dispatcher.
     */
    public static void forwardEvent(ClipCommandDispatcher w,  EngineResult operation) {
        w.handleEngineEvent(operation);
    }

    // Keeps the cached clip list in sync with a finished operation, then notifies listeners.
    private void handleEngineEvent( EngineResult operation) {
        // For undoable results the cache is only reloaded, never patched, and listeners are
        // notified only for EditOperation instances; the early return skips the per-type switch
        // and the final notification.
        if (operation.undoable) {
            if (operation.isDone()) {
                clipList = StoryboardHelper.getClipItems(host.getStoryboard());
                if (operation instanceof EditOperation)
                    operationSink.notify(1, operation);
            }
            return;
        }

        // Non-undoable results that are not EditOperations are ignored entirely, with no cache
        // change and no notification.
        if(!(operation instanceof EditOperation))return;
        final EditOperation op = (EditOperation) operation;
        // The integer operation type selects how the cache is patched; a type with no case still
        // reaches the notification below when done.
        switch (op.getOpType()) {
            case 0:
            case 6:
                if (op.isDone()) {
                    clipList = StoryboardHelper.getClipItems(host.getStoryboard());
                }
                break;
            case 31:
                if (op.isDone()) {
                    MaskOperation update = (MaskOperation) op;
                    int index = update.getClipIndex();
                    // Both bounds are checked, so an index of -1 or one past the end leaves the
                    // cache untouched.
                    if (clipList.size() > index && index > -1) {
                        ClipModel clip = clipList.get(index);
                        clip.setSubtitleText(update.getAssetPath());
                        clip.setZIndex(update.getAssetValue());
                    }
                }
                break;

            case 12:
                if (op.isDone()) {
                    ClipOpacityOperation update = (ClipOpacityOperation) op;
                    int index = update.getClipIndex();
                    if (clipList.size() > index) {
                        ClipModel clip = clipList.get(index);
                        clip.setRotation((int) update.getNewValue());
                    }
                }
                break;
            case 9:
                if (op.isDone()) {
                    ClipVisibilityOperation visibilityOp = (ClipVisibilityOperation) op;
                    int index = visibilityOp.getClipIndex();
                    if (clipList.size() > index && index > -1) {
                        clipList.get(index).setMuted(visibilityOp.isHidden());
                    }
                }
                break;
            case 28:
                // The cast happens before the done check, and on completion the muted flag of
                // every cached clip is set to the same value.
                KeyFrameOperation update = (KeyFrameOperation) op;
                if (update.isDone()) {
                    for (ClipModel clip : clipList) {
                        clip.setMuted(update.isEnabled());
                    }
                }
                break;
            case 5:
                if (op.isDone()) {
                    EffectOperation effectOp = (EffectOperation) op;
                    // In single mode the name and value go to every non-null clip that is not
                    // muted; otherwise only the clip at the operation's index is updated.
                    if (effectOp.isSingle()) {
                        for (ClipModel clip : clipList) {
                            if (clip != null && !clip.isMuted()) {
                                clip.setTitleText(effectOp.getName());
                                clip.setPercentage(effectOp.getValue());
                            }
                        }
                    } else {
                        int updateIndex = effectOp.getClipIndex();
                        if (clipList.size() > updateIndex && updateIndex > -1) {
                            ClipModel clip = clipList.get(updateIndex);
                            clip.setTitleText(effectOp.getName());
                            clip.setPercentage(effectOp.getValue());
                        }
                    }
                }
                break;
            case 4:
                if (op.isDone()) {
                    TransitionOp effect = (TransitionOp) op;
                    applyEffectProperties(effect.getResults());
                }
                break;
            case 15:
                if (op.isDone()) {
                    // Reloading first means the key-frame snapshots and the clip index below
                    // address the fresh list rather than the pre-speed-change one.
                    clipList = StoryboardHelper.getClipItems(host.getStoryboard());
                    ClipSpeedOperation speedOp = (ClipSpeedOperation) op;
                    if (speedOp.isApplyKeyFrames()) {
                        applyEffectProperties(speedOp.getKeyFrameSnapshots());
                    }
                    int index = speedOp.getClipIndex();
                    if (clipList.size() > index) {
                        ClipModel clip = clipList.get(index);
                        clip.setSpeed(speedOp.getSpeed());
                        clip.setSubClips(speedOp.getKeyFrames());
                    }

                }
                break;
            case 18:
                if (op.isDone()) {
                    FilterClipOperation filterOp = (FilterClipOperation) op;
                    int index = filterOp.getClipIndex();
                    if (clipList.size() > index) {
                        clipList.get(index).setSubClips(filterOp.getKeyFrameCopies());
                    }
                }
                break;
            case 29:
                CropOperation cropUpdate = (CropOperation) op;
                // isIndexInRange guards the read, and a null entry at that index is also skipped.
                if (cropUpdate.isDone() && CollectionUtils.isIndexInRange(clipList, cropUpdate.getClipIndex())) {
                    ClipModel clip = clipList.get(cropUpdate.getClipIndex());
                    if (clip != null) {
                        clip.setVideoSpec(cropUpdate.getSpec());
                    }
                }
                break;
            case 7:
                if (op.isDone()) {
                    // The list is reloaded before the results are applied because a split changes
                    // clip positions, and the result keys are indices into the new list.
                    clipList = StoryboardHelper.getClipItems(host.getStoryboard());
                    ClipSplitOp splitOp = (ClipSplitOp) op;
                    applyEffectProperties(splitOp.getResults());
                }
                break;
            case 3:
                if (op.isDone()) {
                    clipList = StoryboardHelper.getClipItems(host.getStoryboard());
                    ClipTrimOperation trimOps = (ClipTrimOperation) op;
                    applyEffectProperties(trimOps.getKeyFrameSnapshots());
                }
                break;
            // Here the cache is patched locally instead of reloaded: the entry at the index is
            // removed and track ids are renumbered to match positions, e.g. removing index 1 of
            // four clips leaves three clips with ids 0, 1, 2.
            case 1:
                if (op.isDone()) {
                    int index = op.getClipIndex();
                    if (clipList.size() <= index) {
                        break;
                    }
                    clipList.remove(index);
                    for (int i = 0; i < clipList.size(); i ++) {
                        clipList.get(i).setTrackId(i);
                    }
                    ClipGroupOperation groupOperation = (ClipGroupOperation) op;
                    applyEffectProperties(groupOperation.getResults());
                }
                break;
            case 20:
                if (op.isDone()) {
                    ClipRangeOperation rangeUpdate = (ClipRangeOperation) op;
                    int clipIndex = rangeUpdate.getClipIndex();
                    if (clipList.size() > clipIndex && clipIndex > -1) {
                        ClipModel clip = clipList.get(clipIndex);
                        clip.setVolume(rangeUpdate.getNewValue());
                    }
                }
                break;
            case 2:
                if (op.isDone()) {
                    ClipLayerOperation mo = (ClipLayerOperation) op;
                    // Both indices must lie inside the list before removal; a target of at most
                    // size-1 is still a valid insert position after the removal shrinks the list,
                    // e.g. with four clips moving 0 to 3 removes one and then appends it at index
                    // 3.
                    if (clipList.size() > mo.getSourceClipIndex() && mo.getSourceClipIndex() > -1 && mo.getTargetIndex() <= clipList.size() - 1 && mo.getTargetIndex() >= 0) {
                        ClipModel removing =  clipList.remove(mo.getSourceClipIndex());
                         clipList.add(mo.getTargetIndex(), removing);
                        for (int i = 0; i < clipList.size(); i ++) {
                            clipList.get(i).setTrackId(i);
                        }
                    }
                    // Snapshots are applied even when the indices were out of range and no move
                    // was made.
                    applyEffectProperties(mo.getKeyFrameSnapshots());
                }
                break;
            case 19:
            case 22:
            case 23:
                if (op.isDone()) {
                    clipList = StoryboardHelper.getClipItems(host.getStoryboard());
                }
                break;
        }
        // Every done EditOperation reaching this point is announced, including types that matched
        // no case.
        if (op.isDone()) {
            operationSink.notify(1, op);
        }
    }

    /**
     * Copies each transition-info entry into the existing ClipInfo of the clip whose position
     * equals the sparse-array key; keys outside the list are skipped and a null array does
     * nothing.
     */
    private void applyEffectProperties(SparseArray<ClipModel.TransitionInfo> effectResults) {
        if(effectResults==null) return;
        for (int i = 0; i < effectResults.size(); i++) {
            int k = effectResults.keyAt(i);
            if (CollectionUtils.isIndexInRange(clipList,k)) {
                clipList.get(k).getClipInfo().copyFrom(effectResults.get(k));
            }
        }
    }

    @Override
    public void onEffectDataChanged(int index, QStyle.QEffectPropertyData[] data, QStyle.QEffectPropertyData[] data2, boolean fromToolBar, boolean isReversedData) {
        // Like the other editor callbacks, this only builds an operation and submits it; the cache
        // changes later, when the history reports the work finished.
        EffectCompareOperation op = new EffectCompareOperation(host, index, data, data2, fromToolBar,isReversedData);
        engine.applyWork(op);
    }

    @Override
    public void onEffectSelected(UndoListener updateListener) {
        // Registers the listener under key 1, the same key that handleEngineEvent notifies.
        operationSink.register(1, updateListener);
    }

    @Override
    public void onStickerSelected(UndoListener updateListener) {
        // Removes a listener from key 1, so it stops receiving completion notifications.
        operationSink.unregister(1, updateListener);
    }

    @Override
    public void onRangeChanged(int layer, float offset, float value) {
        ClipOpacityOperation op = new ClipOpacityOperation(host, layer, offset,value);
        engine.applyWork(op);
    }

    @Override
    public void onClipsInserted(int index, int from, int desIndex, int p3, ClipModel item, List<ClipModel> list, int action, boolean isAudio) {
        ClipSplitOp splitOperation = new ClipSplitOp(host, item, index, from, desIndex, p3, action, isAudio);
        engine.applyWork(splitOperation);
    }

    @Override
    public void onMuteChanged(int index, boolean isMute) {
        ClipVisibilityOperation op1 = new ClipVisibilityOperation(host, index, isMute);
        engine.applyWork(op1);
    }

    @Override
    public void onTrackSwapped(int index, int mscTime, int meiShowTime) {
        ClipRangeOperation op2 = new ClipRangeOperation(host, index, mscTime, meiShowTime);
        engine.applyWork(op2);
    }

    @Override
    public void onClipTitleChanged(int index, ClipModel clip, boolean reverse,String bgPath) {
        ReverseClipOperation ro = new ReverseClipOperation(host, index,clip,reverse,bgPath);
        engine.applyWork(ro);
    }

    @Override
    public void onLockChanged(int index, boolean locked) {
        FlagOperation pmo = new FlagOperation(host, index, locked);
        engine.applyWork(pmo);
    }

    @Override
    public void onCurveDataChanged(int clipIndex, QStyle.QEffectPropertyData[] originalData, QStyle.QEffectPropertyData[] newData, QKeyFrameColorCurveData originalCurveData, QKeyFrameColorCurveData newCurveData, long startTime, long endTime) {
        EffectCurveOp immediateCurveOperation = new EffectCurveOp(host, originalData, newData, originalCurveData, newCurveData, startTime, endTime, clipIndex);
        engine.applyWork(immediateCurveOperation);
    }

    @Override
    public void onClipsOperated(int index, List<ClipModel> items, ClipOperateState state) {
        ClipMoveListOperation effectListOp = new ClipMoveListOperation(host, index, items,state);
        engine.applyWork(effectListOp);
    }

    @Override
    public int getClipIndexById(String uniqueId) {
        List<ClipModel> clips = clipList;
        if (clips == null) return -1;
        int layer = 0;
        for (ClipModel clip : clips) {
            if (!TextUtils.isEmpty(clip.getUniqueId()) && clip.getUniqueId().equals(uniqueId)) {
                return layer;
            }
            layer ++;
        }
        return -1;
    }

    @Override
    public void onCurveChanged(int index, QKeyFrameColorCurveData data, QKeyFrameColorCurveData data2, boolean clearVal) {
        ColorCurveOperation op = new ColorCurveOperation(host, index, data, data2, clearVal);
        engine.applyWork(op);
    }

    @Override
    public boolean onEffectAdded(int index, List<String> paths, int type, ClipModel.TransitionInfo effectInfo, boolean fromStoryboard, boolean fromPip, TransitionOp.TransitionSpec transitionSpec) {
        TransitionOp tp = new TransitionOp(host, index, paths, type, effectInfo, fromStoryboard, fromPip, transitionSpec);
        engine.applyWork(tp);
        return true;
    }

    @Override
    public void onTransformChanged(int index, float p2, float p3, float p4, boolean ingoreKeyFrame, float mc) {
        List<ClipModel> list = clipList;
        // The bounds check protects the get below, since the operation is built with the current
        // clip model; an invalid index submits nothing.
        if (list == null || index < 0 || index >= list.size()) {
            return;
        }
        ClipModel clip = clipList.get(index);
        ClipSpeedOperation sp = new ClipSpeedOperation(host, index, p3, p4, ingoreKeyFrame, mc, clip);
        engine.applyWork(sp);
    }

    @Override
    public boolean canInsertClip(int index, int duration, int height) {
        // Writes trim start and length straight into the cached model without submitting an
        // operation and always returns true; an index outside the list makes get throw
        // IndexOutOfBoundsException.
        ClipModel item = clipList.get(index);
        item.setTrimStart(duration);
        item.setLength(height);
        return true;
    }

    @Override
    public int getClipCount() {
        return engine.getUndoCount();
    }

    @Override
    public int getTrackCount() {
        return engine.getRedoCount();
    }

    @Override
    public void onClipsAdded(int index, List<ClipModel> list, int p2) {
        ClipGroupOperation op = new ClipGroupOperation(host, index, list, p2, ClipGroupOperation.MODE_APPEND);
        engine.applyWork(op);
    }

    @Override
    public void onClipsRemoved(int index, List<ClipModel> list) {
        InsertClipOperation operation = new InsertClipOperation(host, index);
        engine.applyWork(operation);
    }

    @Override
    public List<ClipModel> getClips() {
        // Returns the live cached list; because reloads replace the field, a caller holding an
        // earlier reference may keep reading the older list.
        return clipList;
    }

    @Override
    public void onVideoSpecChanged(int index, VideoSpec newSpec, VideoSpec oldSpec) {
        EditOperation cropOp = new CropOperation(host, index, newSpec,oldSpec);
        engine.applyWork(cropOp);
    }

    @Override
    public void onEffectEffectChanged(int index, ClipSourceOperation.SizeInfo newSize, ClipSourceOperation.SizeInfo direction) {
        ClipSourceOperation cmo = new ClipSourceOperation(host, index, newSize, direction);
        engine.applyWork(cmo);
    }


    @Override
    public void onEffectGroupChanged(int index, MaskOperation.AssetParam newAsset, MaskOperation.AssetParam orgAsset) {
        MaskOperation pto = new MaskOperation(host, index, newAsset, orgAsset);
        engine.applyWork(pto);
    }

    @Override
    public void onKeyFramesChanged(int index, List<ParamListOperation.ParamEntry> newParam, List<ParamListOperation.ParamEntry> oldArray) {
        ParamListOperation sopt = new ParamListOperation(host, index, newParam, oldArray);
        engine.applyWork(sopt);
    }

    @Override
    public int getClipIndexAtTime(long time) {
        List<ClipModel> clips = getClips();
        int curLayer = 0, begin = 0, position = 0, curIndex = -1, offset = 0;
        for (int i = 0; i < clips.size(); i ++) {
            int duration = clips.get(i).getClipInfo().duration;
            begin += clips.get(i).getLength();
            // The half-transition offset carries only to the clip directly after a transition
            // clip; the clip after that starts from zero again.
            if (i > curIndex + 1) {
                offset = 0;
            }
            if (duration > 0) {
                offset = duration / 2;
                // When two consecutive clips both have transitions, the half-duration is
                // subtracted one extra time.
                if (curIndex != -1 && i - curIndex == 1) {//double trans
                    position += offset;
                }
                curIndex = i;
            }
            position += offset;
            if (time <= begin - position) {
                return curLayer;
            }
            curLayer ++;
        }
        return curLayer;
    }

    @Override
    public void onClipMoved(int p2, int index) {
        ClipLayerOperation mo = new ClipLayerOperation(host, p2, index);
        engine.applyWork(mo);
    }

    @Override
    public void onClipReplaced(int position, ClipModel oldItem, ClipModel newItem) {
        ClipReplaceOperation cso = new ClipReplaceOperation(host, position, oldItem, newItem);
        engine.applyWork(cso);
    }

    @Override
    public void onClipStyleChanged(int index, EffectOperation.EffectConfig info, EffectOperation.EffectConfig orgEffectInfo) {
        EffectOperation op = new EffectOperation(host, index, info, orgEffectInfo);
        engine.applyWork(op);
    }


    @Override
    public void onClipUpdated(int index, ClipModel model) {}



    @Override
    public int getFirstClipIndex(int index, boolean includeMe) {
        // Indices below 1 start at 0, and an out-of-range index becomes the clip count when
        // includeMe is set, otherwise 0. The result is the summed lengths of the preceding clips
        // minus their full transition durations; with lengths 1000, 1000 and a 400 transition on
        // clip 0, index 1 gives 600 and index 2 gives 1600.
        if (index < 1) return 0;
        List<ClipModel> clips = getClips();
        if (!CollectionUtils.isIndexInRange(clips,index)) {
            if (includeMe) {
                index = clips.size();
            } else return 0;
        }
        int begin = 0;
        int position = 0;
        for (int i = 0; i < index; i ++) {
            ClipModel item = clips.get(i);
            begin += item.getLength();
            int duration = item.getClipInfo().duration;
            if (duration > 0) position += duration;
        }
        return begin - position;
    }

    @Override
    public void onAnimationChanged(int clipIndex, EffectRangeOperation.StyleData previousStyle, EffectRangeOperation.StyleData newStyle, boolean isBegin) {
        EffectRangeOperation eso = new EffectRangeOperation(host, clipIndex, previousStyle, newStyle, isBegin);
        // Only at the start of an animation change, the current effect properties and curves of
        // the whole storyboard are captured onto the operation before it is submitted.
        if (isBegin && host != null) {
            eso.undoStyles = StoryboardHelper.buildEffectPropertyMap(host);
            eso.undoCurves = StoryboardHelper.buildCurveMap(host);
        }
        engine.applyWork(eso);
    }

    @Override
    public void clearSelection() {
        // The list is cleared and refilled in place rather than replaced, so holders of the
        // current reference see the new contents; a null result from the helper leaves the cache
        // empty.
        CopyOnWriteArrayList<ClipModel> list = StoryboardHelper.getClipItems(host.getStoryboard());
        clipList.clear();
        if (list != null) {
            clipList.addAll(list);
        }
    }

    @Override
    public ClipModel findClipById(String uniqueId) {
        // Null entries and clips with empty ids are skipped, and null is returned when nothing
        // matches.
        for (ClipModel clip : clipList) {
            if (clip != null && !TextUtils.isEmpty(clip.getUniqueId()) && clip.getUniqueId().equals(uniqueId)) {
                return clip;
            }
        }
        return null;
    }

    @Override
    public void onFilterListChanged(int p2, ArrayList<ClipKeyFrameModel> mbStart, ArrayList<ClipKeyFrameModel> mbEnd, boolean isGroup, boolean mbEaseCurve, int index, QStyle.QEffectPropertyData[] list) {
        FilterClipOperation op = new FilterClipOperation(host, p2, mbStart, mbEnd,list, isGroup, mbEaseCurve);
        // The group id is taken from the index argument and set after construction but before
        // submission.
        op.groupId = index;
        engine.applyWork(op);
    }

    @Override
    public void onAudioEffectChanged(int p2, AnimationOperation.PositionParam absoluteParam, AnimationOperation.PositionParam mControl) {
        AnimationOperation eo = new AnimationOperation(host, p2, absoluteParam, mControl);
        engine.applyWork(eo);
    }

    @Override
    public void onClipsRearranged(int mbStart, int myId, int absoluteY, int index, ClipModel clip, List<ClipModel> actualNodes, int targetTime, List<ClipModel> oldClips) {
        // The split and the list move at the following position are wrapped in one
        // ClipTransitionOperation, so they are submitted together as a single piece of work.
        ClipSplitOp tOp = new ClipSplitOp(host, clip , mbStart, myId, absoluteY, index, targetTime, false);
        ClipMoveListOperation layoutOp = new ClipMoveListOperation(host, mbStart + 1, oldClips, ClipOperateState.EDITOR_INSERT);
        engine.applyWork(new ClipTransitionOperation(host, mbStart, tOp, layoutOp));
    }

    @Override
    public void onLayoutChanged(int p2, boolean w, ClipStyleOperation.EffectSpec data, ClipStyleOperation.EffectSpec crop, boolean m3, boolean isVertical) {
        ClipStyleOperation eo = new ClipStyleOperation(host, p2, w, data, crop, m3, isVertical);
        engine.applyWork(eo);
    }

    @Override
    public void onSelectionChanged(int index, int height, int length) {
        // There is no bounds check, so an out-of-range index throws from get.
        ClipModel item = clipList.get(index);
        try {
            // The clone is taken before the model is mutated, so the trim operation receives both
            // the previous state and the updated one; if cloning fails, the stack trace is
            // printed, the item is left unchanged and nothing is submitted.
            ClipModel copy = item.clone();
            item.setTrimStart(height);
            item.setLength(length);
            engine.applyWork(new ClipTrimOperation(host, index, copy, item));
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setLooping(boolean loop) {
        // When this finishes, handleEngineEvent case 28 sets the muted flag of every cached clip.
        KeyFrameOperation correctGroupOp = new KeyFrameOperation(host, loop);
        engine.applyWork(correctGroupOp);
    }

    @Override
    public void onDestroy() {

    }


}
