/*
 * Static helpers that read and write the engine's QEffect properties and derive editor state from
 * them. Getters fetch a property by id and return it only when it has the expected type, so a null
 * effect, a missing value or another type gives null, 0 or false. Most setters pass the engine's
 * int result through, with 0 for success and 1 for missing arguments, and multi-step writes stop
 * at the first failure. Other helpers take undo snapshots per track, check tracks for colour
 * curves, clone clips onto new media, and shift key frames so that none lies before zero.
 */
package app.clip.effects;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import app.clip.edit.EditEngine;
import app.clip.model.KeyFrameItem;
import app.clip.model2.MaterialClip;
import app.effect.sub.SubEffectUtils;
import app.editor.effect2.StoryboardHelper;

import app.video.sdk.editor.project.info.EffectDataModel;

import com.dordeno.jallarix.sdk.base.model.MediaMissionModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.AttributeKeyFrameModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.BaseKeyFrameModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;
import com.dordeno.jallarix.sdk.editor.qrcode.AnimatorQRcodeModel;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.HashMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.clip.QKeyFrameTransformPosData;
import jallarix.engine.clip.QKeyFrameTransformRotationData;
import jallarix.engine.clip.QKeyFrameTransformScaleData;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

import viva.mid.ve.userdata.CollectionUtils;
import viva.mid.ve.userdata.CropUtils;
import viva.mid.ve.userdata.MediaFileUtils;
import viva.mid.ve.userdata.RectUtils;

/**
 * Reads and writes effect properties: range (4098), layer (4100), region (4102, 1/10000 units of
 * the stream), source (4104), play mode (4113: 0 stretched to its range, 1 repeated, 2 reversed),
 * static frame (4126: shown at its own frame size, not filling the effect), template (4103), base
 * stream size (4110), parameter data (4129), level (4164), colour curve
 * (4229) and the position, rotation and scale key frames (4232, 4234, 4236).
 */
public class EffectUtils {
    /**
     * These ids are shared by every getter and setter below, so changing one changes both the read
     * and the write of that property.
     */
    private static final int PROP_RANGE = 4098;
    private static final int PROP_LAYER = 4100;
    private static final int PROP_REGION = 4102;
    private static final int PROP_TEMPLATE = 4103;
    private static final int PROP_BASE_SIZE = 4110;
    private static final int PROP_PARAM_DATA = 4129;
    private static final int PROP_LEVEL = 4164;
    private static final int PROP_SOURCE = 4104;
    private static final int PROP_PLAY_MODE = 4113;
    private static final int PROP_FRAME_STATIC = 4126;
    /** The sub item that carries an effect's style (adjust) values. */
    private static final int STYLE_SUB_ITEM = 100;
    private static final int PROP_COLOR_CURVE = 4229;
    private static final int PROP_KEY_POS = 4232;
    private static final int PROP_KEY_ROTATION = 4234;
    private static final int PROP_KEY_SCALE = 4236;

    /** The effect's layer value, 0 when it has none. */
    public static float getEffectValue(QEffect effect) {
        // The instanceof test also covers a null value, so a missing property or one that is not a
        // Float yields 0 rather than an exception.
        Object value = effect == null ? null : effect.getProperty(PROP_LAYER);
        return value instanceof Float ? (Float) value : 0f;
    }

    public static QKeyFrameTransformPosData getPosData(QEffect effect) {
        // Same pattern as the other getters: a missing effect, a missing key frame value or a
        // value of another type gives null.
        Object value = effect == null ? null : effect.getProperty(PROP_KEY_POS);
        return value instanceof QKeyFrameTransformPosData ? (QKeyFrameTransformPosData) value : null;
    }

