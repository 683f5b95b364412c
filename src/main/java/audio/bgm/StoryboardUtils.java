/*
 * Static helpers around engine storyboards: building a one-clip storyboard from a media file,
 * replacing or removing effects on a storyboard's data clip, probing whether the engine can open a
 * video, reading trimmed source ranges from a scene clip, and choosing export sizes. Engine calls
 * count as successful only when they return 0, and each builder checks that before moving to its
 * next step. Support checks send a key-value event through the user behaviour service when that
 * service exists.
 */
package audio.bgm;

import android.graphics.Rect;
import android.text.TextUtils;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.ArrayList;
import java.util.HashMap;

import app.log.Logger;
import app.asset.FileUtils;
import app.asset.MediaTypeUtils;
import app.core.base.context.AppContext;
import app.editor.media.EngineManager;
import app.engine2.EngineServiceHelper;
import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class StoryboardUtils {
    public static final String TAG = "i";

    /**
     * Does nothing when the storyboard, engine manager or data clip is missing. Any effect already
     * at group (0x01, 2) index 0 is removed and destroyed first, so repeat calls replace it
     * instead of stacking. The new effect is inserted, then given properties 4128 false, 4103 the
     * template path, 4098 a range over the storyboard duration, and 4120 zero, in that order. A
     * failure logs and returns at once, leaving the later properties unset and the effect in the
     * clip.
     */
    public static void applyTemplateEffect(EngineManager mAppContext, QStoryboard storyboard, String styleTemplatePath) {
        if (storyboard == null) {
            Logger.log(TAG, "lose storyboard ");
            return;
        }

        if (null == mAppContext) {
            Logger.log(TAG, "lose mAppContext ");
            return;
        }

        QClip mClip = storyboard.getDataClip();
        if (null == mClip) {
            Logger.log(TAG, "lose clip ");
            return;
        }

        //  remove old effect first
        QEffect mThemeEffect = mClip.getEffectByGroup(0x01, 2, 0);
        if (mThemeEffect != null) {
            mClip.removeEffect(mThemeEffect);
            mThemeEffect.destory();
        }

        QEffect newEffect = new QEffect();
        newEffect.create(mAppContext.getEngine(), 1, 0x01, 2, 9.0F);
        if (0 != mClip.insertEffect(newEffect)) {
            Logger.log(TAG, "insertEffect Failed ");
            return;
        }

        if (0 != newEffect.setProperty(4128, Boolean.valueOf(false))) {
            Logger.log(TAG, "PROP_EFFECT_ADDBYTHEME Failed ");
            return;
        }

        if (0 != newEffect.setProperty(4103, styleTemplatePath)) {
            Logger.log(TAG, "PROP_VIDEO_IE_SOURCE Failed ");
            return;
        }

        int duration = storyboard.getDuration();
        // The range covers the whole storyboard: a duration of 12000 gives (0, 12000).
        QRange range = new QRange(0, duration);
        if (0 != newEffect.setProperty(4098, range)) {
            Logger.log(TAG, "PROP_EFFECT_FFRAME_RANGE Failed ");
            return;
        }

        if (0 != newEffect.setProperty(4120, Integer.valueOf(0))) {
            Logger.log(TAG, "PROP_VIDEO_IE_CONFIGURE Failed ");
            return;
        }
    }

    public static int getStoryboardFps(QStoryboard storyboard) {
        return QUtils.calStoryboardFps(storyboard, 30);
    }

    /**
     * Removes every effect counted in group (0x03, 1) of the data clip. Walking from the last
     * index down keeps the indexes still to visit valid as effects are removed; with three effects
     * it visits 2, 1, 0. An effect is destroyed only when its removal returned 0. Always returns
     * true, even for a null storyboard or clip.
     */
    public static boolean removeThemeEffects(QStoryboard mStoryboard) {
        if (null != mStoryboard) {
            QClip clip = mStoryboard.getDataClip();
            if (null != clip) {
                int effextCount = getEffectCountInGroup(clip, 1);
                if ((effextCount) > 0) {
                    for (int i = effextCount - 1; i >= 0; i--) {
                        QEffect effect = clip.getEffectByGroup(0x03, 1, i);
                        if (effect != null) {
                            if (0 == clip.removeEffect(effect)) {
                                effect.destory();
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * False for a null clip; otherwise true when ClipUtils reports more than zero effects for
     * group 1.
     */
    public static boolean hasEffectInGroup(QClip clip) {
        return (null != clip && ClipUtils.getEffectCount(clip, 1) > 0);
    }

    private static int getEffectCountInGroup(QClip mClip, int nGroupID) {
        int count = 0;
        if (mClip != null) {
            count = mClip.getEffectCountByGroup(0x03, nGroupID);
        }
        return count;
    }

    /**
     * Only the sign of rotation matters: positive gives 1280x720, negative 720x1280 and zero
     * 720x720, so 90 and 1 both give 1280x720.
     */
    public static MSize getExportSize(int rotation) {
        MSize mMSize = new MSize();
        if (rotation > 0) {
            mMSize.width = 1280;
            mMSize.height = 720;
        } else if (rotation < 0) {
            mMSize.width = 720;
            mMSize.height = 1280;
        } else {
            mMSize.width = 720;
            mMSize.height = 720;
        }
        return mMSize;
    }

    /**
     * Returns true only for a video that passes ClipUtils.checkVideoFile with code 0 and for which
     * ClipUtils.createClip returns a clip. Each path sends one Engine_is_support_file event with
     * the media type and video flag, plus either the error text or isSupport true.
     */
    public static boolean checkFileSupported(String srcPath, QEngine mQEngine) {
        boolean isSupport = false;
        int mediaType = MediaTypeUtils.getMediaType(srcPath);
        boolean isVideo = MediaTypeUtils.isVideoType(mediaType);
        final HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("mediaType", String.valueOf(mediaType));
        eventMap.put("isVideo", String.valueOf(isVideo));
        if (isVideo) {
            // step 1, check encoded video file
            int videoError = ClipUtils.checkVideoFile(srcPath, mQEngine);
            if (videoError != 0) {
                reportSupportResult(eventMap, String.valueOf(videoError));
                return false;
            }

            // step 2, check engine supported (decodable and playable)
            QClip mClip = ClipUtils.createClip(srcPath, mQEngine);
            if (null == mClip) {
                reportSupportResult(eventMap, "null == mClip");
                return false;
            }
            // The clip only proves that the file opens, so it is released right away.
            mClip.unInit();
            isSupport = true;
            eventMap.put("isSupport", "true");
            if (EngineServiceHelper.getUserBehaviorService() != null) {
                EngineServiceHelper.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Engine_is_support_file", eventMap);
            }
        } else {
            reportSupportResult(eventMap, " not video");
        }
        return isSupport;
    }

    private static void reportSupportResult(HashMap<String, String> eventMap, String errorMsg) {
        eventMap.put("isSupport", "false");
        eventMap.put("errorMsg", errorMsg);
        if (EngineServiceHelper.getUserBehaviorService() != null) {
            EngineServiceHelper.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Engine_is_support_file", eventMap);
        }
    }

    /**
     * Uses element 5 of the engine's video info; 0 when the info cannot be read.
     */
    public static int getVideoDuration(QEngine mQEngine, String filePath) {
        QVideoInfo mVideoInfo = QUtils.getVideoInfo(mQEngine, filePath);
        if (mVideoInfo != null) {
            return mVideoInfo.get(5);
        }
        return 0;
    }

    /**
     * Passes no source range, so the full file duration is used.
     */
    public static QStoryboard createStoryboard(QEngine mQEngine, String filePath, boolean isImage, boolean isCrop) {
        return createStoryboardFromFile(mQEngine, filePath, null, isImage, isCrop);
    }

    /**
     * Returns null for a path that is not a file, a duration of 0 or less, a clip that cannot be
     * created, or any engine step returning non-zero. The steps run in order: clip, image
     * duration, crop, source range, property 12321, storyboard init, trimmed range, then insertion
     * at index 0. Failures before the storyboard exists unInit the clip; later ones unInit the
     * storyboard.
     */
    public static QStoryboard createStoryboardFromFile(QEngine engine, String srcFilePath, QRange srcRange, boolean isImage, boolean isCrop) {
        QStoryboard m_Storyboard = null;
        if (FileUtils.isFilePath(srcFilePath)) {
            int duration = getVideoDuration(engine, srcFilePath);
            if (duration <= 0) {
                return null;
            }

            QClip mClip = ClipUtils.createClip(srcFilePath, engine);
            if (null == mClip) {
                return null;
            }

            if (isImage) {
                ClipUtils.setImageDuration(mClip, -1);
            }

            if (isCrop) {
                mClip.setProperty(12295, 65538);
            }

            if (srcRange != null) {
                int nRet = mClip.setProperty(12318, srcRange);
                if (0 != nRet) {
                    mClip.unInit();
                    return null;
                }
                // With a source range, its element 1 replaces the file duration: a range (2000,
                // 3000) makes the trimmed range below (0, 3000).
                duration = srcRange.get(1);
            }
            if (0 != mClip.setProperty(12321, Boolean.valueOf(true))) {
                mClip.unInit();
                return null;
            }

            m_Storyboard = new QStoryboard();
            int nRet = m_Storyboard.init(engine, null);
            if (0 != nRet) {
                m_Storyboard.unInit();
                return null;
            }

            QRange mTrimmedClipRange = new QRange();
            mTrimmedClipRange.set(0, 0);
            mTrimmedClipRange.set(1, duration - 0);

            nRet = mClip.setProperty(12292, mTrimmedClipRange);
            if (0 != nRet) {
                m_Storyboard.unInit();
                return null;
            }

            nRet = ClipUtils.insertClip(m_Storyboard, mClip, 0);
            if (0 != nRet) {
                m_Storyboard.unInit();
                return null;
            }
        }
        return m_Storyboard;
    }

    public static boolean hasThemeEffect(QStoryboard mStoryboard) {
        if (null == mStoryboard) {
            return false;
        }

        QClip clip = mStoryboard.getDataClip();
        if (null == clip) {
            return false;
        }

        // True when group (0x03, 1) of the data clip holds any effect; false for a null storyboard
        // or clip.
        int effextCount = Integer.valueOf(getEffectCountInGroup(clip, 1));
        return (effextCount > 0);
    }

    /**
     * Copies the four edges of region into a QRect and sets property 12314; true only if that
     * returns 0. region must be non-null whenever a data clip exists, since its fields are read
     * without a check.
     */
    public static boolean setDisplayRegion(QStoryboard mStoryboard, Rect region) {
        boolean isSuccess = false;
        if (null != mStoryboard) {
            QClip clip = mStoryboard.getDataClip();
            if (null != clip) {
                QRect rcDisplay = new QRect();
                rcDisplay.left = region.left;
                rcDisplay.right = region.right;
                rcDisplay.top = region.top;
                rcDisplay.bottom = region.bottom;
                isSuccess = (0 == clip.setProperty(12314, rcDisplay));
            }
        }
        return isSuccess;
    }

    /**
     * Adds one entry per element whose first clip has a source of type 0 with a non-null source
     * object; other elements are skipped, so the list can be shorter than the element count but
     * keeps element order. sceneClip must be non-null.
     */
    public static ArrayList<TrimedClipItemDataModel> getTrimmedClips(QSceneClip sceneClip) {
        ArrayList<TrimedClipItemDataModel> mDataList = new ArrayList<>();

        int elementCount = sceneClip.getElementCount();
        for (int index = 0; index < elementCount; index++) {

            QStoryboard clipStoryboard = new QStoryboard();
            if (0 != sceneClip.getElementSource(index, clipStoryboard)) {
                continue;
            }

            if (clipStoryboard.getClipCount() <= 0) {
                continue;
            }
            QClip eachClip = clipStoryboard.getClip(0);
            if (eachClip == null) {
                continue;
            }

            QMediaSource eachSource = (QMediaSource) (eachClip.getProperty(12290));
            QRange eachTrimmedRange = (QRange) (eachClip.getProperty(12318));

            if (eachSource == null || !(eachSource.getSourceType() == 0)) {
                continue;
            }
            Object eachSourceObject = eachSource.getSource();
            if (eachSourceObject == null) {
                continue;
            }

            TrimedClipItemDataModel trimedClipItemDataModel = new TrimedClipItemDataModel();
            // The source object is cast to String, so a source of type 0 has to carry a path
            // string or this throws ClassCastException.
            trimedClipItemDataModel.mRawFilePath = (String) eachSourceObject;

            if (eachTrimmedRange != null) {
                int startPos = eachTrimmedRange.get(0);
                int endPos = eachTrimmedRange.get(1);
                Range ranges = new Range(startPos, endPos);
                trimedClipItemDataModel.mRangeInRawVideo = ranges;
            }
            mDataList.add(trimedClipItemDataModel);
        }
        return mDataList;
    }

    /**
     * Returns 1 when no template matches the id or its file path is empty. Otherwise it reads the
     * theme export size from a QStyle and returns width minus height when both are non-zero, else
     * 1. Example: 1280x720 gives 560, 720x1280 gives -560, and 720x720 gives 0.
     */
    public static int getTemplateSizeDiff(long templateId) {
        VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(templateId);
        if (null == template) {
            return 1;
        }
        String themePath = template.getFilePath();
        if (TextUtils.isEmpty(themePath)) {
            return 1;
        }
        int result = 1;
        QStyle style = new QStyle();
        style.create(themePath, null, 1);
        QSize themeSize = new QSize();
        style.getThemeExportSize(themeSize);
        if (themeSize.mWidth != 0 && themeSize.mHeight != 0) {
            result = themeSize.mWidth - themeSize.mHeight;
        }
        return result;
    }
}
