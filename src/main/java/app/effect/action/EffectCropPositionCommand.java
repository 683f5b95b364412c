/*
 * Writes a crop rectangle, a crop ratio index and a position rectangle to an effect found by track
 * id and effect index. The two private helpers always read oldState, and createUndoWork swaps the
 * two states, so the undo command's doWork applies what this command holds as newState. The crop
 * goes into the effect property and the ratio index into the effect's user data. The position is
 * converted from the state's position info into view pixels before it is written. doWork returns
 * true once the effect is found, whatever the property writes return.
 */
package app.effect.action;

import android.graphics.Rect;
import android.graphics.RectF;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

import app.clip.edit.EditEngine;
import app.clip.effects.ClipListUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.EffectUserData;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import viva.mid.ve.userdata.RectUtils;
import viva.mid.ve.userdata.UserDataStore;

public class EffectCropPositionCommand extends BaseEffectOperation {

    private int effectIndex;

    private MaterialClip editorState;
    private ScaleRotateViewState oldState;
    private ScaleRotateViewState newState;
    private VeMSize viewSize;

    public EffectCropPositionCommand(EditEngine editEngine, int effectIndex,
                                     MaterialClip dataModel,
                                     ScaleRotateViewState oldState,
                                     ScaleRotateViewState newState,
                                     VeMSize viewSize) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.editorState = dataModel;
        this.oldState = oldState;
        this.newState = newState;
        this.viewSize = viewSize;
    }

    private boolean applyCrop(QEffect effect) {
        int ret;
        int index;
        // With no state, no crop, or an empty crop, the full rectangle from 0 to 10000 on both
        // axes is written and the index becomes -1.
        if (oldState == null || oldState.mCrop == null || oldState.mCrop.isEmpty()) {
            ret = effect.setProperty(4320,
                    new QRect(0, 0, 10000, 10000));
            index = -1;
        } else {
            VideoSpec crop = oldState.mCrop;
            ret = effect.setProperty(4320, new QRect(crop.left, crop.top, crop.right, crop.bottom));
            index = crop.cropRatioMode;
        }

        // The anonymous callback can only capture an effectively final local, so the index is
        // copied here first.
        int finalIndex = index;
        UserDataStore.updateEffectData(effect, new Function1<EffectUserData, Unit>() {
            @Override
            public Unit invoke(EffectUserData userData) {
                userData.index = finalIndex;
                return null;
            }
        });
        // The result covers only the crop property write, not the user data update.
        return ret == 0;
    }

    private void applyPosition(QEffect effect) {
        // Without a state or a view size the position is left as it is.
        if (oldState == null || viewSize == null) {
            return;
        }
        StylePositionModel info = oldState.mPosInfo;
        if (info == null) {
            return;
        }
        // The rectangle is built from the state's position info and its own width and height.
        RectF posision = ClipListUtils.getPositionRect(info, info.getmWidth(), oldState.mPosInfo.getmHeight());
        // The float rectangle is turned into a pixel rectangle for the view size; a null result
        // skips the write.
        Rect positionRct = RectUtils.rectFToRect(posision, viewSize.width, viewSize.height);
        if (positionRct == null) {
            return;
        }
        effect.setProperty(4208, new QRect(positionRct.left, positionRct.top, positionRct.right, positionRct.bottom));
    }

    public ScaleRotateViewState getOldState() {
        return oldState;
    }

    public VeMSize getViewSize() {
        return viewSize;
    }

    @Override
    public EngineResult createUndoWork() {
        // oldState and newState trade places here, so undoing applies the state this command holds
        // as newState.
        return new EffectCropPositionCommand(getEditEngine(), effectIndex, editorState, newState, oldState, viewSize);
    }

    @Override
    public boolean doWork() {
        if (getEditEngine() == null) {
            return false;
        }
        QStoryboard storyboard = getEditEngine().getStoryboard();
        // A negative effect index is rejected before any lookup.
        if (storyboard == null || effectIndex < 0) {
            return false;
        }

        QEffect effect = QEffectOps.findEffectInStoryboard(storyboard, getTrackId(), effectIndex);
        if (effect == null) {
            return false;
        }

        applyCrop(effect);
        applyPosition(effect);
        return true;

    }

    @Override
    public boolean isUndoEnabled() {
        return super.isUndoEnabled();
    }

    @Override
    public boolean needsCopy() {
        // Any command that has a model reports that it needs a copy.
        return editorState != null;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return editorState.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public @LayerIdAnnotation
    int getTrackId() {
        return editorState.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public @EffectTypeAnnotation
    int getEffectType() {
        return 46;
    }

    public boolean isMergeable() {
        return false;
    }

}
