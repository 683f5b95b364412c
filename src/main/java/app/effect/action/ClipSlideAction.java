/*
 * Splits one effect on the clip's track into two at slideTime, moving the source range along with
 * the cut. doWork duplicates the effect at effectIndex and inserts the copy for dstClip. It then
 * gives the original the first half and the effect at trackIndex the second half of both the
 * timeline and source ranges. The second half's keyframe collection and sub-item keyframes are
 * shifted, and applySlide trims the copy's keyframe sub-items. On track 20 with fileType 1,
 * property 4108 is also written on both halves.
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
 * 剪辑分割操作（带源范围）
 * 分割素材片段，同时按分割点调整两段的源范围
 */
public class ClipSlideAction extends BaseEffectOperation {
    private MaterialClip dstClip;          // 新片段（复制出的内容）
    private MaterialClip srcClip;          // 原始片段（范围被修改）
    private int slideTime;            // 分割时间点
    private int trackIndex;           // 新片段的特效索引
    private int effectIndex;          // 特效索引

    public ClipSlideAction(EditEngine editEngine, int effectIndex, int trackIndex, MaterialClip srcClip, MaterialClip dstClip, int slideTime) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.trackIndex = trackIndex;
        this.srcClip = srcClip;
        this.dstClip = dstClip;
        this.slideTime = slideTime;
    }


    /**
     * slidePos is measured from the clip start, and each keyframe item is judged by where it ends.
     * Items ending at or before slidePos have their sub-item destroyed. Items straddling it get
     * range (0, end - slidePos), and later items move back by slidePos with their duration kept.
     * With slidePos 1000: start 200 length 500 is destroyed, start 400 length 1000 becomes (0,
     * 400), and start 1500 length 300 becomes (500, 300).
     */
    private void applySlide(long slidePos, MaterialClip materialClip, QEffect qEffect) {
        if (materialClip == null) {
            return;
        }

        ArrayList<KeyFrameItem> keyFrameItems = materialClip.keyFrameItems;
        if (keyFrameItems != null && !keyFrameItems.isEmpty()) {
            for (KeyFrameItem item : keyFrameItems) {
                long start = item.getStartTime();
                
                long end = item.getDuration() + start;
                
                if (end <= slidePos) {
                    qEffect.destorySubItemEffect(item.getIndex(),0F);
                } else {
                    if (start < slidePos) {
                        QRange range = new QRange(0, (int)(end - slidePos));
                        qEffect.getSubItemEffect(item.getIndex(),0F).setProperty(4307, range);
                    } else if (start >= slidePos) {
                        QRange range = new QRange((int)(start - slidePos), item.getDuration());
                        qEffect.getSubItemEffect(item.getIndex(),0F).setProperty(4307, range);
                    }
                }
            }
        }
    }


    private int setSlideProperty(QEffect qEffect, int start, int length){
        return qEffect.setProperty(4108,new QRange(start,length));
    }
    
    public MaterialClip getDstClip() {
        return dstClip;
    }

    public String getDstClipName(){
        return dstClip.getName();
    }
    
    public int getTrackIndex() {
        return this.trackIndex;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo action carries exactly the same arguments as this one, so running it repeats
        // the split from the same inputs.
        return new ClipSlideAction(getEditEngine(), effectIndex, trackIndex, srcClip, dstClip, slideTime);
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

        // A missing storyboard or negative effectIndex stops before anything in the engine
        // changes.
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

        // The copy is inserted before any range is written, because the second half below is
        // addressed by trackIndex.
        boolean refreshSuccess = SubEffectUtils.insertEffectCopy(qStoryboard,copiedEffect,dstClip,getEditEngine().getSize(),getEditEngine().getOutputSize()) == 0;
        if (!refreshSuccess) {
            return false;
        }

        VeRange materialClipRange = srcClip.getRange();
        VeRange materialClipSourceRange = srcClip.getSourceRange();
        // len is the first half's length from the timeline start. With range (1000, 4000) and
        // slideTime 3000 it is 2000, giving a timeline range of (1000, 2000) and a source range of
        // (source position, 2000).
        int len = slideTime - materialClipRange.getmPosition();
        VeRange sourceRange = new VeRange(materialClipRange.getmPosition(), len);
        VeRange sourceSubRange = new VeRange(materialClipSourceRange.getmPosition(),len);
        int result1 = SubEffectUtils.applyRangePair(getEditEngine().getStoryboard(), srcClip.trackId, effectIndex, sourceRange, sourceSubRange);
        // Returning here leaves the inserted copy in place with its duplicated ranges.
        if (result1 != 0) {
            return false;
        }
        // The second half runs from slideTime to the range limit; with a limit of 5000 and
        // slideTime 3000 it is (3000, 2000).
        VeRange targetRange = new VeRange(slideTime, materialClipRange.getLimitValue() - slideTime);
        // The second half's source range starts at the source position plus len and runs to the
        // source limit. For example, source limit 5200 gives (2200, 3000).
        VeRange targetSubRange = new VeRange(materialClipSourceRange.getmPosition() + len,materialClipSourceRange.getLimitValue() - (materialClipSourceRange.getmPosition() + len));
        // result2 is not checked yet. The keyframe steps below run regardless, and result2 decides
        // the return value at the end unless the track-20 branch overwrites it.
        int result2 = SubEffectUtils.applyRangePair(getEditEngine().getStoryboard(), srcClip.trackId, trackIndex, targetRange, targetSubRange);
        KeyFrameHelper.applyKeyFrameCollection(targetRange, dstClip.keyFrameCollection, false, getEditEngine().getStoryboard(), getDataModel().trackId, this.trackIndex);
        VeRange videoClipRange = new VeRange(materialClipRange.getmPosition(),materialClipRange.getmTimeLength());
        KeyFrameHelper.shiftSubItemKeyFrames(new QRange(videoClipRange.getmPosition(),videoClipRange.getmTimeLength()),targetRange,false,getEditEngine().getStoryboard(),getTrackId(),trackIndex);
        // The copy's sub-items are trimmed using dstClip's keyframe items and the same len as
        // above.
        applySlide(slideTime - materialClipRange.getmPosition(),dstClip,copiedEffect);


        // Both effects are fetched again by index after the insert. Property 4108 gets (source
        // position, len) on the first half and (source position + len, limit - slideTime) on the
        // second.
        if (getTrackId() == 20 && srcClip.fileType == 1) {
            VeRange sourceRanges = srcClip.getSourceRange();
            int sourcePos = sourceRanges.getmPosition();
            QEffect sourceEffect1 = SubEffectUtils.getEffectAt(getEditEngine().getStoryboard(), getDataModel().trackId, effectIndex);

            if (setSlideProperty(sourceEffect1, sourcePos,  slideTime - materialClipRange.getmPosition()) != 0) {
                return false;
            }
            QEffect sourceEffect2 = SubEffectUtils.getEffectAt(getEditEngine().getStoryboard(), getDataModel().trackId, trackIndex);
            result2 = setSlideProperty(sourceEffect2, sourcePos + (slideTime - materialClipRange.getmPosition()),materialClipRange.getLimitValue() - slideTime);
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
        return 45;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    
}
