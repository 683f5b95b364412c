/*
 * Mutable record of one clip in an edit: source type and duration, clip, crop and dunbi ranges,
 * thumbnail, counts of effects, texts and dubs, file path and flags. The copy constructor builds a
 * new QRange object for each non-null range and passes the thumbnail through Bitmap.createBitmap,
 * while plain fields are assigned directly. setRangeFromStart derives the dunbi range from the
 * clip range, so the clip range has to be set before it is called.
 */
package audio.bgm;

import android.graphics.Bitmap;

import jallarix.engine.base.QRange;

public class ClipModel {
    /**
     * Public, unlike the other ranges, yet copied by the copy constructor the same way; null until
     * a caller assigns it.
     */
    public QRange cropRange;
    private int clipIndex;
    private Bitmap thumb;
    private QRange clipRange;
    /**
     * Starts at 0, and resetSeekPos sets it back to 0.
     */
    private int seekPos = 0;
    private int srcType;
    private int sourceDuration;
    private int type;
    private int transDuration;
    private int effectCount;
    private int textCount;
    private int dubCount;
    private String filePath;
    private int cacheIndex = 0;
    private QRange dunbiRange;
    private boolean srcFileMissing;
    private boolean mvClip = false;
    private boolean pipClip = false;
    private int rotate = 0;
    private int scaleLevel;

    public ClipModel() {
    }

    /**
     * A null source leaves every field at its default. Each range is rebuilt only when the source
     * has one, so a null range stays null in the copy instead of becoming an empty QRange.
     */
    public ClipModel(ClipModel source) {
        if (source != null) {
            this.srcType = source.srcType;
            this.sourceDuration = source.sourceDuration;
            this.type = source.type;
            this.clipIndex = source.clipIndex;
            this.thumb = source.thumb != null ? Bitmap.createBitmap(source.thumb) : null;
            if (null != source.clipRange) {
                this.clipRange = new QRange(source.clipRange);
            }
            if (null != source.dunbiRange) {
                this.dunbiRange = new QRange(source.dunbiRange);
            }
            this.seekPos = source.seekPos;
            this.transDuration = source.transDuration;
            this.effectCount = source.effectCount;
            this.textCount = source.textCount;
            this.dubCount = source.dubCount;
            this.scaleLevel = source.scaleLevel;
            this.filePath = source.filePath;
            this.cacheIndex = source.cacheIndex;
            this.srcFileMissing = source.srcFileMissing;
            this.rotate = source.rotate;
            this.mvClip = source.mvClip;
            this.pipClip = source.pipClip;
            if (null != source.cropRange) {
                this.cropRange = new QRange(source.cropRange);
            }
        }
    }

    /**
     * Writes element 0 as trimmedLen and element 1 as the smaller of clip range element 1 minus
     * trimmedLen and maxDurationInMS. An existing dunbi range is changed in place; otherwise a new
     * one is created and stored. Example: clip range element 1 = 10000, trimmedLen 2000 and max
     * 5000 compare 8000 with 5000, so the dunbi range becomes (2000, 5000). The clip range must be
     * non-null, or the get call throws NullPointerException.
     */
    public void setRangeFromStart(int trimmedLen, int maxDurationInMS) {
        QRange range = getDunbiRange();
        if (null == range) {
            range = new QRange();
        }
        range.set(0, trimmedLen);
        int dur = getClipRange().get(1) - trimmedLen;
        int trimmedTargetLen = dur < maxDurationInMS ? dur : maxDurationInMS;
        range.set(1, trimmedTargetLen);
        setDunbiRange(range);
    }

    /**
     * Returns the index it just stored.
     */
    public int setCacheIndex(int nCacheIndex) {
        this.cacheIndex = nCacheIndex;
        return nCacheIndex;
    }

