/*
 * Manages the background-music effects on a storyboard's data clip through the engine. It adds one
 * from a file after checking that the file is an audio stream, removes them, and sets an effect's
 * time range, repeat flag and fades. updateBgmRange narrows a single effect so that it skips front
 * and back covers that carry their own audio, then hands the result to setBgmRange. Effects are
 * always fetched through ClipUtil with type 1 and an index.
 */
package audio.bgm;

import android.text.TextUtils;

import com.privatra.jallarix.common.model.Range;

import app.log.Logger;
import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QFade;
import jallarix.engine.cover.QCover;
import jallarix.engine.storyboard.QStoryboard;

public class BgmUtil {
    private static final String TAG = "BGMUtil";

    /**
     * Acts only when exactly one such effect exists; any other count returns false with nothing
     * changed. The range starts as 0 to the storyboard duration, and each cover with its own audio
     * pulls one end inward. Once past the count check, it returns true even when the range is left
     * untouched.
     */
    public static boolean updateBgmRange(QStoryboard storyboard) {
        QEffect effect;
        if (storyboard == null) {
            return false;
        }
        QClip clip = storyboard.getDataClip();
        if (clip == null) {
            return false;
        }
        int effectCount = ClipUtil.getEffectCount(clip, 1);
        if (effectCount != 1) {
            return false;
        }
        int audioEndPos = storyboard.getDuration();
        int audioStartPos = 0;
        if (ClipUtil.hasCovers(storyboard)) {
            if (ClipUtil.hasFrontCover(storyboard)) {
                QCover coverppt = (QCover) storyboard.getProperty(16392);
                if (coverppt != null && hasCoverAudio(coverppt)) {
                    Logger.debug(TAG, "isCoverHasAudio cover hasaudio");
                    // The start moves to the start of the time range of clip index 1.
                    QRange range = storyboard.getClipTimeRange(1);
                    if (range != null) {
                        audioStartPos = range.get(0);
                    }
                }
            }
            if (ClipUtil.hasBackCover(storyboard)) {
                QCover coverppt = (QCover) storyboard.getProperty(16393);
                if (coverppt != null && hasCoverAudio(coverppt)) {
                    int backCoverClipIndex = ClipUtil.getClipCount(storyboard);
                    // The guard keeps index count minus 2 non-negative. For example, with 5 clips
                    // it reads index 3; a start of 4000 and a length of 2000 give an end of 6000.
                    if (backCoverClipIndex > 1) {
                        QRange range = storyboard.getClipTimeRange(backCoverClipIndex - 2);
                        if (range != null) {
                            int _start = range.get(0);
                            int _len = range.get(1);
                            // A zero-length range leaves the end at the full storyboard duration.
                            if (_len > 0) {
                                audioEndPos = _start + _len;
                            }
                        }
                    }
                    Logger.debug(TAG, "isCoverHasAudio back cover hasaudio");
                }
            }
        }
        // Nothing is applied unless the end lies strictly after the start.
        if (audioEndPos >= 0 && audioStartPos >= 0 && audioEndPos > audioStartPos) {
            effect = ClipUtil.getEffect(storyboard.getDataClip(), 1, 0);
            QRange mTimeRange = (QRange) effect.getProperty(4098);

            if (mTimeRange != null) {
                int audioOrignalStartPos = 0, audioOrignalEndPos = 0;
                audioOrignalStartPos = mTimeRange.get(0);
                audioOrignalEndPos = mTimeRange.get(1);
                // Rewrites only when the stored values differ, passing a length of end minus start
                // with repeat on. For example, start 3000 and end 9000 become Range(3000, 6000).
                if (audioStartPos != audioOrignalStartPos || audioOrignalEndPos != audioEndPos) {
                    Range range = new Range(audioStartPos, audioEndPos - audioStartPos);
                    setBgmRange(storyboard, 0, range, true);
                }
            }
        }

        return true;
    }

    // Checks whether the engine can edit the file
    public static int checkFileEditable(String strFile, QEngine qEngine) {
        // A missing file name or engine maps to 7. An engine result of 0 maps to 1, 4 maps to 11,
        // and any other value maps to 13.
        if (TextUtils.isEmpty(strFile) || qEngine == null) {
            return 7;
        }
        int nEditable;
        nEditable = QUtils.isFileEditable(qEngine, strFile, 1);
        if (0 == nEditable) {
            return 1;
        } else if (4 == nEditable) {
            return 11;
        } else {
            return 13;
        }
    }

    //delete all bgm
    public static boolean removeAllBgm(QStoryboard storyboard) {
        if (storyboard != null) {
            QClip clip = storyboard.getDataClip();
            if (clip != null) {
                int effectCount = ClipUtil.getEffectCount(clip, 1);
                if (effectCount > 0) {

                    // Removing from the last index down means each removal leaves the lower
                    // indices still pointing at the effects not yet removed.
                    for (; effectCount > 0; effectCount--) {
                        removeBgmAt(storyboard, effectCount - 1);
                    }
                }
            }
        }
        return true;
    }

    public static boolean removeBgmAt(QStoryboard storyboard, int nIndex) {
        QEffect effect;
        if (storyboard != null) {
            QClip clip = storyboard.getDataClip();
            if (clip != null) {
                int effectCount = ClipUtil.getEffectCount(clip, 1);
                if (effectCount > 0 && nIndex >= 0 && nIndex < effectCount) {
                    effect = ClipUtil.getEffect(clip, 1, nIndex);

                    if (effect != null) {
                        // The effect is destroyed only when removal returns 0; otherwise it stays
                        // attached. The method returns true in every case.
                        if (clip.removeEffect(effect) == 0) {
                            effect.destory();
                        }
                    }
                }
            }
        }
        return true;
    }


