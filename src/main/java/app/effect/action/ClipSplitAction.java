/*
 * Cuts the effect at effectIndex in two at splitTime. A duplicate is inserted for dstClip, the
 * original is shortened to end at splitTime, and the effect at trackIndex takes the rest of the
 * timeline range. Its keyframes are moved and the copy's sub-items trimmed to match. Source ranges
 * are only rewritten, through property 4108, when the track is 20 and fileType is 1. Tracks 3, 8
 * and 20 get extra cleanup of text attach slots or of sub-item 200.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.model.VeRange;

import java.util.ArrayList;

import app.clip.edit.EditEngine;
import app.clip.model.KeyFrameItem;
import app.clip.model2.MaterialClip;
import app.clip.effects.KeyFrameHelper;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 剪辑分割操作
 * 将一个素材片段分割为两个独立的片段
 */
public class ClipSplitAction extends BaseEffectOperation {
    private int trackIndex;           // 新片段的特效索引
    private int effectIndex;          // 特效索引
    private MaterialClip srcClip;           // 素材片段
    private MaterialClip dstClip;         // 新特效副本
    private int splitTime;           // 分割时间点

     public ClipSplitAction(EditEngine editEngine, int effectIndex, int trackIndex, MaterialClip srcClip, MaterialClip dstClip, int splitTime) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.trackIndex = trackIndex;
        this.srcClip = srcClip;
        this.dstClip = dstClip;
        this.splitTime = splitTime;

    }


    /**
     * Each keyframe item is judged by its end against splitPos. With splitPos 600: start 0 length
     * 600 is destroyed because its end equals 600, start 500 length 400 becomes (0, 300), and
     * start 600 length 200 becomes (0, 200).
     */
    private void applySplit(long splitPos, MaterialClip materialClip, QEffect qEffect) {
        if (materialClip == null) {
            return;
        }

        ArrayList<KeyFrameItem> keyFrameItems = materialClip.keyFrameItems;
        if (keyFrameItems != null && !keyFrameItems.isEmpty()) {
            for (KeyFrameItem item : keyFrameItems) {
                long start = item.getStartTime();
                
                long end = item.getDuration() + start;
                
                if (end <= splitPos) {
                    qEffect.destorySubItemEffect(item.getIndex(),0F);
                } else {
                    if (start < splitPos) {
                        QRange range = new QRange(0, (int)(end - splitPos));
                        qEffect.getSubItemEffect(item.getIndex(),0F).setProperty(4307, range);
                    } else if (start >= splitPos) {
                        QRange range = new QRange((int)(start - splitPos), item.getDuration());
                        qEffect.getSubItemEffect(item.getIndex(),0F).setProperty(4307, range);
                    }
                }
            }
        }
    }


    private int setRangeProperty(QEffect qEffect, int start, int length){
        return qEffect.setProperty(4108,new QRange(start,length));
    }


    /**
     * Returns dstClip's unique id, not its display name.
     */
    public String getDstClipName(){
        return dstClip.getUniqueId();
    }
    
    public int getTrackIndex() {
        return this.trackIndex;
    }

    @Override
    public EngineResult createUndoWork() {
         // The undo action is built from the same arguments, so running it performs the same split
         // again.
         return new ClipSplitAction(getEditEngine(),effectIndex,trackIndex,srcClip,dstClip,splitTime);
    }

    /**
     * 执行分割操作
     * @return 是否成功
     */
    @Override
    public boolean doWork() {
        
        if(getEditEngine()==null)return  false;

        boolean result = false;
        QStoryboard qStoryboard = getEditEngine().getStoryboard();

        if(qStoryboard == null || effectIndex < 0){
            return  false;
        }
        
         QEffect sourceEffect = SubEffectUtils.getEffectAt(qStoryboard,getTrackId(),effectIndex);
        if(sourceEffect==null){
            return  false;
        }


        QEffect copiedEffect = sourceEffect.duplicate();


        if(copiedEffect==null){
            return false;
        }

        // The copy must be in the storyboard before the ranges are written, since the second half
        // is reached through trackIndex.
        boolean refreshSuccess = SubEffectUtils.insertEffectCopy(qStoryboard,copiedEffect,dstClip,getEditEngine().getSize(),getEditEngine().getOutputSize()) == 0;
        if (!refreshSuccess) {
            return false;
        }

        
        VeRange materialClipRange = srcClip.getRange();
        // The first half runs from the clip start up to splitTime; with range (2000, 3000) and
        // splitTime 2500 it becomes (2000, 500).
        int result1 = SubEffectUtils.applyRangeToEffect(getEditEngine().getStoryboard(), srcClip.trackId,effectIndex, new VeRange(materialClipRange.getmPosition(), splitTime - materialClipRange.getmPosition()));
        if (result1 != 0) {
            return false;
        }

        
        // The second half runs from splitTime to the range limit; with a limit of 5000 that is
        // (2500, 2500).
        VeRange currentClipRange = new VeRange(splitTime, materialClipRange.getLimitValue() - splitTime);
        // The result is only checked at the end, so the keyframe steps run even when this write
        // fails.
        int result2 = SubEffectUtils.applyRangeToEffect(getEditEngine().getStoryboard(), srcClip.trackId,trackIndex, currentClipRange);
        KeyFrameHelper.applyKeyFrameCollection(currentClipRange, dstClip.keyFrameCollection, false, getEditEngine().getStoryboard(), getTrackId(), trackIndex);
        VeRange videoClipRange = new VeRange(materialClipRange.getmPosition(),materialClipRange.getmTimeLength());
        KeyFrameHelper.shiftSubItemKeyFrames(new QRange(videoClipRange.getmPosition(),videoClipRange.getmTimeLength()),currentClipRange,false,getEditEngine().getStoryboard(),getTrackId(),trackIndex);
        applySplit(splitTime - materialClipRange.getmPosition(),dstClip,copiedEffect);

        
        // Both checks read the original's slots. If slot 2 was set, the copy clears it and the
        // original keeps it; if slot 3 was set, the original clears it and the copy keeps it.
        if(getTrackId() == 3){
            long textAttachID = sourceEffect.getTextAttachID(2);
            long textAttachID1 = sourceEffect.getTextAttachID(3);
            if (0 != textAttachID) {
                copiedEffect.setTextAttachID(2, 0);
            }
            if (0 != textAttachID1) {
                sourceEffect.setTextAttachID(3, 0);
            }
        }

        // Sub-item 200 is removed from the copy only; the original keeps it.
        if(getTrackId() == 8 || getTrackId() == 20){
            copiedEffect.destorySubItemEffect(200,0F);
        }

        // With source position 100, range (2000, 3000) and splitTime 2500, property 4108 becomes
        // (100, 500) on the first half and (600, 2500) on the second.
        if(getTrackId() == 20 && srcClip.fileType == 1){
            VeRange sourceclipSourceRange = srcClip.getSourceRange();
            QEffect sourceEffect1 = SubEffectUtils.getEffectAt(getEditEngine().getStoryboard(),getDataModel().trackId,effectIndex);
            int i = setRangeProperty(sourceEffect1,sourceclipSourceRange.getmPosition(), splitTime - materialClipRange.getmPosition());
            if (i != 0) {
                return false;
            }
            QEffect sourceEffect2 = SubEffectUtils.getEffectAt(getEditEngine().getStoryboard(),getDataModel().trackId,trackIndex);

            result2 = setRangeProperty(sourceEffect2,sourceclipSourceRange.getmPosition() + (splitTime - materialClipRange.getmPosition()),materialClipRange.getLimitValue() - splitTime);
            
            if (result2 != 0) {
                return false;
            }
        }
        if(result2==0){
            result = true;
        }
        return result;
    }




    @Override
    public MaterialClip getDataModel() {
        return srcClip;
    }


    @Override
    public int getTrackId() {
        return srcClip.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public int getEffectType() {
        return 30;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    
}
