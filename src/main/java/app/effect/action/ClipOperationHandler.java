/*
 * Keeps an in-memory cache of MaterialClip lists keyed by track id and turns edit requests into
 * work objects queued on the EditHistory. The EditHistory observer set up in the constructor feeds
 * every finished work item back into applyOperation, which keeps the cache in step with the engine
 * storyboard. When an undoable result finishes, every cached track is reloaded from the
 * storyboard. When a non-undoable BaseEffectOperation arrives, only the one affected list is
 * patched according to its effect type. Listeners registered under key 0 are told about completed
 * operations, and read-only queries such as queryEffectId, findClip and computeEffectValue run
 * against this cache.
 */
package app.effect.action;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dordeno.jallarix.sdk.editor.MotionTileDataModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.OpacityModel;
import com.dordeno.jallarix.sdk.editor.effect.EffectOperateUpdateChromaColor;
import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;
import com.dordeno.jallarix.sdk.editor.qrcode.AnimatorQRcodeModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.utils.VeMSize;
import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.clip.edit.EditEngine;
import app.clip.edit.EffectRangeOperation;
import app.clip.effects.EffectUtils;
import app.clip.model.EffectMaskModel;
import app.clip.model.EffectRef;
import app.clip.model.KeyFrameItem;
import app.clip.model2.MaterialClip;
import viva.mid.ve.userdata.VeRangeUtils;
import app.effect.sub.SubEffectUtils;
import app.engine.listener.ListenerRegistry;
import app.engine.listener.StartListener;
import app.engine.queue.EngineResult;
import app.engine.task.EditHistory;
import app.engine.task.WorkObserver;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.utils.QBitmap;

public class ClipOperationHandler implements TimelineTracks {

    /**
     * Minimum duration in ms.
     */
    public static final int MIN_DURATION_MS = 500;
    /**
     * Cache of clip lists per track id. clearAll fills it with tracks 20, 8, 3, 6, 1 and 4, and
     * removeEffect can add or replace any other track. The lists are stored as
     * CopyOnWriteArrayList, so an iterator works on a snapshot and does not see changes made while
     * it runs.
     */
    private SparseArray<List<MaterialClip>> clipsByType = new SparseArray<>();
    private EditEngine host;
    /**
     * Holds listeners keyed by an int; this class only ever uses key 0, for registering,
     * unregistering and notifying.
     */
    private ListenerRegistry listener;
    /**
     * Queue that receives every work object built here; its observer is the only path by which
     * applyOperation is called.
     */
    private EditHistory operationQueue;

public ClipOperationHandler(EditEngine host, ListenerRegistry listener, EditHistory operationQueue) {
        this.host = host;
        this.listener = listener;
        this.operationQueue = operationQueue;
        // The observer is installed before clearAll builds the cache, so results that finish after
        // construction always reach applyOperation. clearAll needs host to already return a
        // storyboard at this point.
        this.operationQueue.setObserver(new WorkObserver() {
            @Override
            public void onWorkChanged(EngineResult callback) {
                applyOperation(callback);
            }
        });
        clearAll();
    }

