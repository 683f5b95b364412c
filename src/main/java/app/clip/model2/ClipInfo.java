/*
 * Holds the timing, layout and state of one clip, mostly as private fields behind setters and
 * getters, with a few public fields. Its times are kept as QRange pairs: a clip range, a source
 * range, a trim range and a full range. getDuration derives a length from these according to the
 * trimmed flag and anchorPoint. Copies come in two forms: clone gives each non-null range its own
 * new QRange, while the copy constructor copies only some fields and shares the source range with
 * its origin.
 */
package app.clip.model2;

import jallarix.engine.base.QRange;

public class ClipInfo implements Cloneable {

    private String name;

    /**
     * Element 0 is read as the clip start and element 1 feeds getDuration; when this is null, both
     * return 0.
     */
    private QRange mClipRange;

    private int sourceType;

    /**
     * Its element 1 is subtracted from the end in getDuration when the clip is trimmed.
     */
    private QRange mSourceRange;

    private int effectIndex;

    private int opacity;

    private int zOrder;

    private int fadeIn;

    private int fadeOut;

    private String tag;

    private boolean locked;

    /**
     * Although public, both copy paths give the copy its own QRange when this is non-null.
     */
    public QRange fullRange;

    /**
     * The copy constructor leaves label null, while clone carries it over.
     */
    public String label;

    public ClipInfo() {
    }

    private int playMode = 0;

    private boolean flipped = false;
    private int layerIndex = 0;
    private boolean muted = false;
    private boolean hidden = false;
    private boolean looping = false;
    private boolean trimmed = false;
    private int fitMode;
    /**
     * When not 0, this replaces the clip range end in getDuration for trimmed clips.
     */
    private int anchorPoint;
    private int mediaType;//媒体类型
    /**
     * getDuration does not read this; only clone and the copy constructor copy it.
     */
    private QRange mTrimRange;

    public boolean isMuted() {
        return muted;
    }

    public boolean isHidden() {
        return hidden;
    }