    public static QKeyFrameTransformScaleData getScaleData(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_KEY_SCALE);
        return value instanceof QKeyFrameTransformScaleData ? (QKeyFrameTransformScaleData) value : null;
    }

    public static QKeyFrameTransformRotationData getRotationData(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_KEY_ROTATION);
        return value instanceof QKeyFrameTransformRotationData ? (QKeyFrameTransformRotationData) value : null;
    }

    /** The effect's region, null when it has none. */
    public static QRect getEffectRect(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_REGION);
        return value instanceof QRect ? (QRect) value : null;
    }

    public static int setEffectRegion(QEffect effect, Rect rect) {
        // Returns 1 without writing when either argument is missing; otherwise it returns the
        // engine's result, 0 on success.
        if (effect == null || rect == null) {
            return 1;
        }
        // The rect is copied field by field and not rescaled, so it must already be in the
        // region's 1/10000 units.
        return effect.setProperty(PROP_REGION, new QRect(rect.left, rect.top, rect.right, rect.bottom));
    }

    /**
     * Places a sticker: its region and the stream size the region refers to. Returns 0 or the
     * engine's error code.
     */
    public static int updateStickerRegion(QEffect effect, EffectDataModel model, Rect rect, VeMSize size, int rotation) {
        return updateRegion(effect, model, rect, size);
    }

    /** Places a text effect like updateStickerRegion. */
    public static int updateTextRegion(QEffect effect, EffectDataModel model, Rect rect, VeMSize size, int rotation) {
        return updateRegion(effect, model, rect, size);
    }

    private static int updateRegion(QEffect effect, EffectDataModel model, Rect rect, VeMSize size) {
        // Any missing argument returns 1, and nothing is written.
        if (effect == null || model == null || rect == null || size == null) {
            return 1;
        }
        int ret = setEffectRegion(effect, rect);
        // The base size is written only after the region write succeeded, so a failed region
        // leaves the old base size in place; the first failing code is returned.
        return ret != 0 ? ret : effect.setProperty(PROP_BASE_SIZE, new QPoint(size.width, size.height));
    }

    public static QKeyFrameColorCurveData getColorCurveData(QEffect effect) {
        // Returns the curve object read from the effect itself; hasColorCurve reads its values
        // array.
        Object value = effect == null ? null : effect.getProperty(PROP_COLOR_CURVE);
        return value instanceof QKeyFrameColorCurveData ? (QKeyFrameColorCurveData) value : null;
    }

    public static QKeyFrameColorCurveData getCurveData(QEffect effect) {
        // Another name for getColorCurveData; both read the same property.
        return getColorCurveData(effect);
    }

    /** The template file the effect shows, null when it has none. */
    public static String getTemplatePath(QEffect effect) {
        // Only a String value counts, so a template stored in any other form reads as null.
        Object value = effect == null ? null : effect.getProperty(PROP_TEMPLATE);
        return value instanceof String ? (String) value : null;
    }

    public static String getEffectPath(QEffect effect) {
        // Another name for getTemplatePath.
        return getTemplatePath(effect);
    }

    public static int setTimeRange(QEffect effect, int start, int length) {
        // The second value is a length, not an end: start 1000 and length 500 cover 1000 to 1500.
        return effect == null ? 1 : effect.setProperty(PROP_RANGE, new QRange(start, length));
    }

    /** Whether the effect has a source for its sub item of that type. */
    public static boolean hasSubItemSource(QEffect effect, int subType) {
        // subType is passed as both arguments of getSubItemSourceList, and any returned source
        // counts.
        return effect != null && effect.getSubItemSourceList(subType, subType).length > 0;
    }

    /** Writes each parameter value; 0, or the first error code. */
    public static int setEffectPropertyData(QStyle.QEffectPropertyData[] properties, QEffect effect) {
        if (effect == null || properties == null) {
            return 1;
        }
        for (QStyle.QEffectPropertyData data : properties) {
            // A null entry counts as written. Writing stops at the first non-zero code, and the
            // values written before it stay on the effect.
            int ret = data == null ? 0 : effect.setProperty(PROP_PARAM_DATA, data);
            if (ret != 0) {
                return ret;
            }
        }
        return 0;
    }

    /** Whether the sub item type is a plugin's (2001..3000), whose attributes plugins set. */
    public static boolean isValidSubType(int subType) {
        // Both ends are inclusive: 2001 and 3000 pass, while 2000 and 3001 do not.
        return subType >= 2001 && subType <= 3000;
    }

    /**
     * Writes the attribute key frames (by attribute name) to the effect; true when every write
     * succeeded (also for none).
     */
    public static boolean applyAttributes(Map<String, List<AttributeKeyFrameModel>> keyFrames, QEffect effect) {
        // A missing effect is a failure even when there are no key frames, while a null or empty
        // map with an effect present succeeds.
        if (effect == null) {
            return false;
        }
        if (keyFrames != null) {
            for (Map.Entry<String, List<AttributeKeyFrameModel>> entry : keyFrames.entrySet()) {
                // Entries are written in the map's iteration order. A failure returns at once and
                // leaves the earlier attributes written.
                if (EffectHelper.setAttributeKeyFrames(effect, entry.getKey(), entry.getValue()) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes a plugin's parameter values: a template parameter (4129), or without a parameter id
     * the effect's level (4164, value / 100). True when there were values and all were written.
     */
    public static boolean applyAttributes(QEffect effect, List<ThePluginModel.Attribute> attributes) {
        if (effect == null || attributes == null || attributes.isEmpty()) {
            // Unlike the map overload, an empty list counts as a failure.
            return false;
        }
        for (ThePluginModel.Attribute attribute : attributes) {
            int ret;
            // Any id of 0 or more is a template parameter; -1 and below go to the level.
            if (attribute.mParamId > -1) {
                QStyle.QEffectPropertyData param = new QStyle.QEffectPropertyData();
                param.mID = attribute.mParamId;
                param.mValue = attribute.mValue;
                ret = effect.setProperty(PROP_PARAM_DATA, param);
            } else {
                // The level takes a fraction, so a value of 75 is written as 0.75.
                ret = effect.setProperty(PROP_LEVEL, attribute.mValue / 100.0f);
            }
            if (ret != 0) {
                return false;
            }
        }
        return true;
    }

    /** Whether the effect shows its source at its own frame size (static frame) instead of filling it. */
    public static boolean isFrameMode(QEffect effect) {
        // Boolean.TRUE.equals gives false for a missing value or a value of another type.
        return effect != null && Boolean.TRUE.equals(effect.getProperty(PROP_FRAME_STATIC));
    }

    public static boolean isFlagSet(QEffect effect) {
        // Another name for isFrameMode.
        return isFrameMode(effect);
    }

    /** Shows the bitmap as the effect's source, filling the effect or at its own frame; 0 or an error. */
    public static int applyBitmap(QEffect effect, Bitmap bitmap, boolean scaleToFill) {
        // A recycled bitmap is rejected as well, since its pixels can no longer be read.
        if (effect == null || bitmap == null || bitmap.isRecycled()) {
            return 1;
        }
        int ret = effect.setProperty(PROP_SOURCE, new QMediaSource(1, false, bitmap));
        // The static-frame flag is the inverse of scaleToFill, so scaleToFill true writes false.
        // It is written only after the source was accepted; a failed source write returns its code
        // and leaves the flag as it was.
        return ret != 0 ? ret : effect.setProperty(PROP_FRAME_STATIC, !scaleToFill);
    }

    /** Stretches the effect's source over its range (on) or repeats it (off). */
    public static int setStretch(QEffect effect, boolean on, int length) {
        // Off means repeat for both switches, so setStretch(false) and setReverse(false) set the
        // same mode, 1.
        return setPlayMode(effect, on ? 0 : 1, length);
    }

    /** Plays the effect's source reversed (on) or repeated (off). */
    public static int setReverse(QEffect effect, boolean on, int length) {
        return setPlayMode(effect, on ? 2 : 1, length);
    }

    private static int setPlayMode(QEffect effect, int mode, int length) {
        if (effect == null) {
            return 1;
        }
        // getProperty runs even after a failed write. The range changes only when the mode write
        // succeeded, the current range is a QRange and length is positive.
        int ret = effect.setProperty(PROP_PLAY_MODE, mode);
        Object range = effect.getProperty(PROP_RANGE);
        if (ret == 0 && range instanceof QRange && length > 0) {
            // The start is kept and only the length is replaced: range (2000, 3000) with length
            // 5000 becomes (2000, 5000).
            ret = effect.setProperty(PROP_RANGE, new QRange(((QRange) range).get(0), length));
        }
        return ret;
    }

    /** The highest sub item type among the clip's media sub items, 0 when it has none. */
    public static int getMaxSubType(MaterialClip model) {
        // Starting at 0 means that a null model, a null list, or sub types that are all negative
        // give 0.
        int max = 0;
        if (model != null && model.keyFrameItems != null) {
            for (KeyFrameItem item : model.keyFrameItems) {
                max = Math.max(max, item.getSubType());
            }
        }
        return max;
    }

    /** The crop (in 1/10000 of the source) in pixels of the view size; null without a crop. */
    public static Rect buildCrop(QEffect effect, VeMSize viewSize, int group, VideoSpec crop) {
        // A missing view size also gives null.
        if (crop == null || crop.isEmpty() || viewSize == null) {
            return null;
        }
        // Each edge is scaled by the view size, and integer division truncates: left 3333 on width
        // 1080 gives 359, and bottom 10000 on height 1920 gives 1920.
        return new Rect(crop.left * viewSize.width / 10000, crop.top * viewSize.height / 10000,
                crop.right * viewSize.width / 10000, crop.bottom * viewSize.height / 10000);
    }

    /** Takes the other state's frame size, position, view rect and angle. */
    public static void applyViewState(ScaleRotateViewState target, ScaleRotateViewState source) {
        if (target == null || source == null) {
            return;
        }
        // Position and view rect are assigned by reference, so target and source share those
        // objects afterwards. The crop and the style path are not copied.
        target.mFrameWidth = source.mFrameWidth;
        target.mFrameHeight = source.mFrameHeight;
        target.mPosInfo = source.mPosInfo;
        target.mViewRect = source.mViewRect;
        target.mDegree = source.mDegree;
    }

    /** Like applyViewState, and the crop (if any) lasts length. */
    public static void updateViewState(String uniqueId, ScaleRotateViewState target, ScaleRotateViewState source, int length) {
        applyViewState(target, source);
        // The length goes onto the target's existing crop; with no crop there is nothing to
        // update.
        if (target != null && target.mCrop != null) {
            target.mCrop.length = length;
        }
    }

    /** The effect's values of the template's parameters (null when the template has none). */
    public static QStyle.QEffectPropertyData[] getStyleProperties(QEngine engine, QEffect effect, long templateId) {
        // The template's parameter list sets the size and the order of the result.
        QStyle.QEffectPropertyInfo[] infos = QStyle.getIEPropertyInfo(engine, templateId);
        if (effect == null || infos == null || infos.length == 0) {
            return null;
        }
        // A new data object is built for each parameter, holding only the id and the value.
        QStyle.QEffectPropertyData[] data = new QStyle.QEffectPropertyData[infos.length];
        for (int i = 0; i < infos.length; i++) {
            QStyle.QEffectPropertyData value = effect.getEffectPropData(infos[i].id);
            data[i] = new QStyle.QEffectPropertyData();
            data[i].mID = infos[i].id;
            // A parameter the effect holds no data for falls back to the current value given in
            // the template's info.
            data[i].mValue = value != null ? value.mValue : infos[i].cur_value;
        }
        return data;
    }

    public static int applyProperties(QStyle.QEffectPropertyData[] properties, QEffect effect) {
        // Another name for setEffectPropertyData, with the same result codes.
        return setEffectPropertyData(properties, effect);
    }

    /** The style values of each effect of the track (by index), for undo. */
    public static Map<Integer, QStyle.QEffectPropertyData[]> snapshotStyles(EditEngine engine, int trackId) {
        Map<Integer, QStyle.QEffectPropertyData[]> styles = new HashMap<>();
        QStoryboard storyboard = engine == null ? null : engine.getStoryboard();
        // Effects on the one track are visited by index, and the map key is that index, so
        // restoring needs the same effect order as at snapshot time.
        int count = QEffectOps.getEffectCount(storyboard, trackId);
        for (int i = 0; i < count; i++) {
            QEffect effect = QEffectOps.getEffect(storyboard, trackId, i);
            // The style values are read from the effect's sub item, not from the effect itself.
            QEffect style = effect == null ? null : effect.getSubItemEffect(STYLE_SUB_ITEM, 0);
            // The values are read with AssetRegistry.STYLE_TYPE as the template id.
            QStyle.QEffectPropertyData[] data = getStyleProperties(engine.getEngine(), style,
                    app.editor.constants.AssetRegistry.STYLE_TYPE);
            // Effects without style data are left out of the map rather than stored as null.
            if (data != null) {
                styles.put(i, data);
            }
        }
        return styles;
    }

    /** The colour curve of each effect of the track (by index), for undo. */
    public static Map<Integer, QKeyFrameColorCurveData> snapshotCurves(EditEngine engine, int trackId) {
        Map<Integer, QKeyFrameColorCurveData> curves = new HashMap<>();
        QStoryboard storyboard = engine == null ? null : engine.getStoryboard();
        int count = QEffectOps.getEffectCount(storyboard, trackId);
        for (int i = 0; i < count; i++) {
            QKeyFrameColorCurveData curve = getColorCurveData(QEffectOps.getEffect(storyboard, trackId, i));
            // Only effects that carry a curve get an entry.
            if (curve != null) {
                curves.put(i, curve);
            }
        }
        return curves;
    }

    /**
     * Returns null when any argument is null, the file path is empty, or building the state
     * throws. The crop is set only when the video spec is present and non-empty.
     */
    public static ScaleRotateViewState createScaleRotateState(MediaMissionModel missionModel, QEngine engine, VeMSize veMSize) {
        if (engine == null || veMSize == null || missionModel == null || TextUtils.isEmpty(missionModel.getFilePath())) {
            return null;
        }
        try {
            // The view state comes from ClipListUtils.createViewState, which gives null when the
            // file's size cannot be read; that null is returned unchanged.
            ScaleRotateViewState scaleRotateState = ClipListUtils.createViewState(engine, missionModel.getFilePath(), veMSize);
            VideoSpec videoSpec = missionModel.getVideoSpec();
            if (scaleRotateState != null && videoSpec != null && !videoSpec.isEmpty()) {
                // The crop comes from the video spec through CropUtils; otherwise mCrop is not set
                // here.
                scaleRotateState.mCrop = CropUtils.toCropRect(videoSpec, null);
            }
            return scaleRotateState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts clips on track 20 whose style path is a video file and whose dest range contains the
     * given value. Clips with no view state or no dest range are skipped, and a null or empty list
     * gives 0.
     */
    public static int countMatchingClips(int effectId, QStoryboard storyboard, VeMSize frameSize) {
        // The clip list is built from track 20 of the storyboard for the given frame size.
        CopyOnWriteArrayList<MaterialClip> clips = SubEffectUtils.getEffectList(storyboard, 20, frameSize);
        if (clips == null || clips.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (MaterialClip clip : clips) {
            // Clips missing either part are skipped before being read, so the checks below never
            // see null.
            if (clip.getScaleRotateViewState() != null && clip.getDestRange() != null) {
                // The type check uses the style path held in the clip's view state.
                if (MediaFileUtils.isVideoType(MediaFileUtils.getFileType(clip.getScaleRotateViewState().mStylePath))
                        && clip.getDestRange().contains(effectId)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the largest magnitude among negative relative times, or 0 if none is negative. For
     * times -30, 10 and -120 the result is 120.
     */
    private static int maxNegativeTime(List<? extends BaseKeyFrameModel> keyFrameList) {
        if (CollectionUtils.isEmpty(keyFrameList)) {
            return 0;
        }
        int max = 0;
        for (BaseKeyFrameModel baseKeyFrameModel : keyFrameList) {
            // Together the two conditions keep the most negative time: for -30 and then -120, max
            // goes to 30 and then to 120.
            if (baseKeyFrameModel.getRelativeTime() < 0 && Math.abs(baseKeyFrameModel.getRelativeTime()) > max) {
                max = -baseKeyFrameModel.getRelativeTime();
            }
        }
        return max;
    }

    // Shifts all keyframes so that none lies before zero, then extends the time length to cover them.
    public static void alignKeyframes(AnimatorQRcodeModel autoReverseModel) {
        // A null model or a null collection leaves everything unchanged.
        if (autoReverseModel != null) {
            EffectKeyFrameCollection keyFrameCollection = autoReverseModel.getKeyframecollection();
            if (keyFrameCollection != null) {
                // One offset, the largest across all five lists, is used so the lists keep their
                // timing relative to each other. With position at -120 and rotation at 50, they
                // become 0 and 170.
                int maxNegativeTime = maxNegativeTime(keyFrameCollection.getPositionList());
                // Each step folds in the next list, so the order of the five lists does not change
                // the result.
                int maxNegativeTime2 = Math.max(maxNegativeTime, maxNegativeTime(keyFrameCollection.getRotationList()));
                int maxNegativeTime3 = Math.max(maxNegativeTime2, maxNegativeTime(keyFrameCollection.getMaskList()));
                int maxNegativeTime4 = Math.max(maxNegativeTime3, maxNegativeTime(keyFrameCollection.getOpacityList()));
                int maxNegativeTime5 = Math.max(maxNegativeTime4, maxNegativeTime(keyFrameCollection.getScaleList()));
                // When no keyframe is negative, every list is left untouched.
                if (maxNegativeTime5 != 0) {
                    // Every list gets the same offset, including lists that had no negative time.
                    shiftRelativeTime(maxNegativeTime5, keyFrameCollection.getPositionList());
                    shiftRelativeTime(maxNegativeTime5, keyFrameCollection.getRotationList());
                    shiftRelativeTime(maxNegativeTime5, keyFrameCollection.getMaskList());
                    shiftRelativeTime(maxNegativeTime5, keyFrameCollection.getOpacityList());
                    shiftRelativeTime(maxNegativeTime5, keyFrameCollection.getScaleList());
                }
                // This maximum is taken after the shift, so it already includes the offset.
                int maxRelativeTime = maxRelativeTime(keyFrameCollection.getPositionList());
                int maxRelativeTime2 = Math.max(maxRelativeTime, maxRelativeTime(keyFrameCollection.getRotationList()));
                int maxRelativeTime3 = Math.max(maxRelativeTime2, maxRelativeTime(keyFrameCollection.getMaskList()));
                int maxRelativeTime4 = Math.max(maxRelativeTime3, maxRelativeTime(keyFrameCollection.getOpacityList()));
                int maxRelativeTime5 = Math.max(maxRelativeTime4, maxRelativeTime(keyFrameCollection.getScaleList()));
                // The time length only grows here, never shrinks. In the example above it becomes
                // at least 170.
                autoReverseModel.setTimeLength(Math.max(maxRelativeTime5, autoReverseModel.getTimeLength().intValue()));
            }
        }
    }

    /**
     * Only track 20 is checked. It returns true at the first effect whose curve has changed.
     */
    public static boolean hasColorCurveOnTrack20(QStoryboard storyboard) {
        if (storyboard == null) {
            return false;
        }
        // The track list has one entry, so only track 20 is scanned, and null effects are skipped.
        int[] trackIds = new int[]{20};
        for (int trackId : trackIds) {
            int size = QEffectOps.getEffectCount(storyboard, trackId);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    QEffect effect = QEffectOps.getEffect(storyboard, trackId, i);
                    if (effect != null && hasColorCurve(effect)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any listed track holds at least one storyboard effect. A null or
     * empty array gives false.
     */
    public static boolean hasEffectOnTracks(QStoryboard storyboard, int[] trackIds) {
        if (storyboard == null || trackIds == null || trackIds.length == 0) {
            return false;
        }
        for (int trackId : trackIds) {
            // Effects are counted with getStoryboardEffectCount here, not with the getEffectCount
            // used by the curve checks.
            if (QEffectOps.getStoryboardEffectCount(storyboard, trackId) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only values[0] is examined. The result is true if any of rgb, red, green or blue counts as
     * changed. It is false when the data or its first entry is missing, or all four channels are
     * null.
     */
    public static boolean hasColorCurve(QEffect effect) {
        if (effect != null) {
            // Only the first key frame's channels decide; later entries of values are never read.
            QKeyFrameColorCurveData colorCurveData = EffectUtils.getColorCurveData(effect);
            if (colorCurveData == null) {
                return false;
            }
            if (colorCurveData.values == null || colorCurveData.values[0] == null) {
                return false;
            }
            if (colorCurveData.values[0].rgb == null && colorCurveData.values[0].red == null && colorCurveData.values[0].green == null && colorCurveData.values[0].blue == null) {
                return false;
            }
            // Together the two nested tests return true when any one of the four channels is
            // non-default.
            if (!StoryboardHelper.isCurveNonDefault(colorCurveData.values[0].rgb) && !StoryboardHelper.isCurveNonDefault(colorCurveData.values[0].red)) {
                if (!StoryboardHelper.isCurveNonDefault(colorCurveData.values[0].green) && !StoryboardHelper.isCurveNonDefault(colorCurveData.values[0].blue)) {
                    return false;
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * This has the same rule as the track-20 check, applied to track 8 only.
     */
    public static boolean hasColorCurveOnTrack8(QStoryboard storyboard) {
        if (storyboard == null) {
            return false;
        }
        int[] trackIds = new int[]{8};
        for (int trackId : trackIds) {
            int size = QEffectOps.getEffectCount(storyboard, trackId);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    QEffect effect = QEffectOps.getEffect(storyboard, trackId, i);
                    if (effect != null && hasColorCurve(effect)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the largest positive relative time, or 0 when the list is empty or no time is above
     * zero.
     */
    private static int maxRelativeTime(List<? extends BaseKeyFrameModel> keyFrameList) {
        if (CollectionUtils.isEmpty(keyFrameList)) {
            return 0;
        }
        int max = 0;
        for (BaseKeyFrameModel baseKeyFrameModel : keyFrameList) {
            if (baseKeyFrameModel.getRelativeTime() > max) {
                max = baseKeyFrameModel.getRelativeTime();
            }
        }
        return max;
    }

    /**
     * Adds the offset to every keyframe in place. An empty list is left as is.
     */
    private static void shiftRelativeTime(int offset, List<? extends BaseKeyFrameModel> keyFrameList) {
        if (CollectionUtils.isEmpty(keyFrameList)) {
            return;
        }
        for (BaseKeyFrameModel baseKeyFrameModel : keyFrameList) {
            // The key frame objects are changed in place, so everything that holds those objects
            // sees the new times.
            baseKeyFrameModel.setRelativeTime(baseKeyFrameModel.getRelativeTime() + offset);
        }
    }

    /**
     * Returns null when the clip is null or cloning fails. The source clip is never modified; only
     * the clone is changed.
     */
    public static MaterialClip cloneClipForMedia(MaterialClip clip, MediaMissionModel missionModel,
                                                 ScaleRotateViewState scaleRotateViewState, boolean updatePositionMeta) {
        if (clip == null) {
            return null;
        }
        MaterialClip cloneClip;
        try {
            cloneClip = clip.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
        boolean isVideo = missionModel.isVideo();
        if (isVideo) {
            // Only video clones get new ranges here; non-video clones keep whatever ranges the
            // clone brought from the source clip.
            VeRange rangeInFile = null;
            // With no raw path, the media's range in file is used if present. Otherwise, and
            // whenever a raw path exists, the whole duration is used: a duration of 5000 gives a
            // range at 0 of length 5000.
            if (TextUtils.isEmpty(missionModel.getRawFilepath())) {
                if (missionModel.getRangeInFile() != null) {
                    // A new VeRange is built from position and length, so the clone does not hold
                    // the media's own range object.
                    rangeInFile = new VeRange(missionModel.getRangeInFile().getPosition(), missionModel.getRangeInFile().getLength());
                } else {
                    rangeInFile = new VeRange(0, (int) missionModel.getDuration());
                }
            } else {
                rangeInFile = new VeRange(0, (int) missionModel.getDuration());
            }
            // Source and dest ranges are set to the same range.
            cloneClip.setSrcRange(rangeInFile);
            cloneClip.setDestRange(rangeInFile);
            cloneClip.fileType = 1;
        } else {
            // A GIF gets 2 and any other non-video gets 0. Video gets 1 above.
            cloneClip.fileType = MediaFileUtils.isGifFile(missionModel.getFilePath()) ? 2 : 0;
        }
        // The clone is muted unless the source clip was unmuted and had file type 1. For example,
        // a source with file type 0 always gives a muted clone.
        cloneClip.muted = !(!clip.muted && clip.fileType == 1);
        // The new file path becomes both the clone's effect path and the style path of its view
        // state.
        cloneClip.setEffectPath(missionModel.getFilePath());
        cloneClip.getScaleRotateViewState().mStylePath = missionModel.getFilePath();
        // The spec is read once and drives both the crop length and the choice of crop below.
        VideoSpec videoSpec = missionModel.getVideoSpec();
        // With an empty spec, the given view state is applied, position keeps the source clip's
        // centre with the new frame size, and the crop is cleared. With a non-empty spec, the crop
        // comes from the spec.
        if (updatePositionMeta) {
            // updateViewState also sets the length of the existing crop to the video spec's
            // length, or to 0 without a spec.
            EffectUtils.updateViewState(cloneClip.getUniqueId(), cloneClip.getScaleRotateViewState(), scaleRotateViewState, videoSpec != null ? videoSpec.length : 0);
        } else if (videoSpec == null || videoSpec.isEmpty()) {
            // Only this branch changes positionInfo; the other two keep the clone's current
            // position info.
            EffectUtils.applyViewState(cloneClip.getScaleRotateViewState(), scaleRotateViewState);
            StylePositionModel beforePositionModel = clip.getScaleRotateViewState().mPosInfo;
            // The new position keeps the old clip's centre but takes the frame size of the given
            // view state. It goes to positionInfo, not to the view state's mPosInfo.
            cloneClip.positionInfo = new StylePositionModel(beforePositionModel.getmCenterPosX(), beforePositionModel.getmCenterPosY(), scaleRotateViewState.mFrameWidth, scaleRotateViewState.mFrameHeight);
            cloneClip.getScaleRotateViewState().mCrop = null;
        } else {
            // With position updates off and a non-empty spec, the given view state is not applied;
            // only the crop is replaced.
            cloneClip.getScaleRotateViewState().mCrop = CropUtils.toCropRect(videoSpec, null);
        }
        return cloneClip;
    }

    /**
     * Runs only when the clip has position info. It converts the effect's rect property into view
     * pixels for the given frame size.
     */
    private static void updateFrameSize(VeMSize frameSize, QStoryboard storyboard, MaterialClip clip, ScaleRotateViewState scaleRotateState) {
        if (clip.positionInfo != null) {
            // The effect is looked up by the clip's track and effect index, and its region
            // property is read as a QRect.
            QEffect clipEffect = QEffectOps.getEffect(storyboard, clip.trackId, clip.getEffectIndex());
            QRect qRect = (QRect) clipEffect.getProperty(PROP_REGION);
            // RectUtils turns the stored region into pixels of frameSize, and its width and height
            // become the view state's frame size.
            Rect cropRect = RectUtils.toScaledRect(qRect, frameSize.width, frameSize.height);
            scaleRotateState.mFrameWidth = cropRect.width();
            scaleRotateState.mFrameHeight = cropRect.height();
            scaleRotateState.mPosInfo.setmHeight(cropRect.width());
            scaleRotateState.mPosInfo.setmWidth(cropRect.height());
        }
    }
}