    /**
     * Decides from the result's undoable flag, its done state and its effect type code whether to
     * reload the cache, patch one list or ignore the result. It then notifies listeners for
     * finished commands.
     */
    private void applyOperation(EngineResult operation) {
        // Undoable results are never patched piece by piece: once done, the whole cache is rebuilt
        // from the storyboard. An undoable result that is not yet done is ignored and produces no
        // notification.
        if (operation.undoable) {
            if (operation.isDone()) {
                clearAll();
                if (operation instanceof BaseEffectOperation) {
                    // For an undo, listeners receive the parent result rather than the undo
                    // wrapper; for normal or redo work they receive the operation itself.
                    EngineResult op = operation.workType == EngineWorkerImpl.EngineWorkType.undo ? operation.getParent() : operation;
                    listener.notify(0, op);
                }
                return;
            }
            return;
        } else if (!(operation instanceof BaseEffectOperation)) {
            return;
        }
        BaseEffectOperation cmd = (BaseEffectOperation) operation;
        // A track id with no cached list ends processing at once, so commands for unknown tracks
        // skip the notification at the end as well.
        List<MaterialClip> plugins = clipsByType.get(cmd.getTrackId());
        if (plugins == null) {
            return;
        }
        List<MaterialClip> list;
        // Each case checks that the engine index is non-negative and lies within the list before
        // indexing it. Insert-style cases allow index == size so that the clip is appended.
        switch (cmd.getEffectType()) {
            case 0:
            case 11:
                if (cmd.isDone()) {
                    // Example: for a list of 3 clips, index 3 appends at the end and index 4 is
                    // ignored.
                    if (cmd.getEngineIndex() >= 0 && cmd.getEngineIndex() <= plugins.size()) {
                        plugins.add(cmd.getEngineIndex(), cmd.getDataModel());
                    }
                    // Type 11 inserts the clip first and then rebuilds every track from the
                    // storyboard, so afterwards the cache reflects the storyboard rather than the
                    // inserted model.
                    if (cmd.getEffectType() == 11) {
                        clearAll();
                    }
                }
                break;
            case 1:
                // Removal needs index < size. Unlike the insert cases, index == size is rejected
                // here.
                if (cmd.isDone() && cmd.getEngineIndex() >= 0 && cmd.getEngineIndex() < plugins.size()) {
                    plugins.remove(cmd.getEngineIndex());
                }
                break;
            case 2:
                // A TextEffectAction in mode -1 ends processing here, which also skips the final
                // notification.
                if (cmd instanceof TextEffectAction && ((TextEffectAction) cmd).getMode() == -1) {
                    return;
                }
                // Replaces the cached model in place. getClipList returns the same list as
                // plugins, so the bound check uses the current size.
                if (cmd.isDone() && getClipList(cmd.getTrackId()) != null && cmd.getEngineIndex() >= 0 && cmd.getEngineIndex() < getClipList(cmd.getTrackId()).size()) {
                    plugins.set(cmd.getEngineIndex(), cmd.getDataModel());
                }
                break;
            case 3:
            case 18:
            case 21:
                if (cmd.isDone()) {
                    // Types 3, 18 and 21 reload just this one track from the storyboard instead of
                    // editing it.
                    this.removeEffect(cmd.getTrackId());
                }
                break;
            case 4:
                if (cmd.isDone()) {
                    list = clipsByType.get(cmd.getTrackId());
                    if (list != null && list.size() > cmd.getEngineIndex() && cmd.getEngineIndex() > -1) {
                        // The cast assumes every type-4 command is an EffectLayerCommand; any
                        // other class would throw ClassCastException.
                        list.get(cmd.getEngineIndex()).layer = ((EffectLayerCommand) cmd).getNewLayer();
                    }
                }
                break;
            case 6:
                if (cmd.isDone()) {
                    list = clipsByType.get(cmd.getTrackId());
                    if (list != null && list.size() > cmd.getEngineIndex() && cmd.getEngineIndex() > -1) {
                        MaterialClip param = list.get(cmd.getEngineIndex());
                        // Copies both the original and the new range from the RangeTrimCommand
                        // onto the cached clip.
                        RangeTrimCommand layerOp = (RangeTrimCommand) cmd;
                        param.setOriginalRange(layerOp.getOriginalRange());
                        param.setNewRange(layerOp.getNewRange());
                    }
                }
                break;
            case 7:
                if (cmd.isDone()) {
                    list = clipsByType.get(cmd.getTrackId());
                    if (list != null && list.size() > cmd.getEngineIndex() && cmd.getEngineIndex() > -1) {
                        // Type-7 commands are assumed to be ClipTrimAction instances; the cached
                        // clip's layer is overwritten with getRangeStart.
                        list.get(cmd.getEngineIndex()).layer = ((ClipTrimAction) cmd).getRangeStart();
                    }
                }
                break;
            case 14:
                if (cmd.isDone()) {
                    SubItemRemoveCommand removeCmd = (SubItemRemoveCommand) cmd;
                    list = clipsByType.get(cmd.getTrackId());
                    if (list != null && list.size() > cmd.getEngineIndex() && cmd.getEngineIndex() > -1) {
                        MaterialClip clip = list.get(cmd.getEngineIndex());
                        // Removes the first key frame item whose index equals the command's
                        // sub-item index. The break stops the loop right after the removal, so any
                        // later duplicates stay in place.
                        for (KeyFrameItem item : clip.keyFrameItems) {
                            if (item.getIndex() == removeCmd.getSubItemIndex()) {
                                clip.keyFrameItems.remove(item);
                                break;
                            }
                        }
                    }
                }
                break;
            case 20:
                if (cmd.isDone()) {
                    MediaSubItemAction send = (MediaSubItemAction) cmd;
                    // A new KeyFrameItem is built from the command's sub type, range and media
                    // path before the target clip is looked up.
                    KeyFrameItem item = new KeyFrameItem(send.getSubType(), send.getRangeStart(), send.getRangeEnd(), send.getMediaPath());
                    list = clipsByType.get(cmd.getTrackId());
                    if (list != null && list.size() > cmd.getEngineIndex() && cmd.getEngineIndex() > -1) {
                        MaterialClip clip = list.get(cmd.getEngineIndex());
                        clip.keyFrameItems.add(item);
                        // Re-sorts using KeyFrameItem's natural ordering, so the list stays
                        // ordered after the item is appended.
                        Collections.sort(clip.keyFrameItems);
                    }
                }
                break;
            case 24:
                // Type 24 runs whether or not the command is done. It casts the raw operation to
                // FloatKeyFrameAction and writes its base value as the offset opacity of every
                // opacity model on the clip.
                MaterialClip model = cmd.getDataModel();
                float offset = ((FloatKeyFrameAction) operation).getBaseValue();
                if (model != null && model.keyFrameCollection != null && model.keyFrameCollection.getOpacityList() != null) {
                    for (OpacityModel model2 : model.keyFrameCollection.getOpacityList()) {
                        model2.setOffsetOpacity(offset);
                    }
                }
                break;
            case 25:
                // Type 25 inserts only when the work type is redo, whatever isDone reports. The
                // bounds allow appending, the same as case 0.
                if (operation.workType == EngineWorkerImpl.EngineWorkType.redo && cmd.getEngineIndex() >= 0 && cmd.getEngineIndex() <= plugins.size()) {
                    plugins.add(cmd.getEngineIndex(), cmd.getDataModel());
                }
                break;
            case 26:
                // Type 26 rebuilds the whole cache after an undo or redo, but not after normal
                // work.
                if (cmd.isDone() && operation.workType != EngineWorkerImpl.EngineWorkType.normal) {
                    clearAll();
                }
                break;
            case 28:
            case 30:
            case 45:
                // Types 28, 30 and 45 reload the track whatever the done state is.
                removeEffect(cmd.getTrackId());
                break;
            case 29:
                if (cmd.isDone() && cmd.getEngineIndex() >= 0 && cmd.getEngineIndex() < plugins.size()) {
                    plugins.set(cmd.getEngineIndex(), cmd.getDataModel());
                    // After the in-place replacement, a further TextEffectAction is queued through
                    // updateEffectSource with target model, end 2 and effect id 4. That queues new
                    // work on the history.
                    updateEffectSource(cmd.getEngineIndex(), null, cmd.getDataModel(), 2, 4, false, null, null, null);
                }
                break;
            case 38:
                cmd.isDone();
                break;
            case 39:
                // Inserts the whole batch at the engine index, keeping the batch's own order. An
                // empty or null batch leaves the list unchanged.
                if (cmd.isDone() && cmd.getEngineIndex() >= 0 && cmd.getEngineIndex() <= plugins.size()) {
                    List<MaterialClip> batchClips = ((ClipBatchApplyAction) cmd).getClips();
                    if (batchClips != null && !batchClips.isEmpty()) {
                        plugins.addAll(cmd.getEngineIndex(), batchClips);
                    }
                }
                break;
            case 40:
                if (cmd.isDone()) {
                    list = ((TextEffectCollectAction) cmd).getClips();
                    if (list != null && !list.isEmpty()) {
                        // removeAll matches by MaterialClip.equals and removes every occurrence of
                        // each listed clip, not only the first.
                        plugins.removeAll(list);
                    }
                }
                break;
            case 46:
                if (cmd.isDone() && cmd.getEngineIndex() >= 0 && cmd.getEngineIndex() <= plugins.size()) {
                    MaterialClip dataModel = cmd.getDataModel();
                    if (dataModel == null) {
                        // A null data model ends processing here, with no update and no
                        // notification.
                        return;
                    }
                    EffectCropPositionCommand oldState = (EffectCropPositionCommand) cmd;
                    // Restores the command's old view state onto the model. The crop rect is
                    // rebuilt only when that state is non-null; otherwise the earlier cropRect
                    // stays in place.
                    ScaleRotateViewState crop = oldState.getOldState();
                    dataModel.setViewState(crop);
                    if (crop != null) {
                        dataModel.cropRect = EffectUtils.buildCrop(dataModel.getEngineClip(), oldState.getViewSize(), 20, crop.getCrop());
                    }
                    // Like case 29, this queues a TextEffectAction so that the restored model is
                    // written back through the normal work path.
                    updateEffectSource(cmd.getEngineIndex(), null, dataModel, 2, 4, false, null, null, null);
                }
                break;
            default:
                break;
        }
        // Only completed commands reach listeners. Each early return above skips this call.
        if (cmd.isDone()) {
            this.listener.notify(0, cmd);
        }
    }