    public static boolean isAudioFile(String strFile, QEngine qEngine) {
        if (!TextUtils.isEmpty(strFile) && qEngine != null) {
            QVideoInfo jallaRixVideoInfo = QUtils.getVideoInfo(qEngine, strFile);
            if (null != jallaRixVideoInfo) {
                // Field 2 of the media info is compared against three stream-type codes, and
                // matching any of them counts as audio.
                int nStreamType = jallaRixVideoInfo.get(2);
                if ((6 == nStreamType)
                        || (4 == nStreamType)
                        || (14 == nStreamType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 此接口用于查询cover是否含有音频
     *
     * @param clip 首尾帧cover
     * @return 是否
     */
    public static boolean hasCoverAudio(QClip clip) {
        if (null != clip) {
            QVideoInfo info = (QVideoInfo) clip.getProperty(12291);
            // True only when field 6 of the cover's media info is positive and property 12289
            // equals 1.
            int nAudioClipType = (Integer) clip.getProperty(12289);
            if (info.get(6) > 0 && nAudioClipType == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fade length is 0 when bNoFade is set; otherwise it is half the range, capped at 2000. A
     * range of 3000 gives 1500, and 6000 gives 2000. Property 4116 gets a fade from 0 to 100 and
     * 4117 a fade from 100 to 0. Returns 1 at the first setProperty that fails, otherwise 0.
     */
    private static int applyFade(QEffect bgm, boolean bNoFade, int nRange) {
        int duration;
        if (bNoFade) {
            duration = 0;
        } else {
            final int maxDuration = 2000;
            if (nRange < maxDuration * 2) {
                duration = nRange / 2;
            } else {
                duration = maxDuration;
            }
        }

        final int maxVolume = 100;
        if (bgm.setProperty(4116,
                new QFade(duration, 0, maxVolume)) != 0) {
            return 1;
        }

        if (bgm.setProperty(4117,
                new QFade(duration, maxVolume, 0)) != 0) {
            return 1;
        }

        return 0;
    }

    public static int addBgm(QEngine amveEngine, QStoryboard storyBoard, String strFileName,
                             int dstStartPos, int dstLen, int leftPos, int musicLen, int mixPersent) {
        // Same as addBgmWithLrc, with no title path and a template id of -1.
        return addBgmWithLrc(amveEngine, storyBoard, strFileName, dstStartPos, dstLen, leftPos, musicLen, mixPersent, null, -1);
    }

    /**
     * Returns 0 on success. Returns 1 for a null storyboard, an empty file name, a non-audio file,
     * missing media info, or a failed insert from ClipUtil.
     */
    public static int addBgmWithLrc(QEngine amveEngine, QStoryboard storyBoard, String strFileName,
                                    int dstStartPos, int dstLen, int leftPos, int musicLen, int mixPersent, String strTitlePath, long templateId) {
        if (null == storyBoard
                || TextUtils.isEmpty(strFileName)) {
            return 1;
        }
        // The result is not used; the audio checks below decide
        checkFileEditable(strFileName, amveEngine);
        if (!isAudioFile(strFileName, amveEngine)) {
            return 1;
        }
        QVideoInfo mediaInfo = QUtils.getVideoInfo(amveEngine, strFileName);

        if (mediaInfo == null) {
            return 1;
        }

        Logger.debug(TAG, "left:" + leftPos + ";musicLen:" + musicLen);
        if (ClipUtil.insertBgmEffect(storyBoard, strFileName, leftPos, musicLen, dstStartPos, dstLen, mixPersent, strTitlePath,
                templateId) != 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Writes position and length to property 4098 and the repeat flag as 1 or 0 to 4113. If either
     * write fails, it returns false and leaves any change already made in place.
     */
    public static boolean setBgmRange(QStoryboard storyboard, int effectIndex, Range range, boolean isRepeat) {
        if (storyboard == null || null == range) {
            return false;
        }
        QEffect bgm;
        QClip clip = storyboard.getDataClip();
        if (clip == null) {
            return false;
        }
        int effectCount = ClipUtil.getEffectCount(clip, 1);
        if (effectCount > 0 && effectIndex >= 0 && effectIndex < effectCount) {
            bgm = ClipUtil.getEffect(clip, 1, effectIndex);
            if (bgm == null) {
                return false;
            }

            // Set time range and repeat flag, then apply fade-in and fade-out
            final int outpoint = range.getmTimeLength();
            if (bgm.setProperty(4098,
                    new QRange(range.getmPosition(), outpoint)) != 0) {
                return false;
            }
            if (bgm.setProperty(4113, isRepeat ? 1 : 0) != 0) {
                return false;
            }
            // Ranges longer than 1000 get fades. Shorter ones get zero-length fades, so the volume
            // envelope is still set.
            if (outpoint > 1000) {
                if (applyFade(bgm, false, outpoint) != 0) {
                    // If a fade fails, the effect is removed and destroyed, so callers must not
                    // reuse its index or reference afterwards.
                    clip.removeEffect(bgm);
                    bgm.destory();
                    return false;
                }
            } else {
                if (applyFade(bgm, true, outpoint) != 0) {// short audio, not do fade in/out
                    clip.removeEffect(bgm);
                    bgm.destory();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
