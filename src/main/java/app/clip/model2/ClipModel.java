/*
 * Builds an editor-side snapshot of one engine clip. The QClip constructor reads the clip's id,
 * visibility, rotation, speed, ranges, texts, audio, effect percentage, transition, key frames,
 * user data and crop rectangle into plain fields. After that the model stands on its own, and its
 * setters change only these fields, not the engine clip. There are three copy paths, clone,
 * copyFrom and copyClipList (which is built on clone), and they differ in which fields they copy
 * and which objects they share. TransitionInfo holds a clip's transition template and duration,
 * with value equality.
 */
package app.clip.model2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.engine.EngineManager;
import app.clip.model.ClipKeyFrameModel;
import app.editor.effect2.StoryboardHelper;
import engine.constants.TemplateUtils;
import viva.mid.ve.userdata.UserDataStore;
import app.clip.effects.ClipListUtils;
import app.clip.effects.ClipUtils;
import app.clip.effects.EffectUtils;
import app.clip.effects.IdGenerator;
import app.clip.effects.QEffectOps;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QTransition;
import jallarix.utils.QRect;

public class ClipModel implements Cloneable {

    private int trackId;

    private TransitionInfo clipInfo = new TransitionInfo();

    private String description = "";

    private String filePath;

    /**
     * Defaults to 1, the value used until the QClip constructor reads ClipUtils.getSpeed.
     */
    private float speed = 1;

    /**
     * Stays 0 unless the unique id carries the ClipID: prefix.
     */
    private long clipId = 0;

    private VideoSpec videoSpec;

    private String uniqueId;

    private boolean enabled;

    private int rotation, startTime, endTime, trimStart, length, zIndex;

    private boolean muted, animated, keepAspect;

    private int volume, percentage;

    private String subtitleText, titleText;

    private ArrayList<ClipKeyFrameModel> subClips;

    private ClipUserData mask;

    public ClipModel(QClip clip) {

        // Property keys are engine constants. An id of the form "ClipID:<rest>" has its
        // 7-character prefix stripped before parsing; any other id leaves clipId at 0.
        uniqueId = (String) clip.getProperty(12348);
        if (!TextUtils.isEmpty(uniqueId) && uniqueId.startsWith("ClipID:")) {
            clipId = ClipListUtils.parseClipId(uniqueId.substring(7));
        }

        Object visibilityFlag = clip.getProperty(12289);
        // A null flag leaves enabled false; otherwise, any value other than 2 means enabled.
        if (visibilityFlag != null) {
            enabled = (int) visibilityFlag != 2;
        }

        rotation = (clip.getProperty(12315) == null ? 0 : (int)
                clip.getProperty(12315));
        // Speed is read before the ranges because endTime is converted with it.
        speed = ClipUtils.getSpeed(clip);

        QRange range = (QRange) clip.getProperty(12318);
        QRange trim = (QRange) clip.getProperty(12292);
        if (trim != null) {
            this.trimStart = trim.get(0);
            this.length = trim.get(1);
        }

        if (range != null) {
            this.startTime = range.get(0);
            // The range end is passed through QUtils.convertPosition with the clip speed, while
            // the start is kept as read.
            this.endTime = QUtils.convertPosition(range.get(1), speed, false);
        }
        // Caps length at endTime: a trim length of 6000 with an endTime of 4000 gives 4000. With
        // neither range present, both are 0, so length is 0.
        this.length = Math.min(this.length, this.endTime);

        this.filePath = ClipUtils.getSourcePath(clip);
        this.titleText = QEffectOps.getTitleText(clip);
        this.subtitleText = QEffectOps.getSubtitleText(clip);
        zIndex = QEffectOps.getZIndex(clip);
        animated = StoryboardHelper.isEndFilmPic(filePath);
        muted = ClipUtils.isMuteFlagSet(clip);
        volume = ClipUtils.getAudioGainPercent(clip);

        QEffect effect = ClipUtils.getTypeOneEffect(clip, 2, 0);
        if (effect != null) {
            String path = EffectUtils.getTemplatePath(effect);
            final long key = EngineManager.getInstance().getTemplateCallback().getTemplateID(path);
            final int index = TemplateUtils.findEffectPropertyId(key, "percentage");
            // A template property named percentage takes priority. Otherwise property 4164 is read
            // as a float fraction and scaled, so 0.5 becomes 50. Without the effect, percentage
            // stays 0.
            if (index > -1) {
                percentage = effect.getEffectPropData(index).mValue;
            } else {
                percentage = (int) (100 * ((float) (effect.getProperty(4164))));
            }
        }

        QTransition transition = ClipUtils.getTransition(clip);
        if (transition != null) {
            clipInfo.templateId = transition.getTemplate();
            clipInfo.duration = transition.getDuration();
        }

        keepAspect = ClipUtils.isFlagPairSet(clip);
        subClips = ClipUtils.getKeyFrameList(clip, speed);
        mask = UserDataStore.getClipData(clip);

        QRect rect = (QRect) clip.getProperty(12314);
        // The spec is built only after length has been capped, so it receives the final length;
        // the mask's crop ratio mode is then copied into it.
        if (rect != null) {
            videoSpec = new VideoSpec(rect.left, rect.top, rect.right, rect.bottom, length);
            if (mask != null) {
                videoSpec.cropRatioMode = mask.cropRatioMode;
            }
        }
    }

