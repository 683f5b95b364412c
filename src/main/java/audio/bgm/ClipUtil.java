/*
 * Helpers the background music code calls on engine storyboards and clips. They count and fetch
 * effects through QEffectOps, check for covers and build an audio effect from a music file. They
 * also set the preview size, load and copy clips, and give untrimmed clips a full range before
 * BgmUtil refits the music. Engine calls report success as 0; these helpers either pass that code
 * on or map failures to 1.
 */
package audio.bgm;

import app.clip.effects.QEffectOps;
import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import com.privatra.jallarix.common.MSize;

/**
 * Clip and effect helpers of the background music code.
 */
public class ClipUtil {

    public static int getEffectCount(QClip clip, int group) {
        return QEffectOps.getEffectCount(clip, group);
    }

    public static QEffect getEffect(QClip clip, int group, int index) {
        return QEffectOps.getEffectAt(clip, group, index);
    }

    public static int getClipCount(QStoryboard storyboard) {
        return QEffectOps.getClipCount(storyboard);
    }

    /** The front cover is stored in storyboard property 16392. */
    public static boolean hasFrontCover(QStoryboard storyboard) {
        return storyboard != null && storyboard.getProperty(16392) != null;
    }

    /** The back cover is stored in storyboard property 16393. */
    public static boolean hasBackCover(QStoryboard storyboard) {
        return storyboard != null && storyboard.getProperty(16393) != null;
    }

    /**
     * True when either cover exists; a null storyboard gives false, because both checks return
     * false for it.
     */
    public static boolean hasCovers(QStoryboard storyboard) {
        return hasFrontCover(storyboard) || hasBackCover(storyboard);
    }

    /**
     * Adds one audio effect to the data clip: source range from srcStart for srcLen, destination
     * range from dstStart for dstLen, mixed at mixPercent. Returns 0 on success, 1 on failure; a
     * failed effect is destroyed. The title path and template id are not engine properties of the
     * audio effect.
     */
    public static int insertBgmEffect(QStoryboard storyboard, String path, int srcStart, int srcLen, int dstStart, int dstLen,
                                      int mixPercent, String titlePath, long templateId) {
        QClip clip = storyboard == null ? null : storyboard.getDataClip();
        if (clip == null) {
            return 1;
        }
        QEffect effect = new QEffect();
        // A creation failure returns 1 before any property is set or anything is inserted.
        if (effect.create(storyboard.getEngine(), 3, 3, 1, 4.0f) != 0) {
            return 1;
        }
        // Source, source range and mix level are set before the effect joins the clip. The ||
        // chain stops at the first non-zero result. In every branch here the clip does not hold
        // the effect, so destroying it alone is enough.
        if (effect.setProperty(4111, new QMediaSource(0, false, path)) != 0
                || effect.setProperty(4112, new QRange(srcStart, srcLen)) != 0
                || effect.setProperty(4114, mixPercent) != 0
                || clip.insertEffect(effect) != 0) {
            effect.destory();
            return 1;
        }
        // The destination range is set only once the effect is in the clip. If that step fails,
        // the effect is removed from the clip before it is destroyed.
        if (effect.setProperty(4098, new QRange(dstStart, dstLen)) != 0) {
            clip.removeEffect(effect);
            effect.destory();
            return 1;
        }
        return 0;
    }

    /** Sets the storyboard's preview (stream) size; 0 on success. */
    public static int setPreviewSize(QStoryboard storyboard, MSize size) {
        // Missing input returns 1; otherwise the engine's own result code is passed through.
        if (storyboard == null || size == null) {
            return 1;
        }
        // The size goes in as a QPoint, with width as x and height as y.
        return storyboard.setProperty(16395, new QPoint(size.width, size.height));
    }

    /**
     * Adds the music as an audio effect of the data clip, as insertBgmEffect does. Returns 0 on
     * success, 1 on failure.
     */
    public static int applyMusic(QEngine engine, QClip dataClip, String path, int srcStart, int srcLen,
                                 int dstStart, int dstLen, int mixPercent) {
        // Works on the engine and data clip the caller passes, not on a storyboard's.
        if (engine == null || dataClip == null) {
            return 1;
        }
        QEffect effect = new QEffect();
        if (effect.create(engine, 3, 3, 1, 4.0f) != 0) {
            return 1;
        }
        if (effect.setProperty(4111, new QMediaSource(0, false, path)) != 0
                || effect.setProperty(4112, new QRange(srcStart, srcLen)) != 0
                || effect.setProperty(4114, mixPercent) != 0
                || dataClip.insertEffect(effect) != 0) {
            effect.destory();
            return 1;
        }
        // Returns 0 only when the destination range is also set.
        return effect.setProperty(4098, new QRange(dstStart, dstLen)) == 0 ? 0 : 1;
    }

    /** A clip of the media file, or null when the engine cannot open it. */
    public static QClip loadClip(String path, QEngine engine) {
        QClip clip = new QClip();
        // A non-zero init result gives null.
        if (clip.init(engine, new QMediaSource(0, false, path)) != 0) {
            return null;
        }
        return clip;
    }

    /** A copy of the clip, or null when duplicating fails. */
    public static QClip cloneClip(QClip clip) {
        QClip copy = new QClip();
        // unInit runs both for a null input and for a failed duplicate, so the empty copy is
        // released before null is returned.
        if (clip == null || clip.duplicate(copy) != 0) {
            copy.unInit();
            return null;
        }
        return copy;
    }

    /**
     * Readies the storyboard for a new session stream: a clip without a trim range gets its whole
     * source, as a clip stream is set up before it opens.
     */
    public static void prepareStoryboard(QStoryboard storyboard) {
        // A clip whose property 12292 already holds a QRange keeps it. A null or any other value
        // is replaced by a range from 0 to the clip's real video duration, so a clip of length
        // 12000 gets QRange(0, 12000).
        for (int i = 0; i < getClipCount(storyboard); i++) {
            QClip clip = storyboard.getClip(i);
            if (clip != null && !(clip.getProperty(12292) instanceof QRange)) {
                clip.setProperty(12292, new QRange(0, clip.getRealVideoDuration()));
            }
        }
    }

    /**
     * Brings the clip data up to date after a theme changed the clips (covers, durations): the
     * clips are readied again and the background music is fitted to the new clip layout.
     */
    public static void updateClips(QStoryboard storyboard) {
        // Clips get their ranges first and the music range is updated after, so that update works
        // on the readied clips.
        prepareStoryboard(storyboard);
        BgmUtil.updateBgmRange(storyboard);
    }

    /** 0 when the engine can edit the file, else its error code. */
    public static int checkFile(String path, QEngine engine) {
        // The same call, with the same third argument 1, as ImageUtils.checkSourceFile and
        // ClipUtils.checkVideoFile.
        return QUtils.isFileEditable(engine, path, 1);
    }

    /**
     * A style applied to the full clip covers the whole clip range (0, -1).
     */
    public static int setEffectFullClip(boolean fullClip, QEffect effect) {
        // When fullClip is false the effect is left untouched and 0 is returned. Otherwise the
        // engine's result is passed through.
        return fullClip ? effect.setProperty(4098, new QRange(0, -1)) : 0;
    }
}
