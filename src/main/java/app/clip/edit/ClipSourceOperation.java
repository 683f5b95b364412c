/*
 * Applies a SizeInfo to the storyboard. It marks the clip at clipIndex through updateBoolFlag,
 * sets the storyboard's video-locked state from newInfo.locked, and hands newInfo.size to the clip
 * helper. Undo swaps the new and old SizeInfo, so undo and redo mirror each other. needsCopy is
 * true only when an old SizeInfo was supplied.
 */
package app.clip.edit;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import app.clip.effects.ClipUtils;
import app.clip.effects.EngineHolder;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class ClipSourceOperation extends EditOperation {
    private int clipIndex;
    public SizeInfo newInfo;
    private SizeInfo oldInfo;

    public ClipSourceOperation(
            EditEngine context,
            int clipIndex,
            SizeInfo newInfo,
            SizeInfo oldInfo
    ){
        super(context);
        this.clipIndex = clipIndex;
        this.newInfo = newInfo;
        this.oldInfo = oldInfo;
    }

    /**
     * Fails without changes when the context, storyboard, effect holder or its engine is missing.
     * Once these exist it returns true, and the results of the later calls are not inspected.
     */
    private boolean applyInfo(int clipIndex){
        if(getContext() == null)
            return false;
        QStoryboard storyboard = getContext().getStoryboard();
        if (storyboard == null)
            return false;

        EngineHolder engineHolder = getContext().getEffectHelper();
        if(engineHolder == null)
            return false;

        if(engineHolder.getEngine() == null)
            return false;

        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        ClipUtils.updateBoolFlag(clip, true);

        // Only the locked and size fields of newInfo are read here.
        QEffectOps.setVideoLocked(storyboard, newInfo.locked);
        EditEngine context = getContext();
        context.getClipHelper().setVideoSize(newInfo.size);
        return true;
    }

    @Override
    public EngineResult createUndoWork(){
        return new ClipSourceOperation(getContext(), clipIndex, oldInfo, newInfo);
    }

    @Override
    public boolean doWork(){
        return applyInfo(clipIndex);
    }

    @Override
    public boolean needsCopy() {
        return oldInfo != null;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public int getClipIndex(){
        return clipIndex;
    }

    @Override
    public int getOpType(){
        return 8;
    }

    /**
     * Value holder for one size state passed to the operation as its new or old info.
     */
    public static class SizeInfo {
        public VeMSize size;
        public boolean locked;
        public float scale;

        public SizeInfo(VeMSize size, boolean locked, float scale) {
            this.size = size;
            this.locked = locked;
            this.scale = scale;
        }
    }
}
