/*
 * Replaces the media of an effect with the model's URL and reapplies the effect's other settings.
 * doWork finds the effect and checks the URL before it writes the media source. For track id 20
 * with fileType 1 it also writes the trim and source ranges. It then re-enables the effect if
 * needed, writes either the crop or the position, and applies the after bitmap with a scale mode
 * chosen from frame mode. The undo command uses backupState as its model, gets a null backup so
 * its needsCopy is false, and swaps the two bitmaps.
 */
package app.effect.action;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

import app.clip.edit.EditEngine;
import app.clip.effects.ClipListUtils;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.effect.sub.SubEffectUtils;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import viva.mid.ve.userdata.RectUtils;
import viva.mid.ve.userdata.UrlUtils;

public class EffectMediaCommand extends BaseEffectOperation {
    private int effectIndex;
    private MaterialClip editorState;
    /**
     * The soft references let the garbage collector clear the bitmaps under memory pressure. After
     * that, get() returns null.
     */
    private Reference<Bitmap> beforeBitmap;
    private Reference<Bitmap> afterBitmap;
    private MaterialClip backupState;
    private VeMSize viewSize;

    public EffectMediaCommand(EditEngine editEngine, int effectIndex, MaterialClip dataModel, MaterialClip backupState, VeMSize viewSize, Bitmap before, Bitmap afterBitmap) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.editorState = dataModel;
        this.backupState = backupState;
        this.viewSize = viewSize;
        this.beforeBitmap = new SoftReference<>(before);
        this.afterBitmap = new SoftReference<>(afterBitmap);
    }


    /**
     * Returns whether a crop exists. With no crop it writes the full rectangle from 0 to 10000 on
     * both axes.
     */
    private boolean applyCrop(QEffect effect) {
        boolean hasCrop = true;
        ScaleRotateViewState viewState = editorState.getViewState();
        if (viewState == null || viewState.mCrop == null || viewState.mCrop.isEmpty()) {
            hasCrop = false;
            effect.setProperty(4320, new QRect(0, 0, 10000, 10000));
        } else {
            VideoSpec crop = viewState.mCrop;
            effect.setProperty(4320, new QRect(crop.left, crop.top, crop.right, crop.bottom));
        }
        return hasCrop;
    }

    /**
     * doWork calls this only when applyCrop finds no crop.
     */
    private void applyPosition(QEffect effect) {
        StylePositionModel info = editorState.positionInfo;
        if (info == null || viewSize == null) {
            return;
        }
        RectF posision = ClipListUtils.getPositionRect(info, info.getmWidth(), info.getmHeight());
        Rect positionRct = RectUtils.rectFToRect(posision, viewSize.width, viewSize.height);
        if (positionRct == null) {
            return;
        }
        effect.setProperty(4208, new QRect(positionRct.left, positionRct.top, positionRct.right, positionRct.bottom));
    }

    /**
     * Both ranges must be present. The trim range is written first, and a nonzero code returns
     * false before the source range is written.
     */
    private boolean applyTimeRanges() {
        if (editorState.getTrimRange() == null || editorState.getSourceRange() == null) {
            return false;
        }
        QEffect effect = QEffectOps.findEffectInStoryboard(getEditEngine().getStoryboard(), getTrackId(), effectIndex);
        if (effect == null) {
            return false;
        }
        int ret = effect.setProperty(4108, new QRange(editorState.getTrimRange().getmPosition(), editorState.getTrimRange().getmTimeLength()));
        if (ret != 0) {
            return false;
        }
        ret = effect.setProperty(4189, new QRange(editorState.getSourceRange().getmPosition(), editorState.getSourceRange().getmTimeLength()));
        return ret == 0;
    }

    /**
     * Uses the same test as applyCrop but writes nothing.
     */
    public boolean hasCrop() {
        ScaleRotateViewState viewState = editorState.getViewState();
        boolean hasCrop = true;
        if (viewState == null || viewState.mCrop == null || viewState.mCrop.isEmpty()) {
            hasCrop = false;
        }
        return hasCrop;
    }

    @Override
    public EngineResult createUndoWork() {
        // Either bitmap may already be null here if its soft reference was cleared.
        return new EffectMediaCommand(getEditEngine(), effectIndex, backupState, null, viewSize, afterBitmap.get(), beforeBitmap.get());
    }

    @Override
    public boolean doWork() {
        if (getEditEngine() == null) {
            return false;
        }
        QStoryboard storyboard = getEditEngine().getStoryboard();
        if (storyboard == null || effectIndex < 0) {
            return false;
        }

        QEffect effect = QEffectOps.findEffectInStoryboard(storyboard, getTrackId(), effectIndex);
        if (effect == null) {
            return false;
        }

        // The URL is checked before any property of the effect is changed.
        if (!UrlUtils.isValidUrl(editorState.getUrl())) {
            return false;
        }

        int ret = effect.setProperty(4104, new QMediaSource(0, false, editorState.getUrl()));
        boolean hasEffect = (ret == 0);


        // Only for track id 20 with fileType 1 does the time range result replace the media source
        // result.
        if (hasEffect && (getTrackId() == 20) && editorState.fileType == 1) {
            hasEffect = applyTimeRanges();
        }

        // Only a true flag is pushed to the engine, so a disabled model leaves the engine's state
        // unchanged.
        if (editorState.enabled) {
            SubEffectUtils.setEffectEnabled(getEditEngine().getStoryboard(), getTrackId(), effectIndex, editorState.enabled);
        }

        // The crop and the position are alternatives: the position is written only when there is
        // no crop.
        if (!applyCrop(effect)) {
            applyPosition(effect);
        }

        // Scale to fill is used exactly when the effect is not in frame mode.
        boolean mMediaScaleToFill = !EffectUtils.isFrameMode(effect);

        EffectUtils.applyBitmap(effect, afterBitmap.get(), mMediaScaleToFill);

        // The result reflects the media source write and, where it applies, the time ranges. The
        // crop, the position and the bitmap do not affect it.
        return hasEffect;
    }

    @Override
    public boolean isUndoEnabled() {
        return super.isUndoEnabled();
    }

    @Override
    public boolean needsCopy() {
        return backupState != null;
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
        return 29;
    }

    public boolean isMergeable() {
        return false;
    }

}
