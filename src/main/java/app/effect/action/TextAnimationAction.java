/*
 * Replaces the text animation attached to a clip's effect, or clears every attach when animationId
 * is 0. doWork records the last attach found in slots 2, 3 and 1 into attachId, attachType and
 * attachDuration, then clears all three slots. For a nonzero id it writes the new animation into
 * the slot its file info names. createUndoWork turns the recorded values into a new action on
 * sourceClip, so it only yields a restoring action after doWork has run.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;

/**
 * 文本动画操作
 * 设置或修改文本片段的入场和出场动画效果
 */
public class TextAnimationAction extends BaseEffectOperation {
    private long attachId;          // 附加效果ID
    private int attachDuration;     // 附加效果持续时间
    private int attachType;         // 附加效果类型
    private MaterialClip clip;            // 文本片段
    private int trackIndex;         // 轨道索引
    private MaterialClip sourceClip;      // 源文本片段
    private long animationId;       // 动画ID
    private int animationDuration;  // 动画持续时间

    public TextAnimationAction(EditEngine editEngine, MaterialClip clip, MaterialClip sourceClip, int trackIndex, long animationId, int animationDuration, int attachType) {
        super(editEngine);
        attachId = 0;
        attachDuration = 0;
        this.clip = clip;
        this.trackIndex = trackIndex;
        this.animationId = animationId;
        this.attachType = attachType;
        this.sourceClip = sourceClip;
        this.animationDuration = animationDuration;
    }

    /**
     * Zeroes the attach id in slots 1, 2 and 3; attach durations are not reset here.
     */
    private void clearTextAttaches(QEffect engineItem) {
        engineItem.setTextAttachID(1, 0);
        engineItem.setTextAttachID(2, 0);
        engineItem.setTextAttachID(3, 0);
    }
    @Override
    public EngineResult createUndoWork() {
        // Before doWork, attachId is 0, so an undo built then would only clear slots. The undo
        // also gets a null sourceClip.
        return new TextAnimationAction(getEditEngine(), sourceClip, null, trackIndex, attachId, attachDuration,attachType);
    }

    /**
     * 执行文本动画操作
     * @return 是否执行成功
     */
    @Override
    public boolean doWork() {

        if(clip == null || clip.getRange() == null){
            return  false;
        }

        QEffect qEffect = QEffectOps.getClipEffect(getEditEngine().getStoryboard(), getTrackId(), trackIndex);
        // A missing effect or a zero-length clip fails before any slot is read or cleared.
        if(qEffect == null || clip.getRange().getmTimeLength() <= 0){
            return  false;
        }
        if(animationId == 0){
            // Later slots overwrite earlier ones, so slot 1 beats 3 and 3 beats 2. With slots 2
            // and 1 both set, attachId comes from slot 1 and attachType is 1; if no slot is set,
            // the fields keep their previous values.
            for (int slot : new int[]{2, 3, 1}) {
                if (0 != qEffect.getTextAttachID(slot)) {
                    attachId = qEffect.getTextAttachID(slot);
                    attachType = slot;
                    attachDuration = qEffect.getTextAttachDuration(slot);
                }
            }
            clearTextAttaches(qEffect);
        }else{
            QEffect.QEffectTextAttachFileInfo qEffectTextAttachFileInfo = new QEffect.QEffectTextAttachFileInfo();

            // A failed lookup of the new animation returns before the current slots are recorded
            // or cleared.
            int status = qEffect.getTextAttachFileInfoById(animationId, qEffectTextAttachFileInfo);

            if(status != 0 ){
               return false;
            }

            // The same slot precedence applies as in the removal branch: slot 1 overrides 3, which
            // overrides 2.
            long attachID = qEffect.getTextAttachID(2);
            long attachID2 = qEffect.getTextAttachID(3);
            long attachID3 = qEffect.getTextAttachID(1);
            if (0 != attachID) {
                attachId = attachID;
                attachType = 2;
                attachDuration = qEffect.getTextAttachDuration(2);
            }
            if (0 != attachID2) {
                attachId = attachID2;
                attachType = 3;
                attachDuration = qEffect.getTextAttachDuration(3);
            }
            if (0 != attachID3) {
                attachId = attachID3;
                attachType = 1;
                attachDuration = qEffect.getTextAttachDuration(1);
            }
            clearTextAttaches(qEffect);

            // The clip model is updated before the engine. The new id goes into the slot type
            // reported by the file info, which need not equal the recorded attachType.
            clip.animation.setAnimationId(animationId);

            clip.animation.setAnimationDuration(animationDuration);
            
            qEffect.setTextAttachID(qEffectTextAttachFileInfo.type, animationId);
            qEffect.setTextAttachDuration(qEffectTextAttachFileInfo.type, animationDuration);
        }
        return  true;
    }



    @Override
    public boolean needsCopy() {
        return clip != null;
    }


    @Override
    public MaterialClip getDataModel() {
        try {
            return clip.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public int getTrackId() {
        return clip.trackId;
    }

    @Override
    public int getEngineIndex() {
        return trackIndex;
    }

    @Override
    public int getEffectType() {
        return 47;
    }
}