    public void setTrimmed(boolean isTrimmed) {
        this.trimmed = isTrimmed;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public static final int TYPE_FIRST = 0x1;
    public static final int TYPE_SECOND = 0x2;
    public static final int TYPE_THIRD = 0x3;
    public static final int TYPE_FOURTH = 0x4;

    /**
     * Returns the value just stored, so a caller can assign and read it in one call.
     */
    public int setPlayMode(int playMode) {
        return this.playMode = playMode;
    }

    public void setTrimRange(QRange range) {
        this.mTrimRange = range;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setClipRange(QRange range) {
        this.mClipRange = range;
    }

    /**
     * Writes the private name field, not the public label field, whatever the parameter is called.
     */
    public void setName(String label) {
        this.name = label;
    }

    public void setSourceRange(QRange sourceRange) {
        mSourceRange = sourceRange;
    }

    public void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }

    public void setAnchorPoint(int anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setFitMode(int fitMode) {
        this.fitMode = fitMode;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public ClipInfo clone() throws CloneNotSupportedException {
        // super.clone copies all fields shallowly. Each non-null QRange is then replaced by a new
        // QRange built from it, so the copy does not hold the same range objects as the original;
        // strings and primitives need no extra step.
        ClipInfo clipInfo = (ClipInfo) super.clone();
        if (mClipRange != null) {
            clipInfo.mClipRange = new QRange(mClipRange);
        }
        if (mSourceRange != null) {
            clipInfo.mSourceRange = new QRange(mSourceRange);
        }
        if (mTrimRange != null) {
            clipInfo.mTrimRange = new QRange(mTrimRange);
        }
        if (fullRange != null) {
            clipInfo.fullRange = new QRange(fullRange);
        }
        return clipInfo;
    }

    /**
     * Example with clip range (0, 5000) and a source range ending at 1200: untrimmed returns 5000;
     * trimmed with anchorPoint 0 returns 5000 - 1200 = 3800; trimmed with anchorPoint 4000 returns
     * 4000 - 1200 = 2800. A missing clip range, or a missing source range when trimmed, yields 0.
     */
    public int getDuration() {
        if (mClipRange == null) {
            return 0;
        }
        if (trimmed) {
            if (mSourceRange == null) {
                return 0;
            }
            if (anchorPoint != 0) {
                return anchorPoint - mSourceRange.get(1);
            } else {
                return mClipRange.get(1) - mSourceRange.get(1);
            }
        } else {
            return mClipRange.get(1);
        }
    }

    public int getClipStart() {
        if (mClipRange == null) {
            return 0;
        }
        return mClipRange.get(0);
    }

    public int getPlayMode() {
        return playMode;
    }

    public String getTag() {
        return tag;
    }

    public int getSourceType() {
        return sourceType;
    }

    public QRange getClipRange() {
        return mClipRange;
    }

    public String getName() {
        return name;
    }

    public QRange getSourceRange() {
        return mSourceRange;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public int getFadeOut() {
        return fadeOut;
    }

    public int getAnchorPoint() {
        return anchorPoint;
    }

    public int getFitMode() {
        return fitMode;
    }

    public int getEffectIndex() {
        // Negative indexes are reported as 0, so callers never see a value below 0, even though
        // setEffectIndex stores any int.
        if (effectIndex < 0) {
            return 0;
        }
        return effectIndex;
    }

    @Override
    public String toString() {
        // With a clip range the text is "(mClipRange(start,end)"; without one, it falls back to
        // Object.toString.
        String str = null;
        if (mClipRange != null) {
            str = "(mClipRange(" + mClipRange.get(0) + "," + mClipRange.get(1) + ")";
            return str + "";
        }
        return super.toString();
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isTrimmed() {
        return trimmed;
    }

    public boolean isVideoType() {
        // Compares the raw media type against 3; setClipType writes the same field as
        // setMediaType, so either setter changes this result.
        return getMediaType() == 3;
    }

    public boolean isFitModeTwo() {
        return getFitMode() == 2;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public QRange getTrimRange() {
        return mTrimRange;
    }

    /** The clip's source file, its rotation, and what kind of clip it is. */
    private String filePath;
    private String reverseFilePath;
    private int rotation;
    private boolean cover;
    private boolean image;
    private boolean generated;
    private boolean clipReverse;
    private boolean reverseMode;

    public String getFilePath() {
        return filePath;
    }

    public String getReverseFilePath() {
        return reverseFilePath;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isCover() {
        return cover;
    }

    public boolean isImage() {
        return image;
    }

    public boolean isGenerated() {
        return generated;
    }

    public boolean isClipReverse() {
        return clipReverse;
    }

    public boolean isReverseMode() {
        return reverseMode;
    }

    /**
     * A null source leaves every field at its default. This constructor does not copy name, label,
     * filePath and the other path and kind fields, the flipped, muted, hidden and looping flags,
     * or the engine-reported fields below; clone does copy all of them.
     */
    public ClipInfo(ClipInfo info) {
        if (info == null) {
            return;
        }

        this.fitMode = info.fitMode;
        this.anchorPoint = info.anchorPoint;
        this.mediaType = info.mediaType;
        this.sourceType = info.sourceType;

        if (info.mClipRange != null) {
            this.mClipRange = new QRange(info.mClipRange);
        }

        if (info.mTrimRange != null) {
            this.mTrimRange = new QRange(info.mTrimRange);
        }

        this.trimmed = info.trimmed;

        if (info.mSourceRange != null) {
            // The source range is assigned by reference, so this copy and info share one QRange
            // object, unlike the clip, trim and full ranges.
            this.mSourceRange = info.mSourceRange;
        }

        this.effectIndex = info.effectIndex;
        this.opacity = info.opacity;
        this.zOrder = info.zOrder;
        this.fadeIn = info.fadeIn;
        this.fadeOut = info.fadeOut;
        this.tag = info.tag;
        this.playMode = info.playMode;
        this.locked = info.locked;
        this.fullRange = info.fullRange != null ? new QRange(info.fullRange) : null;

        this.layerIndex = info.layerIndex;
    }

    /** What the engine reports of the clip beyond the above (ClipModelMapper.fillModel). */
    private Integer visibleRatioMode;
    private int realDuration, compoundEffectCount, bgMusicEffectCount, backgroundGroupCount, mosaicEffectCount;
    private String languagePackagePath;
    private boolean infinite, sourceRangeUsed, sceneClip, hasTitle;
    private QRange themeAudioRange, titleRange;

    /**
     * Writes the same locked field as setLocked.
     */
    public void setLockedTrack(boolean locked) {
        this.locked = locked;
    }

    public void setClipType(int clipType) {
        this.mediaType = clipType;
    }

    /**
     * Stores into filePath, the field that getFilePath returns.
     */
    public void setSourcePath(String path) {
        this.filePath = path;
    }

    public void setVisibleRatioMode(Integer visibleRatioMode) {
        this.visibleRatioMode = visibleRatioMode;
    }

    public void setRealDuration(int realDuration) {
        this.realDuration = realDuration;
    }

    public void setCompoundEffectCount(int compoundEffectCount) {
        this.compoundEffectCount = compoundEffectCount;
    }

    public void setBgMusicEffectCount(int bgMusicEffectCount) {
        this.bgMusicEffectCount = bgMusicEffectCount;
    }

    public void setBackgroundGroupCount(int backgroundGroupCount) {
        this.backgroundGroupCount = backgroundGroupCount;
    }

    public void setMosaicEffectCount(int mosaicEffectCount) {
        this.mosaicEffectCount = mosaicEffectCount;
    }

    public void setLanguagePackagePath(String languagePackagePath) {
        this.languagePackagePath = languagePackagePath;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setSourceRangeUsed(boolean sourceRangeUsed) {
        this.sourceRangeUsed = sourceRangeUsed;
    }

    public void setSceneClip(boolean sceneClip) {
        this.sceneClip = sceneClip;
    }

    public void setThemeAudioRange(QRange themeAudioRange) {
        this.themeAudioRange = themeAudioRange;
    }

    public void setTitleRange(QRange titleRange) {
        this.titleRange = titleRange;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }
}