    /**
     * A null list gives null back. If any clone throws, copying stops, and the returned list holds
     * only the models cloned before that point.
     */
    public static List<ClipModel> copyClipList(List<ClipModel> models) {
        if (models == null) {
            return null;
        }

        List<ClipModel> clone = new ArrayList<>();
        try {
            for (ClipModel model : models) {
                clone.add(model.clone());
            }
        } catch (Throwable ignored) {
        }
        return clone;
    }

    public float getSpeed() {
        return speed;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Inclusive at both ends: with length 4000, both 0 and 4000 count as inside.
     */
    public boolean isInDuration(int time) {
        return time >= 0 && time <= length;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isKeepAspect() {
        return keepAspect;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Overwrites this model from model, leaving clipId, description and animated as they were. The
     * transition info and key frames become new objects, the video spec is rebuilt through its
     * copy constructor, and the mask is shared by reference. A key frame clone that throws ends
     * the loop and leaves a partial list.
     */
    public void copyFrom(ClipModel model) {
        this.filePath = model.filePath;
        this.trackId = model.trackId;
        this.startTime = model.startTime;
        this.endTime = model.endTime;
        this.trimStart = model.trimStart;
        this.length = model.length;
        this.uniqueId = model.uniqueId;
        this.percentage = model.percentage;
        this.titleText = model.titleText;
        this.enabled = model.isEnabled();
        this.rotation = model.rotation;
        this.muted = model.muted;
        this.volume = model.volume;
        this.speed = model.speed;
        this.keepAspect = model.keepAspect;
        this.subtitleText = model.subtitleText;
        this.zIndex = model.zIndex;
        this.clipInfo = new TransitionInfo(model.clipInfo.templateId, model.clipInfo.duration);
        if (model.subClips != null) {
            ArrayList<ClipKeyFrameModel> clone = new ArrayList<>();
            try {
                for (ClipKeyFrameModel keyFrame : model.subClips) {
                    clone.add((ClipKeyFrameModel) keyFrame.clone());
                }
            } catch (Throwable ignored) {
            }
            this.subClips = clone;
        } else this.subClips = null;
        this.videoSpec = model.videoSpec != null ? new VideoSpec(model.videoSpec) : null;
        this.mask = model.mask;
        // Applied again after the copy so that the spec's crop ratio mode matches the shared mask.
        if (videoSpec != null && mask != null) {
            videoSpec.cropRatioMode = mask.cropRatioMode;
        }
    }

    /**
     * Transition template and duration for a clip. Equality compares both, and TextUtils.equals
     * makes two null template ids count as equal.
     */
    public static class TransitionInfo implements Cloneable {
        public String templateId;
        public int duration;

        public TransitionInfo() {
        }

        public TransitionInfo(String templateId, int duration) {
            this.templateId = templateId;
            this.duration = duration;
        }

        public TransitionInfo(TransitionInfo info) {
            // A null info leaves templateId null and duration 0.
            copyFrom(info);
        }

        @Override
        public TransitionInfo clone() throws CloneNotSupportedException {
            return (TransitionInfo) super.clone();
        }

        public void copyFrom(TransitionInfo info) {
            if (info == null) {
                return;
            }

            this.templateId = info.templateId;
            this.duration = info.duration;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof TransitionInfo)) {
                return false;
            }

            TransitionInfo info = (TransitionInfo) obj;
            if (TextUtils.equals(info.templateId, templateId) && duration == info.duration) {
                return true;
            }
            return false;
        }
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setSubClips(ArrayList<ClipKeyFrameModel> subClips) {
        this.subClips = subClips;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }

    public void setMask(ClipUserData mask) {
        this.mask = mask;
    }

    public void setVideoSpec(VideoSpec videoSpec) {
        this.videoSpec = videoSpec;
    }

    public void setClipInfo(TransitionInfo clipInfo) {
        this.clipInfo = clipInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setKeepAspect(boolean keepAspect) {
        this.keepAspect = keepAspect;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public ClipModel clone() throws CloneNotSupportedException {
        // super.clone shares every reference field, and then clipInfo and each key frame are
        // replaced by clones. videoSpec and mask stay shared with the original, unlike copyFrom,
        // which rebuilds videoSpec.
        ClipModel model = (ClipModel) super.clone();
        model.clipInfo = model.clipInfo.clone();

        if (subClips != null) {
            ArrayList<ClipKeyFrameModel> clone = new ArrayList<>();
            for (ClipKeyFrameModel keyFrame : subClips) {
                clone.add((ClipKeyFrameModel) keyFrame.clone());
            }
            model.setSubClips(clone);
        }
        return model;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getZIndex() {
        return zIndex;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getUniqueId() {
        // A null or empty id is replaced by a newly generated one and stored, so later calls
        // return that same id.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = IdGenerator.newClipId();
            return uniqueId;
        }
        return uniqueId;
    }

    public ArrayList<ClipKeyFrameModel> getSubClips() {
        return subClips;
    }

    public int getTrimEnd() {
        // Trim start plus length: trimStart 1000 and length 4000 give 5000.
        return trimStart + length;
    }

    public int getLength() {
        return length;
    }

    public int getTrimStart() {
        return trimStart;
    }

    public ClipUserData getMask() {
        return mask;
    }

    public long getClipId() {
        return clipId;
    }

    public VideoSpec getVideoSpec() {
        return videoSpec;
    }

    public TransitionInfo getClipInfo() {
        return clipInfo;
    }

    public String getDescription() {
        return description;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getRotation() {
        return rotation;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public ClipModel() {
    }
}
