/*
 * Adds engine effects for a list of clips onto track 20. For clips whose fileType is 1, it also
 * copies each clip's source and trim ranges onto the effect at trackIndex plus that clip's list
 * position. doWork drives the loop and applyClipProperties does the per-clip range writes. Undo is
 * a TextEffectCollectAction over the same trackIndex, clips and startIndex, which looks the
 * effects up again at those same positions.
 */
package app.effect.action;

import java.util.List;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.QEffectOps;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;

/**
 * 片段批量应用操作
 * 将多个片段的特效添加到轨道，并为符合条件的片段设置时间范围
 */
public class ClipBatchApplyAction extends BaseEffectOperation {
    private List<MaterialClip> clips;  // 要应用的片段列表
    private int startIndex;                // 起始索引
    private int trackIndex;                // 目标特效索引
    private boolean enabled; // 是否启用该操作

    public ClipBatchApplyAction(EditEngine editEngine, int trackIndex, List<MaterialClip> clips, int startIndex, boolean enabled) {
        super(editEngine);
        this.trackIndex = trackIndex;
        this.startIndex = startIndex;
        this.clips = clips;
        this.enabled = enabled;
    }



    /**
     * Returns false without touching the engine when either range is missing or no effect exists
     * at trackIndex. Property 4189 is only attempted after property 4108 returns 0, so a failure
     * on the first leaves the second unchanged.
     */
    private boolean applyClipProperties(MaterialClip materialClip, int trackIndex) {
        if(materialClip.getSourceRange() == null || materialClip.getTrimRange() == null){
            return  false;
        }
        QEffect clipEffect = QEffectOps.getClipEffect(getEditEngine().getStoryboard(), getTrackId(), trackIndex);
        if (clipEffect == null) {
            return  false;
        }



        if(clipEffect.setProperty(4108,new QRange(materialClip.getSourceRange().getmPosition(),materialClip.getSourceRange().getmTimeLength())) != 0){
            return  false;
        }


        return  clipEffect.setProperty(4189,new QRange(materialClip.getTrimRange().getmPosition(),materialClip.getTrimRange().getmTimeLength()))==0;
    }


    public int getStartIndex() {
        return startIndex;
    }

    public List<MaterialClip> getClips() {
        return clips;
    }
    /**
     * 创建撤销工作
     */
    @Override
    public EngineResult createUndoWork() {
        return new TextEffectCollectAction(getEditEngine(),trackIndex,clips,startIndex);
    }

    @Override
    public boolean doWork() {

         if(clips == null || clips.isEmpty()){
             return  false;
         }
        // Clip i is matched to the effect at trackIndex + i, so with trackIndex 5 the third clip's
        // ranges go to effect 7. The result of applyClipProperties is dropped, and doWork returns
        // true once the list is non-empty even if every addition fails.
        for (int i = 0; i < clips.size(); i++) {
            MaterialClip clipData = clips.get(i);
            boolean refreshSuccess = SubEffectUtils.addClipEffects(getEditEngine().getStoryboard(), clipData, getEditEngine().getSize(), getEditEngine().getOutputSize()) == 0;

            // getTrackId always returns 20 in this class, so this test reduces to a successful add
            // and fileType 1.
            if(refreshSuccess && getTrackId() == 20 && clipData.fileType == 1){
                applyClipProperties(clipData, trackIndex + i);
            }
        }

        return true;
    }

    @Override
    public boolean needsCopy() {
        return enabled;
    }

    @Override
    public int getEngineIndex() {
        return trackIndex;
    }

    @Override
    @EffectTypeAnnotation
    public int getEffectType() {
        return 39;
    }

    @Override
    public boolean isUndoEnabled() {
        return false;
    }

    @Override
    public MaterialClip getDataModel() {
        return null;
    }
    @LayerIdAnnotation
    @Override
    public int getTrackId() {
        return 20;
    }
}