    /**
     * Returns 0 instead of failing when no clip range has been set; getClipRangeStart does the
     * same.
     */
    public int getClipRangeEnd() {
        if (clipRange != null) {
            return clipRange.get(1);
        }
        return 0;
    }

    public int getClipRangeStart() {
        if (clipRange != null) {
            return clipRange.get(0);
        }
        return 0;
    }

    public void setDunbiRange(QRange mClipDunbiRange) {
        this.dunbiRange = mClipDunbiRange;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public QRange getDunbiRange() {
        return this.dunbiRange;
    }

    public int getCacheIndex() {
        return this.cacheIndex;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setPipClip(boolean isPIPClip) {
        pipClip = isPIPClip;
    }

    public int getClipIndex() {
        return this.clipIndex;
    }

    public QRange getClipRange() {
        return clipRange;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public int getDubCount() {
        return dubCount;
    }

    public int getEffectCount() {
        return effectCount;
    }

    public int getRotate() {
        return rotate;
    }

    public int getScaleLevel() {
        return scaleLevel;
    }

    public int getSourceDuration() {
        return sourceDuration;
    }

    public int getSrcType() {
        return srcType;
    }

    public int getTextCount() {
        return textCount;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public int getTransDuration() {
        return transDuration;
    }

    public int getType() {
        return type;
    }

    public boolean isSrcFileMissing() {
        return srcFileMissing;
    }

    /**
     * True only when type equals ClipConstants.TYPE_VIDEO (3); the image type 1 and any other
     * value give false.
     */
    public boolean isVideoType() {
        return getType() == ClipConstants.TYPE_VIDEO;
    }

    public void setClipIndex(int mClipIndex) {
        this.clipIndex = mClipIndex;
    }

    public void setClipRange(QRange mClipRange) {
        this.clipRange = mClipRange;
    }

    public void resetSeekPos(int mClipSeekPos) {
        seekPos = 0;
    }

    public void setDubCount(int mDubCount) {
        dubCount = mDubCount;
    }

    public void setEffectCount(int mEffectCount) {
        effectCount = mEffectCount;
    }

    public void setRotate(int mRotate) {
        rotate = mRotate;
    }

    public void setScaleLevel(int mScaleLevel) {
        scaleLevel = mScaleLevel;
    }

    public void setSourceDuration(int mSourceDuration) {
        sourceDuration = mSourceDuration;
    }

    public void setSrcType(int mSrcType) {
        srcType = mSrcType;
    }

    public void setTextCount(int mTextCount) {
        textCount = mTextCount;
    }

    public void setThumb(Bitmap mThumb) {
        thumb = mThumb;
    }

    public void setTransDuration(int mTransDuration) {
        transDuration = mTransDuration;
    }

    public void setType(int mType) {
        type = mType;
    }

    /**
     * With a clip range, prints its two elements, so (0, 5000) prints as (mClipRange(0,5000);
     * without one it falls back to Object.toString.
     */
    @Override
    public String toString() {
        if (clipRange != null) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("(mClipRange(");
            strBuf.append(clipRange.get(0));
            strBuf.append(",");
            strBuf.append(clipRange.get(1));
            strBuf.append(")");
            return strBuf.toString();
        }

        return super.toString();
    }

    public boolean isSrcTypeTwo() {
        return getSrcType() == 2;
    }

    public boolean isMvClip() {
        return mvClip;
    }

    public boolean isPipClip() {
        return pipClip;
    }

    /**
     * Recycles and drops the thumbnail only when it is present and not yet recycled; a bitmap that
     * is already recycled stays referenced, so getThumb keeps returning it.
     */
    public void recycleThumb() {
        if (thumb != null && !thumb.isRecycled()) {
            thumb.recycle();
            thumb = null;
        }
    }

    public void setSrcFileMissing(boolean isClipSrcFileMissing) {
        srcFileMissing = isClipSrcFileMissing;
    }

    public void setMvClip(boolean isMVClip) {
        mvClip = isMVClip;
    }
}
