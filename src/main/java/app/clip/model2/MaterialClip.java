/*
 * Holds one time-line effect, filled either by reading an engine QEffect once in the constructor
 * or by hand through the empty constructor and setters; later changes to the QEffect are not seen
 * in the copied fields. Several accessor names reach the same field: getRange, getDestRange,
 * setRange, setDestRange and setOriginalRange all use range, while getTrimRange, getTargetRange
 * and setNewRange use trimRange, and srcRange has its own getter and setter.
 */
package app.clip.model2;

import android.graphics.Rect;

import app.clip.edit.EditEngine;
import app.clip.model.KeyFrameItem;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;

import java.util.ArrayList;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

/**
 * An effect placed on the time line (sticker, text, collage clip, ...): its id (the effect's
 * 4302), its track and index, the file it shows, where it is shown (range: its place on the time
 * line; trimRange: the part of the source it plays; srcRange: the source range the engine reads),
 * its view state, layer, key frames and flags.
 */
public class MaterialClip implements Cloneable {
    /** A text effect's entry animation. */
    public static class Animation {
        public long animationId;
        public int animationDuration;

        public void setAnimationId(long animationId) {
            this.animationId = animationId;
        }

        public void setAnimationDuration(int animationDuration) {
            this.animationDuration = animationDuration;
        }
    }

    public Rect displayRect;
    /** The track (effect group) the clip is on. */
    public int trackId;
    /** The track the undo snapshots of the clip's styles are taken from. */
    public int engineId;
    public int layer;
    public boolean enabled = true;
    public boolean muted;
    /** 0 image, 1 video, 2 animated image. */
    public int fileType;
    public Rect cropRect;
    public EditEngine editEngine;
    public Animation animation = new Animation();
    public StylePositionModel positionInfo;
    public EffectKeyFrameCollection keyFrameCollection;
    public ArrayList<KeyFrameItem> keyFrameItems = new ArrayList<>();
    /** The times of its key frames, for the time line. */
    public ArrayList<Long> keyframes;
    private String uniqueId;
    private String filePath;
    private String sourcePath;
    private int index;
    private VeRange range;
    private VeRange trimRange;
    private VeRange srcRange;
    private ScaleRotateViewState viewState;
    private QEffect engineClip;

    public MaterialClip() {
    }

    /**
     * Reads an effect of the storyboard: id (4302), source (4104), time line range (4098), source
     * range (4108), trim range (4189), layer (4100) and enabled flag (4210).
     */
    public MaterialClip(QEffect effect, int trackId, int index) {
        // The effect is kept so getEngineClip can hand it back; engineId starts equal to trackId
        // but, being public, can be reassigned separately.
        this.engineClip = effect;
        this.trackId = trackId;
        this.engineId = trackId;
        this.index = index;
        Object id = effect.getProperty(4302);
        // Any id that is not a String, a missing one included, leaves uniqueId null, so
        // getUniqueId and getName both return null.
        uniqueId = id instanceof String ? (String) id : null;
        Object source = effect.getProperty(4104);
        // Only a QMediaSource whose source is a String sets the paths; in every other case
        // sourcePath and filePath both stay null.
        if (source instanceof QMediaSource && ((QMediaSource) source).getSource() instanceof String) {
            sourcePath = (String) ((QMediaSource) source).getSource();
            filePath = sourcePath;
        }
        range = toVeRange(effect.getProperty(4098));
        trimRange = toVeRange(effect.getProperty(4189));
        srcRange = toVeRange(effect.getProperty(4108));
        Object layerId = effect.getProperty(4100);
        // A missing or non-numeric layer falls back to 0; a Long value is cut to int by intValue.
        layer = layerId instanceof Number ? ((Number) layerId).intValue() : 0;
        // Only an explicit Boolean.FALSE disables the clip; null, true or any other value leaves
        // enabled true.
        enabled = !Boolean.FALSE.equals(effect.getProperty(4210));
    }

    private static VeRange toVeRange(Object value) {
        // Builds a new VeRange from the QRange's values at 0 and 1, so the clip does not hold the
        // engine's range object; anything that is not a QRange, null included, gives null.
        return value instanceof QRange ? new VeRange(((QRange) value).get(0), ((QRange) value).get(1)) : null;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /** Its name, the id it is found by. */
    public String getName() {
        return uniqueId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    /** The file the effect shows (its media source). */
    public String getUrl() {
        return sourcePath;
    }

    public void setEffectPath(String path) {
        // Changes only sourcePath, which getSourcePath and getUrl read; getFilePath keeps the path
        // read from the effect.
        sourcePath = path;
    }

    public int getIndex() {
        return index;
    }

    public int getEffectIndex() {
        return index;
    }

    public VeRange getRange() {
        return range;
    }

    public VeRange getDestRange() {
        return range;
    }

    public VeRange getRangeCopy() {
        // Returns a new VeRange object made from range rather than range itself; null stays null.
        return range == null ? null : new VeRange(range);
    }

    public void setRange(VeRange range) {
        this.range = range;
    }

    public void setDestRange(VeRange range) {
        this.range = range;
    }

    public void setOriginalRange(VeRange range) {
        this.range = range;
    }

    public VeRange getTrimRange() {
        return trimRange;
    }

    public void setNewRange(VeRange range) {
        this.trimRange = range;
    }

    public VeRange getSourceRange() {
        return srcRange;
    }

    /**
     * Returns trimRange, the same field as getTrimRange, not srcRange.
     */
    public VeRange getTargetRange() {
        return trimRange;
    }

    public void setSrcRange(VeRange range) {
        this.srcRange = range;
    }

    public ScaleRotateViewState getScaleRotateViewState() {
        return viewState;
    }

    public ScaleRotateViewState getViewState() {
        return viewState;
    }

    public void setViewState(ScaleRotateViewState viewState) {
        this.viewState = viewState;
    }

    /** The engine effect the clip was read from, null when it was not read from one. */
    public QEffect getEngineClip() {
        return engineClip;
    }

    @Override
    public MaterialClip clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly: the copy shares the same Rect, VeRange, Animation,
        // lists, view state and QEffect objects, so changing one of them through either clip shows
        // in both.
        return (MaterialClip) super.clone();
    }
}
