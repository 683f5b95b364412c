/*
 * Sets one clip's crop rectangle and records its crop ratio mode in the clip's user data. A null
 * or empty spec resets the crop to the full 0 to 10000 rectangle and the mode to -1; any other
 * spec supplies its own edges and mode. Undo swaps the current and previous specs.
 */
package app.clip.edit;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;

import app.clip.effects.QEffectOps;
import app.clip.model2.ClipUserData;
import app.engine.queue.EngineResult;
import viva.mid.ve.userdata.UserDataStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

public class CropOperation extends EditOperation {
    private int index;
    private VideoSpec previousSpec;
    private VideoSpec spec;

    @Override
    public int getOpType() {
        return 29;
    }

    public CropOperation(EditEngine editEngine, int index, VideoSpec spec, VideoSpec previousSpec) {
        super(editEngine);
        this.index = index;
        this.spec = spec;
        this.previousSpec = previousSpec;
    }

    public VideoSpec getSpec() {
        return this.spec;
    }

    @Override
    public boolean isUndoEnabled() {
        return false;
    }

    @Override
    public boolean needsCopy() {
        return true;
    }

    @Override
    public EngineResult createUndoWork() {
        // Swapping the two specs means that undoing the undo restores this operation.
        return new CropOperation(getEngine(), this.index, this.previousSpec, this.spec);
    }

    @Override
    public boolean doWork() {
        int i;
        QStoryboard storyboard = getEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, this.index);
        if (clip == null) {
            return false;
        }
        // Null and empty specs take the same path, so undoing to a missing previous spec resets
        // the crop.
        if (this.spec == null || this.spec.isEmpty()) {
            i = clip.setProperty(12314, new QRect(0, 0, 10000,
                    10000));
            // The user data is updated whether or not setProperty succeeded, and that update does
            // not affect the return value.
            UserDataStore.updateClipData(clip, new Function1<ClipUserData, Unit>() {
                @Override
                public Unit invoke(ClipUserData clipUserData) {
                    clipUserData.cropRatioMode = -1;
                    return null;
                }
            });
        } else {
            // The spec's edges go straight into the rectangle; setProperty 12314 returns 0 on
            // success.
            i = clip.setProperty(12314, new QRect(this.spec.left, this.spec.top,
                    this.spec.right, this.spec.bottom));
            UserDataStore.updateClipData(clip, new Function1<ClipUserData, Unit>() {
                @Override
                public Unit invoke(ClipUserData clipUserData) {
                    // Reads the spec through getSpecOf from inside the anonymous callback.
                    clipUserData.cropRatioMode = getSpecOf(CropOperation.this).cropRatioMode;
                    return null;
                }
            });
        }
        if (i == 0) {
            return true;
        }
        return false;
    }

    public static VideoSpec getSpecOf(CropOperation cropOperation) {
        return cropOperation.spec;
    }

    @Override
    public int getClipIndex() {
        return this.index;
    }
}
