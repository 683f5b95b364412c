/*
 * Sets a mask asset, given as a path and an integer value, on one storyboard clip. doWork checks
 * that the clip exists and then calls setMaskAsset by index, treating a status of 0 as success.
 * Undo is possible only when a previous asset was supplied.
 */
package app.clip.edit;

import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class MaskOperation extends EditOperation {
    /**
     * An immutable pair of asset path and value, passed to the engine together.
     */
    public static class AssetParam {
        private String path;
        private int value;

        public AssetParam(String path, int value) {
            this.path = path;
            this.value = value;
        }

        public String getPath() {
            return path;
        }

        public int getValue() {
            return value;
        }
    }

    private AssetParam assetInfo;
    private AssetParam previousAsset;
    private int clipIndex;

    public MaskOperation(EditEngine session, int clipIndex, AssetParam assetInfo, AssetParam previousAsset) {
        super(session);
        this.clipIndex = clipIndex;
        this.assetInfo = assetInfo;
        this.previousAsset = previousAsset;
    }

    @Override
    public EngineResult createUndoWork() {
        if (previousAsset != null) {
            // The undo op has no previous asset of its own, so its createUndoWork returns null.
            return new MaskOperation(getSession(), clipIndex, previousAsset, null);
        }
        return null;
    }

    @Override
    public boolean doWork() {
        if (getSession() == null) {
            return false;
        }
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if (clip == null) {
            return false;
        }
        // assetInfo must be non-null here, as it must be in getAssetValue and getAssetPath;
        // needsCopy is false when it is null.
        return QEffectOps.setMaskAsset(storyboard, clipIndex, assetInfo.getPath(), assetInfo.getValue())
                == 0;
    }

    @Override
    public boolean needsCopy() {
        return !(assetInfo == null);
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    public int getAssetValue() {
        return assetInfo.getValue();
    }

    public String getAssetPath() {
        return assetInfo.getPath();
    }

    @Override
    public int getOpType() {
        return 31;
    }
}
