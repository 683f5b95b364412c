package app.clip.effects;

import android.graphics.Rect;
import android.text.TextUtils;

import com.dordeno.jallarix.sdk.base.model.MediaMissionModel;
import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.BaseKeyFrameModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.editor.qrcode.AnimatorQRcodeModel;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;

import app.clip.model2.MaterialClip;
import app.effect.sub.SubEffectUtils;
import app.editor.effect2.StoryboardHelper;
import viva.mid.ve.userdata.CollectionUtils;
import viva.mid.ve.userdata.CropUtils;
import viva.mid.ve.userdata.MediaFileUtils;
import viva.mid.ve.userdata.RectUtils;

public class EffectUtils2 {

    /**
     * Returns null when any argument is null, the file path is empty, or building the state
     * throws. The crop is set only when the video spec is present and non-empty.
     */
    public static ScaleRotateViewState createScaleRotateState(MediaMissionModel missionModel, QEngine engine, VeMSize veMSize) {
        if (engine == null || veMSize == null || missionModel == null || TextUtils.isEmpty(missionModel.getFilePath())) {
            return null;
        }
        try {
            ScaleRotateViewState scaleRotateState = ClipListUtils.createViewState(engine, missionModel.getFilePath(), veMSize);
            VideoSpec videoSpec = missionModel.getVideoSpec();
            if (scaleRotateState != null && videoSpec != null && !videoSpec.isEmpty()) {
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
        CopyOnWriteArrayList<MaterialClip> clips = SubEffectUtils.getEffectList(storyboard, 20, frameSize);
        if (clips == null || clips.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (MaterialClip clip : clips) {
            if (clip.getScaleRotateViewState() != null && clip.getDestRange() != null) {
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
            if (baseKeyFrameModel.getRelativeTime() < 0 && Math.abs(baseKeyFrameModel.getRelativeTime()) > max) {
                max = -baseKeyFrameModel.getRelativeTime();
            }
        }
        return max;
    }

    // Shifts all keyframes so that none lies before zero, then extends the time length to cover them.
    public static void alignKeyframes(AnimatorQRcodeModel autoReverseModel) {
        if (autoReverseModel != null) {
            EffectKeyFrameCollection keyFrameCollection = autoReverseModel.getKeyframecollection();
            if (keyFrameCollection != null) {
                // One offset, the largest across all five lists, is used so the lists keep their
                // timing relative to each other. With position at -120 and rotation at 50, they
                // become 0 and 170.
                int maxNegativeTime = maxNegativeTime(keyFrameCollection.getPositionList());
                int maxNegativeTime2 = Math.max(maxNegativeTime, maxNegativeTime(keyFrameCollection.getRotationList()));
                int maxNegativeTime3 = Math.max(maxNegativeTime2, maxNegativeTime(keyFrameCollection.getMaskList()));
                int maxNegativeTime4 = Math.max(maxNegativeTime3, maxNegativeTime(keyFrameCollection.getOpacityList()));
                int maxNegativeTime5 = Math.max(maxNegativeTime4, maxNegativeTime(keyFrameCollection.getScaleList()));
                // When no keyframe is negative, every list is left untouched.
                if (maxNegativeTime5 != 0) {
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
            VeRange rangeInFile = null;
            // With no raw path, the media's range in file is used if present. Otherwise, and
            // whenever a raw path exists, the whole duration is used: a duration of 5000 gives a
            // range at 0 of length 5000.
            if (TextUtils.isEmpty(missionModel.getRawFilepath())) {
                if (missionModel.getRangeInFile() != null) {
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
        cloneClip.setEffectPath(missionModel.getFilePath());
        cloneClip.getScaleRotateViewState().mStylePath = missionModel.getFilePath();
        VideoSpec videoSpec = missionModel.getVideoSpec();
        // With an empty spec, the given view state is applied, position keeps the source clip's
        // centre with the new frame size, and the crop is cleared. With a non-empty spec, the crop
        // comes from the spec.
        if (updatePositionMeta) {
            EffectUtils.updateViewState(cloneClip.getUniqueId(), cloneClip.getScaleRotateViewState(), scaleRotateViewState, videoSpec != null ? videoSpec.length : 0);
        } else if (videoSpec == null || videoSpec.isEmpty()) {
            EffectUtils.applyViewState(cloneClip.getScaleRotateViewState(), scaleRotateViewState);
            StylePositionModel beforePositionModel = clip.getScaleRotateViewState().mPosInfo;
            cloneClip.positionInfo = new StylePositionModel(beforePositionModel.getmCenterPosX(), beforePositionModel.getmCenterPosY(), scaleRotateViewState.mFrameWidth, scaleRotateViewState.mFrameHeight);
            cloneClip.getScaleRotateViewState().mCrop = null;
        } else {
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
            QEffect clipEffect = QEffectOps.getEffect(storyboard, clip.trackId, clip.getEffectIndex());
            QRect qRect = (QRect) clipEffect.getProperty(4102);
            Rect cropRect = RectUtils.toScaledRect(qRect, frameSize.width, frameSize.height);
            scaleRotateState.mFrameWidth = cropRect.width();
            scaleRotateState.mFrameHeight = cropRect.height();
            scaleRotateState.mPosInfo.setmHeight(cropRect.width());
            scaleRotateState.mPosInfo.setmWidth(cropRect.height());
        }
    }


}
