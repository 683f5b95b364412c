/*
 * Writes an animator model's key frames into an effect and, except on track id 3, turns a
 * motion-tile sub item (subtype 5) on or off. doWork first writes the key frame collection through
 * KeyFrameHelper. For other tracks it then creates and configures sub item 5 with a mirror value
 * and two fixed values when the model's motion tile is open, and destroys that sub item otherwise.
 * Undo replays the same action with copyModel as the motion model and no copy model, so undoing
 * that undo returns null.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.editor.qrcode.AnimatorQRcodeModel;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.KeyFrameHelper;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

public class MotionTileAction extends BaseEffectOperation {
    private int index;
    private MaterialClip model;
    private long manageId;
    private AnimatorQRcodeModel motionModel;
    private AnimatorQRcodeModel copyModel;

    public MotionTileAction(EditEngine engine, int index, MaterialClip model, AnimatorQRcodeModel motionModel, AnimatorQRcodeModel copyModel) {
        super(engine);
        this.index = index;
        this.model = model;
        this.motionModel = motionModel;
        this.copyModel = copyModel;
        // manageId is read once here, so motionModel must not be null at construction.
        this.manageId = motionModel.getManageId();
    }

    /**
     * Adds sub item 5 from a bundled asset with effect mode 2; doWork checks the outcome by
     * looking the sub item up again.
     */
    private boolean applySubItem(int index) {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }
        if (!ensureBaseLayer(effect)) {
            return false;
        }
        QEffect.QEffectSubItemSource item = new QEffect.QEffectSubItemSource();
        item.m_fLayerID = 0.0f;
        item.m_nEffctSubType = 5;
        item.m_nFrameType = 1;
        item.m_mediaSource = new QMediaSource(0, false, "assets_android://jallarix/imageeffect/0x0400600000280030.xyt");
        item.m_nEffectMode = 2;
        return effect.setSubItemSource(item) == 0;
    }

    public EffectKeyFrameCollection getKeyframeCollection() {
        return motionModel.getKeyframecollection();
    }

    public Long getManageId() {
        return manageId;
    }

    /**
     * Gives an empty string rather than null when there is no model.
     */
    public String getModelName(){
        if(model == null){
            return "";
        }else{
            return model.getUniqueId();
        }
    }

    @Override
    public EngineResult createUndoWork() {
        if (copyModel != null) {
            return new MotionTileAction(getEditEngine(), getEngineIndex(), model, copyModel, null);
        }
        return null;
    }

    @Override
    public boolean doWork() {
        QStoryboard storyboard = getEditEngine().getStoryboard();
        int trackId = getTrackId();
        int index = this.index;
        EffectKeyFrameCollection keyframecollection = motionModel.getKeyframecollection();
        boolean result = false;
        // The key-frame result is kept. Later sub-item steps can only turn success into failure,
        // except that a closed tile sets result to true regardless.
        if(!KeyFrameHelper.writeKeyFrameCollection(storyboard, trackId, index, keyframecollection, false)){
            result = false;
        }else{
            result = true;
        }

        // Track id 3 stops after the key frames and leaves sub items untouched.
        if(getTrackId() == 3){
            return result;
        }

        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            result =  false;
        }else{
            if (motionModel.getMotiontile() != null && motionModel.getMotiontile().isMotionTileOpen()){
                QEffect subItemEffect = effect.getSubItemEffect(5, 0.0F);
                if (subItemEffect == null){
                    applySubItem(index);
                    subItemEffect = effect.getSubItemEffect(5, 0.0F);
                }
                if (subItemEffect == null) {
                    result = false;
                }else{
                    // All three values go through property key 4129 and are told apart by mID: 7
                    // holds the mirror switch as 1 or 0, and 5 and 6 both get 30000.
                    QStyle.QEffectPropertyData mirror = new QStyle.QEffectPropertyData();
                    QStyle.QEffectPropertyData wmc = new QStyle.QEffectPropertyData();
                    QStyle.QEffectPropertyData hmc = new QStyle.QEffectPropertyData();
                    wmc.mID = 5 ;
                    wmc.mValue = 30000;
                    hmc.mID = 6;
                    hmc.mValue = 30000;
                    if (motionModel.getMotiontile().isMirrorOpen()){
                        mirror.mID = 7;
                        mirror.mValue = 1;
                    }else{
                        mirror.mID = 7;
                        mirror.mValue = 0;
                    }
                    subItemEffect.setProperty(4129, mirror);
                    subItemEffect.setProperty(4129, wmc);
                    // Success needs the third write to return 0 and the key frame write to have
                    // succeeded; the return values of the first two writes do not affect the
                    // result.
                    if (subItemEffect.setProperty(4129, hmc) == 0 && result) {
                        result = true;
                    }else{
                        result = false;
                    }
                }
            }else{
                effect.destorySubItemEffect(5, 0.0F);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public boolean needsCopy() {
        return copyModel != null;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getTrackId() {
        // Goes through getDataModel, so each call clones the model just to read its track id.
        return getDataModel().trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 28;
    }
}