    @Override
    public void resetClip(int audioIndex, MaterialClip targetClip) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // Like most mutators below, this only builds a work object around host and queues it. The
        // cache changes later, when the result comes back through applyOperation.
        editList.applyWork(new ReapplyAction(host, audioIndex, targetClip));
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onEngineEvent(StartListener callback) {
        // Removes the callback from listener key 0, the same key that onEngineNotify registers on
        // and applyOperation notifies.
        listener.unregister(0, callback);
    }

    @Override
    public void setClipPosition(int audioIndex, MaterialClip targetClip, float brightness, float saturation) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // brightness and saturation are passed on to EffectAlphaCommand in the order received.
        editList.applyWork(new EffectAlphaCommand(host, audioIndex, targetClip, brightness, saturation));
    }

    @Override
    public int queryEffectId(String name, int trackId) {
        // Returns the position of the first clip whose non-empty name equals name, or -1 when the
        // track is not cached or nothing matches. Clips with a null or empty name are skipped.
        // Example: names [null, "a", "b"] with name "b" return 2.
        List<MaterialClip> list = clipsByType.get(trackId);
        if (list == null) {
            return -1;
        }
        int i = 0;
        for (MaterialClip clip : list) {
            if (!TextUtils.isEmpty(clip.getName()) && clip.getName().equals(name)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public void updateRange(int audioIndex, MaterialClip clip, SubItemSourceAction.SourceRef start, SubItemSourceAction.SourceRef end) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new SubItemSourceAction(host, audioIndex, clip, start, end));
    }

    @Override
    public List<MaterialClip> getClipList(int trackId) {
        // Returns the cached list itself, not a copy, so a caller's changes to it change the
        // cache. Returns null for an uncached track.
        return this.clipsByType.get(trackId);
    }

    @Override
    public void swapClips(MaterialClip clipA, MaterialClip clipB, int trackId, boolean updatePreview) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // ToggleEffectAction receives both clips, the track id and the preview flag in that order.
        editList.applyWork(new ToggleEffectAction(host, clipA, clipB, trackId, updatePreview));
    }

    @Override
    public void setClipSpeed(int audioIndex, MaterialClip targetClip, float prevSpeed) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new FloatKeyFrameAction(host, audioIndex, targetClip, prevSpeed));
    }

    @Override
    public void replaceClip(int trackId, MaterialClip originalClip, MaterialClip newClip) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new SubItemRangeAction(host, trackId, originalClip, newClip));
    }

    @Override
    public void setClipThumbnail(int audioIndex, MaterialClip targetClip, Bitmap intRange, boolean prevRange) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new BitmapEffectAction(host, audioIndex, targetClip, intRange, prevRange));
    }

    @Override
    public void updateKeyFrames(MaterialClip clipIndex, int keyFrameData, AttributeEffectAction.AttributeSpec keyFrameIndex, AttributeEffectAction.AttributeSpec prevKeyFrameData) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new AttributeEffectAction(host, clipIndex, keyFrameData, keyFrameIndex, prevKeyFrameData));
    }

    @Override
    public void moveClip(int index, int start, MaterialClip targetClip, MaterialClip intRange, int prevRange) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new ClipSplitAction(host, index, start, targetClip, intRange, prevRange));
    }

    @Override
    public void setClipCover(int audioIndex, MaterialClip targetClip, Bitmap thumbnail) {
        // Delegates to setClipThumbnail and always passes true as its final flag.
        this.setClipThumbnail(audioIndex, targetClip, thumbnail, true);
    }

    @Override
    public void setClipTimestamps(MaterialClip clip, ArrayList<Long> prevRangeList, ArrayList<Long> prevRangeList2) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new KeyframeListCommand(host, clip, prevRangeList, prevRangeList2));
    }

    @Override
    public void insertClip(int trackId, MaterialClip targetClip, MaterialClip newClip, int endReq, int endPrev, boolean type, boolean strict) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new RangeEffectAction(host, trackId, targetClip, newClip, endReq, endPrev, type, strict));
    }

    @Override
    public void setClipTrim(int targetType, MaterialClip typeList, int endPrev, int endType) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new EffectLayerCommand(host, targetType, typeList, endPrev, endType));
    }

    @Override
    public void applyEffectProperties(int audioIndex, MaterialClip targetClip, List<QEffect> start, Map<String, Float> prevStart, Map<String, Float> prevPrevStart) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new PropertyMapAction(host, audioIndex, targetClip,
                start, prevStart, prevPrevStart));
    }

    @Override
    public MaterialClip findClip(String name, int trackId) {
        List<MaterialClip> list = clipsByType.get(trackId);
        if (list == null) {
            return null;
        }
        for (MaterialClip clip : list) {
            if (!TextUtils.isEmpty(clip.getName()) && clip.getName().equals(name)) {
                return clip;
            }
        }
        return null;
    }

    @Override
    public void updateKeyFrameCollections(int audioIndex, MaterialClip from, MaterialClip to, EffectKeyFrameCollection index, EffectKeyFrameCollection offset, boolean animationType, boolean enableParts, int enableBegin, int enableEnd) {
        // The action's constructor takes only enableBegin. enableEnd is set afterwards as the mask
        // level, and only then is the action queued.
        KeyFrameMaskAction action = new KeyFrameMaskAction(host, audioIndex, from, to, index, offset, animationType, enableParts, enableBegin);
        action.setMaskLevel(enableEnd);
        operationQueue.applyWork(action);
    }

    @Override
    public void updateClipThumbnails(int audioIndex, MaterialClip targetClip, MaterialClip engineStart, VeMSize engineEnd, Bitmap start, Bitmap prevRange) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new EffectMediaCommand(host,
                audioIndex, targetClip, engineStart, engineEnd, start, prevRange));
    }

    @Override
    public void setClipRange(int index, MaterialClip priority, int prevPriority, int size, boolean priority0, boolean priority1) {
        // A null clip queues nothing. prevPriority is passed to SubItemEffectCommand twice, both
        // before size and as the last argument.
        if (priority == null) {
            return;
        }
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new SubItemEffectCommand(host,
                index, priority, prevPriority, size, priority0, priority1, prevPriority));
    }

    @Override
    public void setClipDuration(int audioIndex, MaterialClip targetClip, int prevStart, VeRange start, VeRange prevEnd) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new SetSubItemRangeAction(host, audioIndex, targetClip, prevStart, start, prevEnd));
    }

    @Override
    public void updatePluginModels(int audioIndex, MaterialClip targetClip, List<ThePluginModel> start, List<ThePluginModel> prevStart, long prevEnd, long type) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // The flag given to PluginListAction is fixed at true; prevEnd and type follow it.
        editList.applyWork(new PluginListAction(host, audioIndex, targetClip,
                start, prevStart, true, prevEnd, type));
    }

    @Override
    public void updateMotionTile(int audioIndex, MaterialClip targetClip, MotionTileDataModel start, MotionTileDataModel prevStart) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new MotionTileEffectOperation(host,
                audioIndex, targetClip, start, prevStart));
    }

    @Override
    public boolean isValidIndex(int index, int targetType, int targetClip) {
        return false;
    }

    @Override
    public void clearAll() {
        // Rebuilds the cache from scratch. Tracks 20, 8, 3 and 6 are loaded with host's size,
        // while tracks 1 and 4 are loaded with a null size. Any other track added earlier by
        // removeEffect disappears until it is loaded again.
        clipsByType.clear();
        CopyOnWriteArrayList<MaterialClip> copyOnWriteArrayList = SubEffectUtils.loadClips(host.getStoryboard(), 20, host.getSize());
        this.clipsByType.put(20, copyOnWriteArrayList);
        copyOnWriteArrayList = SubEffectUtils.loadClips(host.getStoryboard(), 8, host.getSize());
        this.clipsByType.put(8, copyOnWriteArrayList);
        copyOnWriteArrayList = SubEffectUtils.loadClips(host.getStoryboard(), 3, host.getSize());
        this.clipsByType.put(3, copyOnWriteArrayList);
        copyOnWriteArrayList = SubEffectUtils.loadClips(host.getStoryboard(), 6, host.getSize());
        this.clipsByType.put(6, copyOnWriteArrayList);
        copyOnWriteArrayList = SubEffectUtils.loadClips(host.getStoryboard(), 1, null);
        this.clipsByType.put(1, copyOnWriteArrayList);
        copyOnWriteArrayList = SubEffectUtils.loadClips(host.getStoryboard(), 4, null);
        this.clipsByType.put(4, copyOnWriteArrayList);
    }

    @Override
    public void reorderClips(int audioIndex, int targetClip, MaterialClip targetType, MaterialClip indexList, int prevIndexList) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new ClipSlideAction(host, audioIndex, targetClip, targetType, indexList, prevIndexList));
    }

    @Override
    public void setClipLocked(int audioIndex, MaterialClip targetClip, boolean pluginModel) {
    }

    @Override
    public void setPluginModel(int index, MaterialClip priority, ThePluginModel pluginModel, boolean priorityList) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new RemovePluginEffectOperation(host,
                index, priority, pluginModel, priorityList));
    }

    @Override
    public void removeEffect(int trackId) {
        // Replaces one track's list with a fresh load from the storyboard and leaves the other
        // tracks untouched. A track id not yet cached is added by this call.
        CopyOnWriteArrayList<MaterialClip> copyOnWriteArrayList = SubEffectUtils.loadClips(host.getStoryboard(), trackId, host.getSize());
        this.clipsByType.put(trackId, copyOnWriteArrayList);
    }

    @Override
    public void updateEffectTags(int engineIndex, MaterialClip typeList, SubEffectOperation.EffectKey offset, SubEffectOperation.EffectKey backgroundData) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new SubEffectOperation(host, engineIndex, typeList, offset, backgroundData));
    }

    @Override
    public void addPluginModel(int layer, MaterialClip priority, ThePluginModel pluginModel, boolean appendMode) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new PluginSourceAction(host, layer, priority, pluginModel, appendMode));
    }

    @Override
    public void updateEffectTrack(int trackId, MaterialClip backupTypeList, ComboEffectOperation.ComboItemInfo end, ComboEffectOperation.ComboItemInfo effectTypeData, int layerOrder, boolean applyLayerOrder, String presetName) {
        // Only trackId, the clip and the two ComboItemInfo values go to the constructor; the
        // preset name is set on the action before it is queued.
        ComboEffectOperation action = new ComboEffectOperation(host,
                trackId, backupTypeList, end, effectTypeData);
        action.setPresetName(presetName);
        operationQueue.applyWork(action);
    }

    @Override
    public void setEffectOrder(int trackId, MaterialClip clip, int from, int to) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new ClipTrimAction(host, trackId, clip, from, to));
    }

    @Override
    public void updateEffectKeyFrames(int engineIndex, MaterialClip typeList, EffectRangeOperation.StyleData angle, EffectRangeOperation.StyleData backgroundData, boolean alpha) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        StyleEffectAction action = new StyleEffectAction(host,
                engineIndex, typeList, angle, backgroundData, alpha);
        // When alpha is true and host exists, the clip's current styles and color curves are read
        // from the engine by its engineId. They are stored on the action's undoStyles and
        // undoCurves before the action is queued, so the snapshot is taken before the change runs.
        if (alpha && this.host != null) {
            action.undoStyles = EffectUtils.snapshotStyles(host,
                    typeList.engineId);
            action.undoCurves = EffectUtils.snapshotCurves(
                    this.host, typeList.engineId);
        }
        editList.applyWork(action);
    }

    @Override
    public void setEffectTimeline(int duration, MaterialClip clip, EffectMaskModel backgroundAngle, EffectMaskModel backgroundData, int backgroundType) {
        EffectStyleAction action = new EffectStyleAction(host, duration, clip, backgroundAngle, backgroundData);
        // backgroundType becomes the action's layer order before queueing.
        action.setLayerOrder(backgroundType);
        operationQueue.applyWork(action);
    }

    @Override
    public void setEffectEnabled(int duration, MaterialClip clipIndex, boolean applyRange) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new EffectEnableCommand(host, duration, clipIndex, applyRange));
    }

    @Override
    public void updateEffectSource(int targetEndPriority, MaterialClip clip, MaterialClip targetStartPriority, int end, int effectId, boolean engineIndex, String path, EffectRef start, EffectRef offset) {
        // Builds the TextEffectAction, sets the start ref, the path as its label and the end ref,
        // then queues it. Cases 29 and 46 of applyOperation use this method to push models back to
        // the engine.
        TextEffectAction action = new TextEffectAction(host, targetEndPriority, clip, targetStartPriority, end, effectId, engineIndex);
        action.setStart(start);
        action.setLabel(path);
        action.setEnd(offset);
        operationQueue.applyWork(action);
    }

    @Override
    public void replacePluginModel(int audioIndex, MaterialClip targetClip, ThePluginModel start, ThePluginModel prevStart) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new KeyFrameEffectOperation(host, audioIndex, targetClip,
                start, prevStart));
    }

    @Override
    public void setEffectLayer(int audioIndex, MaterialClip targetClip, int layer, boolean prevLayer) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new CropAction(host, audioIndex,
                targetClip, layer, prevLayer));
    }

    /**
     * Returns 2 when there is less than 500 ms of room after the insert point, 1 when no gap can
     * be computed, and 0 when there is enough room; 500 is MIN_DURATION_MS. Example: clipDuration
     * 1200 and insertIndex 900 give 300 ms, which returns 2.
     */
    @Override
    public int computeEffectValue(int trackId, int insertIndex, int clipDuration) {
        // The first check uses only the room left before clipDuration; the cached clips on the
        // track are not consulted until it passes.
        int dur = clipDuration - insertIndex;
        if (dur < MIN_DURATION_MS) {
            return 2;
        }
        // Asks for the free range around insertIndex among the track's cached clips, with -1
        // passed as the index to exclude.
        VeRange validRange = VeRangeUtils.computeGapExcluding(clipsByType.get(trackId), -1, insertIndex);
        if (validRange == null) {
            return 1;
        }
        // A negative time length always yields 0. Otherwise both the range length and
        // getLimitValue() minus insertIndex must be at least 500. Example: insertIndex 1000,
        // length 800 and limit 1400 leave 400, so the result is 2.
        if ((validRange.getmTimeLength() < 0 || validRange.getmTimeLength() >= MIN_DURATION_MS) && (validRange.getmTimeLength() < 0 || validRange.getLimitValue() - insertIndex >= MIN_DURATION_MS)) {
            return 0;
        }
        return 2;
    }

    @Override
    public void setEffectClip(int audioIndex, int targetClip, MaterialClip prevClip) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new DuplicateRangeEffectAction(host, audioIndex, targetClip, prevClip));
    }

    @Override
    public void addEffectPlugin(int audioIndex, MaterialClip targetClip, ThePluginModel pluginModel) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new AddPluginEffectOperation(host, audioIndex,
                targetClip, pluginModel));
    }

    @Override
    public void setEffectRange(int audioIndex, MaterialClip targetClip, boolean effectType, boolean start, VeRange prevEffectType) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new EffectTimeCommand(host, audioIndex,
                targetClip, effectType, start, prevEffectType));
    }

    @Override
    public void updateEffectProperties(int trackId, MaterialClip typeList, QStyle.QEffectPropertyData[] startDataArray, QStyle.QEffectPropertyData[] endDataArray, QKeyFrameColorCurveData startCurveSwapParam, QKeyFrameColorCurveData endCurveSwapParam, long effectBackupType, long engineIndex) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new ColorCurveAction(host,
                trackId, typeList, startDataArray, endDataArray, startCurveSwapParam, endCurveSwapParam, effectBackupType, engineIndex));
    }

    @Override
    public void setEffectIndex(int audioIndex, MaterialClip targetClip, int priorityList) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new SubItemRemoveCommand(host, audioIndex, targetClip, priorityList));
    }

    @Override
    public void updateColorCurve(int trackId, MaterialClip typeList, QKeyFrameColorCurveData startCurveSwapParam, QKeyFrameColorCurveData endCurveSwapParam, boolean effectEnabled) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // EffectPropertyUtils is queued as a work item with the track id, clip, both curves and
        // the enabled flag.
        editList.applyWork(new EffectPropertyUtils(host, trackId, typeList, startCurveSwapParam, endCurveSwapParam, effectEnabled));
    }

    @Override
    public void addCaption(int index, MaterialClip engineTypeList, long endPrevID, String path, int prevID, int priority, int priorityEnd) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // MediaSubItemAction results come back as effect type 20 in applyOperation when they carry
        // that type, where a KeyFrameItem is built from their range and media path.
        editList.applyWork(new MediaSubItemAction(host,
                index, engineTypeList, endPrevID, path, prevID, priority, priorityEnd));
    }

    @Override
    public void updateEffectRange(int audioIndex, MaterialClip targetClip, VeRange start, VeRange prevEnd) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // RangeTrimCommand is cast in case 6 of applyOperation, where its original and new ranges
        // are copied onto the cached clip.
        editList.applyWork(new RangeTrimCommand(host, audioIndex, targetClip, start, prevEnd));
    }

    @Override
    public void updateChromaKey(int trackId, MaterialClip typeList, int[] backgroundColorPoint, int[] backgroundPlugin, EffectOperateUpdateChromaColor.ChromaState backgroundData, boolean end, boolean engineEnd) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new EffectOperateUpdateChromaColor(host,
                trackId, typeList, backgroundColorPoint, backgroundPlugin, backgroundData, end, engineEnd));
    }

    @Override
    public void updateQrCode(int engineIndex, MaterialClip typeList, AnimatorQRcodeModel backgroundPoint, AnimatorQRcodeModel offset) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new MotionTileAction(host, engineIndex, typeList, backgroundPoint, offset));
    }

    @Override
    public void setEffectMuted(boolean isVisible, int viewIndex, MaterialClip targetClip) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // ToggleAction takes the clip first and the visibility flag last, the reverse of this
        // method's parameter order.
        editList.applyWork(new ToggleAction(host, targetClip, viewIndex, isVisible));
    }

    @Override
    public void updateScaleRotate(int audioIndex, MaterialClip targetClip, ScaleRotateViewState start, ScaleRotateViewState prevStart, VeMSize prevPrevEngineIndex) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // EffectCropPositionCommand is also the type cast in case 46, which reads its old state
        // and view size back when the result arrives.
        editList.applyWork(new EffectCropPositionCommand(host,
                audioIndex, targetClip, start, prevStart, prevPrevEngineIndex));
    }

    @Override
    public void swapPluginModel(int priority, MaterialClip targetType, ThePluginModel end, ThePluginModel effectIndex) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new PluginEffectOperation(host, priority, targetType, end, effectIndex));
    }

    @Override
    public void removePluginModel(int audioIndex, MaterialClip targetClip, ThePluginModel priorityList) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new PluginToggleAction(host, audioIndex, targetClip, priorityList));
    }

    @Override
    public void onEngineNotify(StartListener callback) {
        // Callbacks registered here receive the completed operations that applyOperation passes to
        // listener key 0.
        listener.register(0, callback);
    }

    @Override
    @Deprecated
    public void setClipSize(int type, MaterialClip start, MaterialClip size, VeMSize priority) {
        // Forwards to updateClipThumbnails with both bitmaps null, so only the clips and size are
        // sent.
        this.updateClipThumbnails(type, start, size, priority, null, null);
    }

    @Override
    public void setClipBitmap(int trackId, MaterialClip targetType, QBitmap intRange, int priority) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // BitmapOverlayAction takes the clip before the track id, the reverse of this method's
        // order.
        editList.applyWork(new BitmapOverlayAction(host, targetType, trackId, intRange, priority));
    }

    @Override
    public void splitClip(MaterialClip audioIndex, MaterialClip targetClip, int range, long prevRange, int index, int intRange) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        editList.applyWork(new TextAnimationAction(host,
                audioIndex, targetClip, range, prevRange, index, intRange));
    }

    @Override
    public void updateClipGroup(int trackId, List<MaterialClip> priority, int prevPriority, boolean priorityList) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // ClipBatchApplyAction is the type cast in case 39, whose getClips list is inserted into
        // the cache when it completes.
        editList.applyWork(new ClipBatchApplyAction(host, trackId, priority, prevPriority, priorityList));
    }

    @Override
    public void refreshClip(int trackId, MaterialClip clip) {
        EditHistory editList = operationQueue;
        EditEngine host = this.host;
        // Queues a TaggedEffectAction for the clip, with -1 as its final argument.
        editList.applyWork(new TaggedEffectAction(host, trackId, clip, -1));
    }
}
