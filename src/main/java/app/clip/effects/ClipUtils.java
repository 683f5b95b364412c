/*
 * Static helpers that read and write properties of engine clips, scene clips, covers and their
 * effects through numeric property keys passed to getProperty and setProperty. Most methods return
 * a neutral default such as null, "", 0, 1 or false when the clip or property is missing, and
 * report engine failures as int codes where 0 means success and 1 means failure. Scene clips are
 * edited element by element: getElementSource fills a fresh storyboard, the code changes that
 * storyboard's clips or data clip, and setElementSource writes it back. Effect helpers find
 * effects by a selector (1, 2 or 3) and a group number, create and insert new effects, then set
 * their properties. Cloning and import helpers build new clips from media sources and copy chosen
 * properties across. The class keeps no state between calls; its only fields are the two thumbnail
 * size constants.
 */
package app.clip.effects;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.video.sdk.editor.ConfigManager;
import app.video.sdk.editor.code.TemplateCodeUtils;
import app.video.sdk.editor.config.EffectDefaults;
import app.video.sdk.editor.config.LocaleConfig;
import app.clip.model.ClipKeyFrameModel;
import app.video.sdk.editor.model.effect.EffectItemModel;
import app.clip.model2.MaterialClip;
import app.video.sdk.editor.project.info.EffectDataModel;
import app.video.sdk.editor.project.info.ElementInfo;
import app.video.sdk.editor.project.info.LyricsInfo;
import app.video.sdk.editor.project.info.ProjectItem;
import app.video.sdk.editor.project.info.RawSize;
import app.video.sdk.editor.style.ConstantHelper;
import viva.mid.ve.userdata.CollectionUtils;
import app.video.sdk.editor.util.ImageUtils;
import viva.mid.ve.userdata.MediaFileUtils;
import audio.bgm.FrameExtractor;
import app.video.sdk.editor.util.SizeUtils;
import viva.mid.ve.userdata.UrlUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.nio.charset.Charset;
import java.util.ArrayList;

import jallarix.engine.QEngine;
import jallarix.engine.base.QAudioGain;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QTRCLyricsSource;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.clip.QKeyFrameTransformData;
import jallarix.engine.clip.QKeyFrameTransformPosData;
import jallarix.engine.clip.QKeyFrameTransformRotationData;
import jallarix.engine.clip.QKeyFrameTransformScaleData;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSFParam;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.clip.QTransition;
import jallarix.engine.clip.QUserData;
import jallarix.engine.cover.QCover;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class ClipUtils {
    /**
     * Pixel size of the box getThumbnail asks the frame extractor for, so every thumbnail from
     * that method is requested at 120 by 120.
     */
    public static final int thumbnailHeight = 120;
    public static final int thumbnailWidth = 120;

    /**
     * Returns null for a null clip, when property 12313 is 1 or 2, or when property 12289 is
     * absent; otherwise extracts the frame at time 0 through FrameExtractor.createClipBitmap.
     */
    public static Bitmap getThumbnail(QClip qClip)
    {
        if (qClip == null) {
            return null;
        }

        Integer num = (Integer)qClip.getProperty(12313);
        Integer num2 = (Integer)qClip.getProperty(12289);
        // A bitmap is made only when 12313 is unset or holds any value other than 1 and 2, and
        // 12289 is present; e.g. 12313 = 0 with 12289 = 1 gives a bitmap, while 12313 = 2 gives
        // null whatever 12289 holds.
        if (((num == null) || ((num.intValue() != 1) && (num.intValue() != 2))) && (num2 != null))
        {
            // The fifth argument is true unless 12289 equals 2, so the same call serves every
            // value of 12289 that passes the check above.
            return (Bitmap)FrameExtractor.createClipBitmap(qClip, 0, thumbnailWidth, thumbnailHeight, num2.intValue() != 2, false, 65538, true, false);
        }
        return null;
    }

    /**
     * The clip must be non-null, since property 12290 is read without a check; only a media source
     * of type 0 counts, so any other source type, a missing source or a null source object all
     * give "".
     */
    public static String getSourcePath(QClip qClip)
    {
        QMediaSource qms = (QMediaSource)qClip.getProperty(12290);

        if (qms == null || qms.getSourceType() != 0) {
            return "";
        }
        Object source = qms.getSource();
        if (source != null) {
            // The source object of a type-0 media source is cast to String; createClip and
            // cloneClip build such sources from a path string.
            return (String) source;
        }
        return "";
    }

    /**
     * Entry 0 of the QRange in property 12292 becomes the VeRange position and entry 1 its length;
     * a null clip or missing property gives null rather than an empty range.
     */
    public static VeRange getClipRange(QClip qClip)
    {
        if (qClip == null) {
            return null;
        }
        QRange qRange = (QRange)qClip.getProperty(12292);
        if (qRange == null) {
            return null;
        }

        int start = qRange.get(0);
        return new VeRange(start, qRange.get(1));
    }

    /**
     * Walks every element of the scene clip but looks only at the first clip of each element's
     * storyboard; elements that fail to load, have no clips, or whose first clip lacks a type-0
     * media source with a non-null path are skipped, so the list can be shorter than the element
     * count and its indices need not match element indices.
     */
    public static ArrayList<TrimedClipItemDataModel> getTrimmedClipModels(QSceneClip sceneClip) {
        ArrayList<TrimedClipItemDataModel> list = new ArrayList<>();
        int count = sceneClip.getElementCount();
        for (int i = 0; i < count; i++) {
            // A new storyboard is made for each element because getElementSource fills the
            // storyboard it is given.
            QStoryboard st = new QStoryboard();
            if (sceneClip.getElementSource(i, st) != 0) {
                continue;
            } else if (st.getClipCount() <= 0) {
                continue;
            }
            QClip clip = st.getClip(0);

            if (clip == null) {
                continue;
            }
            QMediaSource qms = (QMediaSource) clip.getProperty(12290);
            QRange qr = (QRange) clip.getProperty(12318);

            if (qms == null || qms.getSourceType() != 0) {
                continue;
            }
            Object obj = qms.getSource();

            if (obj == null) {
                continue;
            }
            TrimedClipItemDataModel model = new TrimedClipItemDataModel();
            model.mRawFilePath = (String) obj;

            // The trim range from property 12318 is optional; without it the model keeps its
            // default range while its path is still set.
            if (!(qr == null)) {
                model.mVeRangeInRawVideo = new VeRange(qr.get(0), qr.get(1));
            }
            list.add(model);
        }
        return list;
    }

    /**
     * Unlike getTrimmedClipModels, this reads one element and returns a model for every non-null
     * clip in its storyboard, even when the path or range is missing, leaving those fields at
     * their defaults; it returns null when the element cannot be loaded or holds no clips.
     */
    public static ArrayList<TrimedClipItemDataModel> getElementTrimmedModels(QSceneClip sceneClip, int elementIndex) {
        int num = sceneClip.getElementCount();
        // Only the upper bound is tested here; e.g. with 2 elements, index 2 returns null before
        // the storyboard is touched.
        if (num <= elementIndex) {
            return null;
        }

        QStoryboard st = new QStoryboard();
        if (sceneClip.getElementSource(elementIndex, st) != 0) {
            return null;
        }

        int count = st.getClipCount();
        if (count <= 0) {
            return null;
        }
        ArrayList<TrimedClipItemDataModel> list = new ArrayList<>();

        for (int c = 0; c < count; c++) {
            QClip clip = QEffectOps.getClipAt(st, c);

            if (clip != null) {
                TrimedClipItemDataModel model = new TrimedClipItemDataModel();

                QRange qr = (QRange) clip.getProperty(12318);
                QMediaSource qms = (QMediaSource) clip.getProperty(12290);

                if (qms != null && qms.getSourceType() == 0) {
                    Object obj = qms.getSource();

                    if (obj != null) {
                        model.mRawFilePath = (String) obj;
                    }
                }
                // Entry 0 is the start and entry 1 the length, the same order getTrimmedClipModels
                // uses for property 12318.
                if (qr != null) {
                    int end = qr.get(1);
                    int start = qr.get(0);
                    model.mVeRangeInRawVideo = new VeRange(start, end);
                }
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Writes a QSFParam into property 12323 of the element's data clip; the boolean result says
     * only whether the element loaded and had a data clip, not whether the engine accepted the
     * value.
     */
    public static boolean setElementSingleFrame(QSceneClip clip, int elementIndex, int timeStamp, boolean isSingleFrame) {
        if (clip == null) {
            return false;
        }

        QStoryboard qStoryboard = new QStoryboard();
        if (clip.getElementSource(elementIndex, qStoryboard) != 0) {
            return false;
        }
        QClip dataClip = qStoryboard.getDataClip();

        if (dataClip != null) {
            if (isSingleFrame) {
                QSFParam param = new QSFParam();
                param.isSingleFrame = true;
                param.timeStamp = timeStamp;
                dataClip.setProperty(12323, param);
            } else {
                QSFParam param = new QSFParam();
                param.isSingleFrame = false;
                param.timeStamp = 0;
                dataClip.setProperty(12323, param);
            }
            return true;
        }

        return false;
    }

    /**
     * Gives the raw stream size from entries 3 and 4 of the QVideoInfo in property 12291, with no
     * crop rect or rotation applied; when that property is missing the result is a VeMSize left as
     * its no-argument constructor made it, not null.
     */
    public static VeMSize getClipVideoSize(QClip clip) {
        if (clip == null) {
            return null;
        }

        VeMSize veMSize = new VeMSize();

        QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
        if (videoInfo != null) {
            veMSize.width = videoInfo.get(3);
            veMSize.height = videoInfo.get(4);
        }

        return veMSize;
    }

    /**
     * Returns false unless srcPercentW is within 0.04 of 1. When the rotation is a multiple of
     * 180, the passed templateSize is replaced by the clip's cropped size and compared as
     * width/height; otherwise the given templateSize is compared as height/width to allow for the
     * quarter turn. Example: rotation 90, templateSize 1080x1920 gives 1920/1080 ≈ 1.78, which
     * matches a 1920x1080 destination.
     */
    public static boolean isAspectRatioMatch(QClip qClip, VeMSize dstVideoSize, VeMSize templateSize, float srcPercentW, float currentRotation) {
        boolean noQuarterTurn = false;
        if (dstVideoSize == null || Math.abs(srcPercentW - 1.0f) >= 0.04f) {
            return false;
        }

        // The float rotation is truncated to int first, so 90.0 gives 90 % 180 = 90 and no crop
        // lookup, while -180.0 and 0.0 both give 0.
        if (((int) currentRotation) % 180 == 0) {
            noQuarterTurn = true;
        }

        boolean useCroppedSize = noQuarterTurn;
        if (useCroppedSize) {
            templateSize = getCroppedVideoSize(qClip);
        }
        if (templateSize == null) {
            return false;
        }
        float rw = 0.0f;

        if (useCroppedSize) {
            rw = (float) templateSize.width / templateSize.height;
        } else {
            rw = (float) templateSize.height / templateSize.width;
        }

        // Both ratios are width/height of what is shown, and 0.04 is the tolerance handed to
        // ImageUtils.isRatioMatch.
        return ImageUtils.isRatioMatch(rw, ((float) dstVideoSize.width) / ((float) dstVideoSize.height), 0.04f);
    }

    // Returns the fitted region in units of 1/10000 of the destination size.
    public static QRect computeFitRect(int dstWidth, int dstHeight, int templateWidth, int templateHeight) {
        QRect a;

        // rw is the template's height/width; comparing it with the destination's height/width
        // decides which axis gets the inset bands.
        float rw = ((float) templateHeight * 1.0f) / ((float) templateWidth);

        // Destination taller than the template: full width, inset top and bottom. Example:
        // destination 1000x2000, template 1000x1000 gives rw 1, l = (2000 - 1000) * 10000 / 2 /
        // 2000 = 2500, so the rect is (0, 2500, 10000, 7500).
        if ((((float) dstHeight) * 1.0f) / ((float) dstWidth) > rw) {
            int l = (int) (((((float) dstHeight) - (((float) dstWidth) * rw)) * 10000.0f) / 2.0f / ((float) dstHeight));
            a = new QRect(0, l, 10000, 10000 - l);
        } else {
            // Destination wider or equal: full height, inset left and right. Example: destination
            // 2000x1000, template 1000x1000 gives l = (2000 - 1000) * 10000 / 2 / 2000 = 2500, so
            // the rect is (2500, 0, 7500, 10000).
            int l = (int) (((((float) dstWidth) - (((float) dstHeight) / rw)) * 10000.0f) / 2.0f / ((float) dstWidth));
            a = new QRect(l, 0, 10000 - l, 10000);
        }

        return a;
    }

    // Returns the centered crop region in units of 1/10000 of the destination size.
    public static QRect computeCenterCropRect(int dstWidth, int dstHeight, int templateWidth, int templateHeight) {
        int left = 0;
        int right = 10000;
        int top;
        int bottom;

        // The axis is chosen by whether the destination is portrait, not by comparing aspect
        // ratios as computeFitRect does; a square destination takes the else branch. Integer
        // division is used throughout, so edges round down.
        if (dstWidth < dstHeight) {
            // Portrait example: destination 1080x1920, template 1080x1080 gives h = 1080, l = 420,
            // top = 420 * 10000 / 1920 = 2187 and bottom = 1500 * 10000 / 1920 = 7812, so the rect
            // is (0, 2187, 10000, 7812).
            int h = dstWidth * templateHeight / templateWidth;
            int l = (dstHeight - h) / 2;
            top = l * 10000 / dstHeight;
            bottom = (h + l) * 10000 / dstHeight;
        } else {
            // Landscape example: destination 1920x1080, template 1080x1080 gives w = 1080, l =
            // 420, left = 2187 and right = 7812, so the rect is (2187, 0, 7812, 10000).
            int w = dstHeight * templateWidth / templateHeight;
            int l = (dstWidth - w) / 2;
            left = l * 10000 / dstWidth;
            right = (w + l) * 10000 / dstWidth;
            bottom = 10000;
            top = 0;
        }

        return new QRect(left, top, right, bottom);
    }

    /**
     * Returns an android Bitmap typed as Object, or null on any failure. The clip's thumbnail
     * manager must be set up before getThumbnail and torn down afterwards, and the intermediate
     * QBitmap is recycled once its pixels are converted or extraction fails.
     */
    public static Object createThumbnailBitmap(QClip clip, int time, int width, int height, boolean qulity, boolean keepRatio, boolean forceIfram) {
        QBitmap qBitmap;
        if (clip == null) {
            return null;
        }

        // The quality flag picks between two fixed mode values handed straight to the thumbnail
        // manager.
        int num = qulity ? 65538 : 65537;

        if (FrameExtractor.initThumbnailManager(clip, width, height, num, false, forceIfram) != 0) {
            return null;
        }
        // The intermediate bitmap uses the 32-bit A8R8G8B8 color space at the requested width and
        // height.
        qBitmap = QBitmapFactory.createQBitmapShareWithAndroidBitmap(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);

        if (qBitmap == null) {
            return null;
        }

        // On extraction failure both the QBitmap and the thumbnail manager are released before
        // returning null, so a later call can initialise the manager again.
        if (FrameExtractor.getThumbnail(clip, qBitmap, time, keepRatio) != 0) {
            if (!qBitmap.isRecycled()) {
                qBitmap.recycle();
            }
            clip.destroyThumbnailManager();
            return null;
        }
        // The manager is destroyed before conversion because the frame is already in qBitmap and
        // the conversion reads only from it.
        clip.destroyThumbnailManager();

        Bitmap bitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
        if (!qBitmap.isRecycled()) {
            qBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * Stores a float as an int scaled by 10000 and offset by 5000, truncated toward zero; e.g. 0
     * gives 5000, 0.25 gives 7500, -0.5 gives 0 and 0.12345 gives 6234.
     */
    public static int toFixedPointValue(float p) {
        return (int) (p * 10000.0f + 5000.0f);
    }

    /**
     * Undoes toFixedPointValue's offset and scale; e.g. 7500 gives 0.25 and 5000 gives 0, though
     * truncation in the forward direction means a round trip can lose up to one ten-thousandth.
     */
    public static float fromFixedPointValue(int v) {
        return (v - 5000) / 10000.0f;
    }

    /**
     * Scans every type-one effect (selector 1) of the group and returns the largest
     * EffectUtils.getEffectValue result, using max as both the starting floor and the value
     * returned when nothing exceeds it; e.g. values 3.0 and 5.5 with max 1000 return 1000.
     */
    public static float getMaxTypeOneValue(QClip clip, int index, float max) {
        int count = getTypeOneEffectCount(clip, index);
        if (count > 0) {

            for (int i = 0; i < count; i++) {
                QEffect effect = getTypeOneEffect(clip, index, i);

                if (effect != null) {
                    float temp = EffectUtils.getEffectValue(effect);
                    if (temp > max) max = temp;
                }
            }
        }
        return max;
    }

    /**
     * Same scan as getMaxTypeOneValue but over group-two effects (selector 2); only
     * getMaxValueForTypes calls it.
     */
    private static float getMaxTypeTwoValue(QClip clip, int index, float max) {
        int count = getGroupTwoEffectCount(clip, index);
        if (count > 0) {

            for (int i = 0; i < count; i++) {
                QEffect effect = getGroupTwoEffect(clip, index, i);

                if (effect != null) {
                    float temp = EffectUtils.getEffectValue(effect);
                    if (temp > max) max = temp;
                }
            }
        }
        return max;
    }

    /**
     * Groups 3, 8 and 20 share one pool: asking for any of them returns the maximum over all
     * three, so a new effect in one of them is placed above the other two. Example: group 3 at
     * most 1001 and group 8 at most 1002.5 give 1002.5 whichever of the three was asked; any other
     * group is scanned alone.
     */
    public static float getMaxValueForTypes(QClip clip, int index, float max) {

        float value = 0.0F;
        if (index != 8 && index != 20 && index != 3) {
            value = getMaxTypeTwoValue(clip, index, max);
        } else {
            float max_value_0 = getMaxTypeTwoValue(clip, 20, max);
            float max_value_1 = getMaxTypeTwoValue(clip, 8, max);
            float max_value_2 = getMaxTypeTwoValue(clip, 3, max);
            value = Math.max(max_value_2, Math.max(max_value_0, max_value_1));
        }
        return value;
    }

    /**
     * Reads property 4100 of every effect of this type. Effects without the property are ignored,
     * and maxValue is returned when nothing exceeds it.
     */
    public static float getMaxEffectValue(QClip qClip, int group, float maxValue) {
        // insertEffectAboveGroupFour and insertEffectAboveGroupOne add 0.0005 to this result to
        // place a new effect above the group; e.g. values 2.5 and 3.0 with a floor of 2.0 give
        // 3.0, so the new effect gets 3.0005.
        int effectCount = QEffectOps.getEffectCount(qClip, group);
        int index = 0;
        if (effectCount > 0) {

            while (index < effectCount) {
                QEffect localQEffect = QEffectOps.getEffectAt(qClip, group, index);
                if (localQEffect != null) {
                    // The property is cast to Float, so a value of any other type throws a
                    // ClassCastException rather than being skipped.
                    Float eff_val = (Float)localQEffect.getProperty(4100);
                    if ((eff_val != null) && (eff_val > maxValue)) {
                        maxValue = eff_val;
                    }
                }
                index++;
            }
        }
        return maxValue;
    }

    /**
     * Writes paramBoolean into property 12321 and returns true only when a write happened and the
     * engine returned 0. If the property already holds the same Boolean nothing is written and
     * false is returned; a missing or non-Boolean value is always overwritten. paramBoolean must
     * not be null because it is unboxed.
     */
    public static boolean updateBoolFlag(QClip paramQClip, Boolean paramBoolean)
    {
        boolean bool = false;
        if (paramQClip != null)
        {
            Object localObject = paramQClip.getProperty(12321);
            if ((localObject instanceof Boolean))
            {
                if (((Boolean)localObject).booleanValue() != paramBoolean)
                    if (paramQClip.setProperty(12321, Boolean.valueOf(paramBoolean.booleanValue())) == 0) {
                        bool = true;
                    }
            }
            else if (paramQClip.setProperty(12321, Boolean.valueOf(paramBoolean.booleanValue())) == 0) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * A missing or non-Boolean 12321 counts as enabled, so the result is false; a null clip also
     * gives false.
     */
    public static Boolean isFlagDisabled(QClip qClip) {
        boolean enabled = true;
        if (qClip != null) {
            Object property = qClip.getProperty(12321);
            if (property instanceof Boolean) {
                enabled = ((Boolean) property).booleanValue();
            }
        }
        return !enabled;
    }

    public static Boolean isFlagPairSet(QClip qClip) {
        Object property;
        // True only when 12326 and 12325 both hold Boolean true; the expression runs left to
        // right, so 12325 is read only after 12326 has passed, and a null clip or any missing
        // value gives false.
        return qClip != null && (property = qClip.getProperty(12326)) != null && (property instanceof Boolean) && ((Boolean) property).booleanValue() && (property = qClip.getProperty(12325)) != null && (property instanceof Boolean) && ((Boolean) property).booleanValue();
    }

    /**
     * Checks the first half of isFlagPairSet alone; isReplaceableSource uses it to decide whether
     * the clip's paths need comparing.
     */
    public static boolean isPrimaryFlagSet(QClip qClip) {
        if (qClip == null) {
            return false;
        }
        Object property = qClip.getProperty(12326);
        if (property == null || !(property instanceof Boolean)) {
            return false;
        }
        return ((Boolean) property).booleanValue();
    }

    /**
     * The element's data clip must hold a Boolean in property 12301, since the value is unboxed
     * directly; an element that fails to load or has no data clip gives false.
     */
    public static boolean isElementFlagSet(QSceneClip qSceneClip, int elementIndex) {
        QStoryboard qStoryboard = new QStoryboard();
        if (qSceneClip.getElementSource(elementIndex, qStoryboard) != 0) {
            return false;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip != null) {
            return (Boolean) dataClip.getProperty(12301);
        }
        return false;
    }

    /**
     * Writes property 12301 on the element's data clip without writing the storyboard back; true
     * means the data clip was found, and the engine's result from setProperty is not part of it.
     */
    public static boolean setElementFlag(QSceneClip qSceneClip, int elementIndex, boolean flag) {
        QStoryboard qStoryboard = new QStoryboard();
        if (qSceneClip.getElementSource(elementIndex, qStoryboard) != 0) {
            return false;
        }
        QClip dataClip = qStoryboard.getDataClip();
        if (dataClip != null) {
            if (flag) {
                dataClip.setProperty(12301, true);
                return true;
            } else {
                dataClip.setProperty(12301, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the VeMSize into a QSize and applies template templateId to the scene at that size;
     * nothing is applied for a null clip or size or a non-positive id.
     */
    public static boolean setSceneTemplateSize(QSceneClip qSceneClip, long templateId, VeMSize veMSize) {
        if (qSceneClip != null && templateId > 0 && veMSize != null) {
            QSize qSize = new QSize();
            qSize.mWidth = veMSize.width;
            qSize.mHeight = veMSize.height;
            qSceneClip.setSceneTemplate(templateId, qSize);
            return true;
        }
        return true;
    }

    /**
     * Converts the engine swap into a 0/1 code: 0 only when the clip is non-null, both indices are
     * non-negative and swapElementSource returned 0; negative indices are rejected before the
     * engine is called.
     */
    public static int swapElementSource(QSceneClip clip, int index, int otherIndex) {
        if (clip != null && index >= 0 && otherIndex >= 0 && clip.swapElementSource(index, otherIndex) == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Passing false makes getVideoSizeMaybeCropped apply the crop rect, so this is the size that
     * is shown after crop and rotation.
     */
    public static VeMSize getCroppedVideoSize(QClip qClip) {
        return getVideoSizeMaybeCropped(qClip, false);
    }

    /**
     * Rotation is read only from plain clips; scene clips and covers keep 0. The size comes from
     * video info entries 3 and 4, is scaled by the crop rect in property 12314 when
     * isCheckRotation is false, and is swapped for 90 or 270 degrees. Example: 1920x1080 with crop
     * (0, 0, 5000, 10000) and rotation 90 gives 960x1080, swapped to 1080x960.
     */
    public static VeMSize getVideoSizeMaybeCropped(QClip qClip, boolean isCheckRotation) {
        int rotate = 0;
        VeMSize veMSize = null;
        if (qClip != null) {
            if (!(qClip instanceof QSceneClip) && !(qClip instanceof QCover)) {
                try {
                    rotate = (Integer) qClip.getProperty(12315);
                    // Negative angles are folded into the positive range; e.g. -90 gives -90 + 360
                    // = 270 and 450 gives 90, while -360 gives 360, which, like 0 and 180, causes
                    // no swap.
                    if (rotate < 0) {
                        rotate = (rotate % 360) + 360;
                    } else if (rotate > 360) {
                        rotate %= 360;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            QVideoInfo qVideoInfo = (QVideoInfo) qClip.getProperty(12291);
            if (qVideoInfo != null) {
                int width = qVideoInfo.get(3);
                int height = qVideoInfo.get(4);
                if (!isCheckRotation) {
                    QRect qRect = (QRect) qClip.getProperty(12314);
                    if (qRect != null) {
                        // Crop edges are in 1/10000 of the full frame; e.g. width 1920 with left
                        // 2500 and right 7500 gives 1920 * 5000 / 10000 = 960.
                        width = (width * (qRect.right - qRect.left)) / 10000;
                        height = (height * (qRect.bottom - qRect.top)) / 10000;
                    }
                }
                veMSize = new VeMSize(width, height);
            }
            if (veMSize != null && (rotate == 90 || rotate == 270)) {
                int tempValue = veMSize.height;
                veMSize.height = veMSize.width;
                veMSize.width = tempValue;
            }
        }
        return veMSize;
    }

    /**
     * Clears group 1 through removeAllTypeOneEffects, then builds one audio effect from path and
     * inserts it. Source range, property 4113, flag 4210 and a constant gain are set before
     * insertion; the destination range is set after. Returns 0 on success and 1 on any failure.
     */
    public static int addClipAudioEffect(QEngine engine, QClip clip, String path, int srcStart, int srcLength, int destStart, int destLength, int volume) {
        if (clip == null) {
            return 1;
        }
        removeAllTypeOneEffects(clip, 1);
        QEffect effect = new QEffect();
        if (effect.create(engine, 3, 3, 1, 4.0F) != 0) {
            return 1;
        }
        // Each failure before insertion destroys the effect, because the clip does not own it yet.
        if (effect.setProperty(4111, new QMediaSource(0, false, path)) != 0) {
            effect.destory();
            return 1;
        }
        if (effect.setProperty(4112, new QRange(srcStart, srcLength)) != 0) {
            effect.destory();
            return 1;
        }
        // A negative destination length becomes Integer.MAX_VALUE, so -1 gives a range that runs
        // to the end of the clip.
        if (destLength < 0) {
            destLength = Integer.MAX_VALUE;
        }
        if (effect.setProperty(4113, Integer.valueOf(0)) != 0) {
            effect.destory();
            return 1;
        }
        if (effect.setProperty(4210, Boolean.TRUE) != 0) {
            effect.destory();
            return 1;
        }
        QAudioGain gain = new QAudioGain();
        // Volume is a percentage: 80 gives a gain of 0.8, applied at time positions 0 and -1 so
        // the level stays constant over the whole range.
        float level = volume / 100.0F;
        gain.timePos = new int[]{0, -1};
        gain.gain = new float[]{level, level};
        if (effect.setProperty(4209, gain) != 0) {
            effect.destory();
            return 1;
        }
        if (clip.insertEffect(effect) != 0) {
            effect.destory();
            return 1;
        }
        // The destination range is set only once the effect is in the clip, so a failure here must
        // remove the effect from the clip before destroying it, unlike the earlier steps.
        int result = effect.setProperty(4098, new QRange(destStart, destLength));
        if (result != 0) {
            clip.removeEffect(effect);
            effect.destory();
            return 1;
        }
        return result;
    }

    public static VeMSize findClipVideoSize(QStoryboard storyboard, String clipId) {
        int count = QEffectOps.getClipCount(storyboard);
        for (int i = 0; i < count; i++) {
            QClip clip = QEffectOps.getClipAt(storyboard, i);
            // TextUtils.equals treats two nulls as equal, so a null clipId matches the first clip
            // that has no 12348 value; the size returned is the cropped, rotated one.
            if (clip != null && TextUtils.equals(clipId, (String) clip.getProperty(12348))) {
                return getCroppedVideoSize(clip);
            }
        }
        return null;
    }

    public static int addLyricsEffect(QEngine engine, QClip clip, LyricsInfo lyricsInfo) {
        // lyricsInfo itself must be non-null because its fields are read in this test; it then
        // needs an engine, a clip, a TRC file path and a region, and returns 1 when any of these
        // is missing.
        if (engine != null && clip != null && !TextUtils.isEmpty(lyricsInfo.trcFile) && lyricsInfo.region != null) {
            // Any existing group 100 effect is removed first, so the clip holds at most the lyrics
            // effect built here in that group.
            removeAllTypeOneEffects(clip, 100);
            QEffect effect = new QEffect();
            int create = effect.create(engine, 2, 2, 100, 50.0F);
            if (create != 0) {
                return create;
            }
            // The effect is inserted before its properties are set; each later step returns the
            // first nonzero engine code unchanged instead of mapping it to 1.
            clip.insertEffect(effect);
            QTRCLyricsSource source = new QTRCLyricsSource();
            // fontFile is a static field of LyricsInfo, so every lyrics effect uses the same font
            // whichever lyricsInfo is passed.
            source.fontFile = LyricsInfo.fontFile;
            source.TRCFile = lyricsInfo.trcFile;
            source.bgColor = lyricsInfo.bgColor;
            source.foreColor = lyricsInfo.foreColor;
            source.mode = 1;
            int result = effect.setProperty(4104, new QMediaSource(4, false, source));
            if (result != 0) {
                return result;
            }
            result = effect.setProperty(4107, 100);
            if (result != 0) {
                return result;
            }
            // The same length feeds the destination range (4098) and the source range (4108); e.g.
            // length -1, destStart 2000 and srcStart 0 give (2000, MAX_VALUE) and (0, MAX_VALUE).
            int length = lyricsInfo.length;
            if (length < 0) {
                length = Integer.MAX_VALUE;
            }
            result = effect.setProperty(4098, new QRange(lyricsInfo.destStart, length));
            if (result != 0) {
                return result;
            }
            result = effect.setProperty(4108, new QRange(lyricsInfo.srcStart, length));
            if (result != 0) {
                return result;
            }
            Rect region = lyricsInfo.region;
            result = effect.setProperty(4102, new QRect(region.left, region.top, region.right, region.bottom));
            if (result != 0) {
                return result;
            }
            // The result of this last property becomes the method's result, so 0 means every step
            // succeeded.
            return effect.setProperty(4109, 15);
        }
        return 1;
    }

    /**
     * Casts property 12293 to Float directly, so a value of another type throws; getSpeed reads
     * the same key but falls back to 1.
     */
    public static float getVolume(QClip clip) {
        if (clip != null) {
            Object property = clip.getProperty(12293);
            if (property != null) {
                return (Float) property;
            }
        }
        return 1.0F;
    }

    /**
     * Uses the cropped and rotated size; e.g. 1280x720 gives exactly 921600 and counts, while
     * 1280x719 does not.
     */
    public static boolean isHighResolution(QClip clip) {
        VeMSize size = getCroppedVideoSize(clip);
        return size != null && size.height * size.width >= 921600;
    }

    /**
     * templateWidth and templateHeight give the template size. The result is a centre crop in
     * 1/10000 units of the video size.
     */
    public static QRect getTemplateRect(QEngine engine, String filePath, int templateWidth, int templateHeight) {
        // The video size from MediaInfoUtils is the destination for computeCenterCropRect, so
        // whether the video is portrait decides which axis is cropped.
        RawSize videoSize = MediaInfoUtils.getVideoSize(engine, filePath);
        return computeCenterCropRect(videoSize.width, videoSize.height, templateWidth, templateHeight);
    }

    /**
     * For a non-null clip both property 12291 (QVideoInfo) and 12289 (Integer) must be present,
     * since both are dereferenced; the result is true only when video info entry 6 is positive and
     * 12289 equals 1.
     */
    public static boolean isTransparentVideo(QClip paramQClip)
    {
        boolean bool = false;
        if (paramQClip != null)
        {
            QVideoInfo localQVideoInfo = (QVideoInfo)paramQClip.getProperty(12291);
            Integer localInteger = (Integer)paramQClip.getProperty(12289);
            bool = (localQVideoInfo.get(6) > 0) && (localInteger.intValue() == 1);
        }
        return bool;
    }

    /**
     * Property 12338 holds a JSON object as a string of key/value pairs. A null clip, an empty
     * key, an empty store or a missing key give ""; the stored text must be a JSON object, because
     * Gson's getAsJsonObject throws for any other JSON.
     */
    public static String getExtraProperty(QClip qClip, String key) {
        if (qClip == null) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        String extraJson = (String) qClip.getProperty(12338);
        if (TextUtils.isEmpty(extraJson)) {
            return "";
        }

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(extraJson);
        JsonObject objValue = element.getAsJsonObject();

        if (objValue == null) {
            return "";
        }
        JsonElement jValue = objValue.get(key);

        if (jValue != null) {
            // Gson's getAsString returns a string or number value as text and throws for a nested
            // object or array.
            return jValue.getAsString();
        }
        return "";
    }

    /**
     * Read-modify-write of the whole JSON string in property 12338: other keys are kept and an
     * existing key is overwritten. Example: {"a":"1"} with put("b","2") becomes {"a":"1","b":"2"}.
     * A null value is stored as JSON null by Gson.
     */
    public static void putExtraProperty(QClip qClip, String key, String value) {
        if (qClip == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        JsonObject jObject;

        String cfg = (String) qClip.getProperty(12338);
        if (TextUtils.isEmpty(cfg)) {
            jObject = new JsonObject();
        } else {
            JsonParser par = new JsonParser();
            JsonElement jEle = par.parse(cfg);
            jObject = jEle.getAsJsonObject();
        }

        jObject.addProperty(key, value);
        qClip.setProperty(12338, jObject.toString());
    }

    /**
     * Only covers have titles; any other clip, including null, gives "".
     */
    public static String getCoverTitle(QClip qClip, int index) {
        String title = "";
        if (qClip instanceof QCover) {
            QCover cover = (QCover) qClip;
            title = getTitleText(cover, index, cover.getTitle(index));
        }
        return title;
    }

    @NonNull
    private static String getTitleText(QCover cover, int index, QBubbleTextSource textSource) {
        if (textSource == null) {
            return "";
        }

        String text = textSource.getText();

        if (TextUtils.isEmpty(text)) {
            text = "";
            QUserData userData = cover.getTitleUserData(index);
            if (userData != null && userData.getUserDataLength() > 1) {
                // The first byte of the user data is skipped.
                byte[] data = new byte[(userData.getUserDataLength() - 1)];
                System.arraycopy(userData.getUserData(), 1, data, 0, userData.getUserDataLength() - 1);
                text = new String(data, Charset.forName("UTF-8"));
            }
        }

        return text;
    }

    /**
     * Property 12347 is cast to QAudioGain and only its first gain is used, scaled to a percentage
     * and truncated; e.g. 0.755 gives 75. A null clip, missing property or empty gain array gives
     * 100.
     */
    public static int getAudioGainPercent(QClip qClip) {
        if (qClip != null) {
            Object property = qClip.getProperty(12347);
            if (property != null) {
                float[] copy = ((QAudioGain) property).gain;
                if (copy != null && copy.length > 0) {
                    return (int) (copy[0] * 100.0f);
                }
            }
        }
        return 100;
    }

    /**
     * Parses the string form of property 12331 so that a Float or a numeric String both work; text
     * that does not parse leaves the result at 0.
     */
    public static float getAudioDeltaPitch(QClip clip) {
        float pitch = 0.0f;

        if (clip == null) {
            return 0;
        }

        try {
            Object obj = clip.getProperty(12331);
            pitch = Float.parseFloat(obj.toString());
        } catch (NumberFormatException e) {

        }
        return pitch;
    }

    public static void setAudioDeltaPitch(QClip clip, float delta) {
        if (clip == null) {
            return;
        }
        // Flag 12332 is true only when delta differs from 0 by at least 1e-6; e.g. 0.0000005
        // writes false, while 0.5 writes true, before the delta itself is stored in 12331.
        clip.setProperty(12332, !(Math.abs(delta - 0.0F) < 1e-06F));
        clip.setProperty(12331, delta);
    }

    public static void setAudioPitch(QClip clip, float pitch, boolean isDisablePitch) {

        if (clip == null) {
            return;
        }

        // The pitch ratio is converted to a delta by QUtils.getAudioDeltaPitch unless pitch is
        // disabled, in which case the delta is 0.
        float delta = (isDisablePitch) ? 0.0f : QUtils.getAudioDeltaPitch(pitch);
        boolean isPitch = !ImageUtils.isFloatEqual(pitch, 1.0f);

        // When isDisablePitch is set, flag 12332 is written as true even though the delta is 0;
        // otherwise the flag is true only when pitch differs from 1.0, e.g. pitch 1.0 writes
        // false.
        if (isDisablePitch) {
            isPitch = isDisablePitch;
        }

        clip.setProperty(12332, isPitch ? true : false);
        clip.setProperty(12331, delta);
    }

    /**
     * Reads only the first two elements and returns them ordered by ElementInfo.getOrder. It
     * returns null when the scene is null, has fewer than two elements, or either element fails to
     * load. A slot stays null when its data clip is missing, its duration 16396 is not positive or
     * its range 12292 is missing.
     */
    public static ElementInfo[] getSortedElementClips(QSceneClip qSceneClip) {
        if (qSceneClip == null || qSceneClip.getElementCount() < 2) {
            return null;
        }
        ElementInfo[] elementInfoArr = new ElementInfo[2];
        for (int i = 0; i < 2; i++) {
            QStoryboard qStoryboard = new QStoryboard();
            if (qSceneClip.getElementSource(i, qStoryboard) != 0) {
                return null;
            }

            QClip dataClip = qStoryboard.getDataClip();
            if (dataClip != null) {

                // Property 16396 must be present on the data clip, since it is cast to Integer and
                // unboxed without a check.
                int intValue = ((Integer) dataClip.getProperty(16396)).intValue();
                QRange qRange = (QRange) dataClip.getProperty(12292);
                if (intValue > 0 && qRange != null) {

                    ElementInfo elementInfo = new ElementInfo();
                    elementInfo.setDuration(intValue);
                    int offset = qRange.get(0);

                    int len = qRange.get(1);
                    // A negative range length means the element runs for its full duration; e.g.
                    // duration 5000 with range (1000, -1) gives VeRange(1000, 5000), while range
                    // (1000, 2000) gives VeRange(1000, 2000).
                    if (len >= 0) {
                        intValue = len;
                    }

                    elementInfo.setRange(new VeRange(offset, intValue));

                    elementInfo.setClip(dataClip);
                    elementInfo.setIndex(i);

                    elementInfoArr[i] = elementInfo;
                }
            }
        }
        // The two entries are swapped only when both slots are filled; otherwise the array is
        // returned as built, possibly holding nulls.
        if (!(elementInfoArr == null || elementInfoArr.length < 2 || elementInfoArr[1] == null || elementInfoArr[0] == null)) {
            if (elementInfoArr[1].getOrder() < elementInfoArr[0].getOrder()) {

                ElementInfo elementInfo2 = elementInfoArr[0];
                elementInfoArr[0] = elementInfoArr[1];
                elementInfoArr[1] = elementInfo2;
            }
        }
        return elementInfoArr;
    }

    /**
     * Walks from the last index to the first so each removal leaves the indices still to visit
     * unchanged. An effect is destroyed only after the clip accepted its removal, and every path
     * returns 0.
     */
    public static int removeAllTypeOneEffects(QClip qClip, int group) {
        if (qClip != null) {

            int effectCount = QEffectOps.getEffectCount(qClip, group);
            if (effectCount > 0) {

                for (int index = effectCount - 1; index >= 0; index--) {
                    QEffect effectAt = QEffectOps.getEffectAt(qClip, group, index);
                    if (!(effectAt == null || qClip.removeEffect(effectAt) != 0)) {
                        effectAt.destory();
                    }
                }
                return 0;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Counts group 1 through QEffectOps, the same lookup removeAllTypeOneEffects and
     * addClipAudioEffect use for group 1.
     */
    private static boolean hasAnyTypeOneEffect(QClip qClip) {
        return qClip != null && QEffectOps.getEffectCount(qClip, 1) > 0;
    }

    /**
     * Returns the first group 1 effect, or null when the clip is null or the group is empty.
     */
    public static QEffect getFirstTypeOneEffect(QClip qClip) {
        return hasAnyTypeOneEffect(qClip) ? QEffectOps.getEffectAt(qClip, 1, 0) : null;
    }

    /**
     * Matches by template subtype, not by full path: the subType parsed from path is compared with
     * the subType of each type-one effect's template path in property 4103. An empty or
     * unparseable path gives false.
     */
    public static boolean hasTemplateEffect(QClip qClip, String path, int index) {
        if (TextUtils.isEmpty(path) || qClip == null) {
            return false;
        }
        TemplateCodeUtils.TemplateCode parseTemplateCode = TemplateCodeUtils.parseTemplateCode(path);
        if (parseTemplateCode == null) {
            return false;
        }

        int typeOneEffectCount = getTypeOneEffectCount(qClip, index);

        if (typeOneEffectCount > 0) {
            for (int i = 0; i < typeOneEffectCount; i++) {
                QEffect typeOneEffect = getTypeOneEffect(qClip, index, i);
                TemplateCodeUtils.TemplateCode parseTemplateCode2 = TemplateCodeUtils.parseTemplateCode((String) typeOneEffect.getProperty(4103));
                if (parseTemplateCode2 != null && parseTemplateCode2.subType == parseTemplateCode.subType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first type-one effect in the group whose property 4103 is a String exactly equal
     * to path; values that are not Strings are skipped, and no match gives null.
     */
    public static QEffect findEffectByPath(QClip qClip, int index, String path) {
        int typeOneEffectCount = getTypeOneEffectCount(qClip, index);

        if (typeOneEffectCount > 0) {
            for (int i = 0; i < typeOneEffectCount; i++) {
                QEffect effect = getTypeOneEffect(qClip, index, i);
                Object property = effect.getProperty(4103);
                if ((property instanceof String) && TextUtils.equals(path, (String) property)) {
                    return effect;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the transform effect has no keyframe track. The last field converts the
     * clip-relative ts into a position: (ts + start) / speed, e.g. ts 1000, start 500 and speed 2
     * give 750.
     */
    public static ArrayList<ClipKeyFrameModel> getKeyFrameList(QClip qClip, float speed) {
        // The transform track comes from the first group-two effect of group -10, the same effect
        // resetEffectValues and setTransformEffectValues write.
        QKeyFrameTransformData buildTransformKeyFrames = buildTransformKeyFrames(getGroupTwoEffect(qClip, -10, 0));
        if (buildTransformKeyFrames == null || buildTransformKeyFrames.values == null) {
            return null;
        }
        ArrayList<ClipKeyFrameModel> arrayList = new ArrayList<>();
        // Property 12292 must be present, because its start is read without a null check; it
        // shifts each clip-relative time stamp.
        int start = ((QRange) qClip.getProperty(12292)).get(0);
        for (int i = 0; i < buildTransformKeyFrames.values.length; i++) {
            QKeyFrameTransformData.Value value = buildTransformKeyFrames.values[i];
            int ts = value.ts;
            // The * 100 and / 100.0f cancel, and the cast truncates the result; e.g. ts 1000,
            // start 0 and speed 3 give 333.
            arrayList.add(new ClipKeyFrameModel(value.x, value.y, value.widthRatio, value.heightRatio, value.rotation, ts, (int) ((ts + start) * 100 / (100.0f * speed))));
        }
        return arrayList;
    }

    /**
     * Merges the position, scale and rotation tracks index by index into one array whose length is
     * that of the shortest track present; e.g. 4 position keys, 3 scale keys and no rotation track
     * give 3 values. Time stamps come only from the position track, so without it ts keeps its
     * default.
     */
    private static QKeyFrameTransformData buildTransformKeyFrames(QEffect qEffect) {
        QKeyFrameTransformData qKeyFrameTransformData = new QKeyFrameTransformData();
        QKeyFrameTransformPosData posData = EffectUtils.getPosData(qEffect);
        QKeyFrameTransformScaleData scaleData = EffectUtils.getScaleData(qEffect);
        QKeyFrameTransformRotationData rotationData = EffectUtils.getRotationData(qEffect);

        // Integer.MAX_VALUE marks that no track has been seen yet; a track that is present but
        // empty makes min 0, which yields a zero-length array rather than null.
        int min = posData != null && posData.values != null ? Math.min(posData.values.length, Integer.MAX_VALUE) : Integer.MAX_VALUE;
        if (scaleData != null && scaleData.values != null) {
            min = Math.min(scaleData.values.length, min);
        }
        if (rotationData != null && rotationData.values != null) {
            min = Math.min(rotationData.values.length, min);
        }
        if (min == Integer.MAX_VALUE) {
            return null;
        }

        qKeyFrameTransformData.values = new QKeyFrameTransformData.Value[min];
        for (int i = 0; i < min; i++) {
            qKeyFrameTransformData.values[i] = new QKeyFrameTransformData.Value();
            if (posData != null && posData.values != null) {
                qKeyFrameTransformData.values[i].x = posData.values[i].x;
                qKeyFrameTransformData.values[i].y = posData.values[i].y;
                qKeyFrameTransformData.values[i].ts = posData.values[i].ts;
            }
            if (scaleData != null && scaleData.values != null) {
                qKeyFrameTransformData.values[i].widthRatio = scaleData.values[i].widthRatio;
                qKeyFrameTransformData.values[i].heightRatio = scaleData.values[i].heightRatio;
            }
            if (rotationData != null && rotationData.values != null) {
                qKeyFrameTransformData.values[i].rotation = rotationData.values[i].rotation;
            }
        }
        return qKeyFrameTransformData;
    }

    /**
     * Adds the asset image effect into group -10 through QEffectOps, reads its property data for
     * the given template, zeroes entries 5 to 10 and 12 when there are at least 13, and writes the
     * whole array back to the first group-two effect of group -10. Entries 0 to 4 and 11 keep
     * their current values.
     */
    public static void resetEffectValues(QEngine qEngine, QClip qClip) {
        QEffectOps.addAssetEffect(qEngine, "assets_android://jallarix/imageeffect/0x4B0000000000000C.xyt", 0, true, qClip, -10, EffectDefaults.defaultEffectId);
        QStyle.QEffectPropertyData[] effectPropertyData = getEffectPropertyData(qEngine, qClip, -10, 5404319552844595212L);
        if (effectPropertyData != null && effectPropertyData.length >= 13) {
            effectPropertyData[5].mValue = 0;
            effectPropertyData[6].mValue = 0;
            effectPropertyData[7].mValue = 0;
            effectPropertyData[8].mValue = 0;
            effectPropertyData[9].mValue = 0;
            effectPropertyData[10].mValue = 0;
            effectPropertyData[12].mValue = 0;
        }
        applyEffectProperties(effectPropertyData, getGroupTwoEffect(qClip, -10, 0));
    }

    public static boolean setTransformEffectValues(QEngine qEngine, QClip qClip, float scale, float delta, float alpha) {
        if (qEngine == null || qClip == null) {
            return false;
        }
        // Uses the same template id and group -10 as resetEffectValues, so both methods edit the
        // same property layout.
        QStyle.QEffectPropertyData[] effectPropertyData = getEffectPropertyData(qEngine, qClip, -10, 5404319552844595212L);
        // Values are written only when index 4 exists, i.e. at least five entries; with no
        // property data, nothing is applied and the method still returns true, since
        // applyEffectProperties then returns 0.
        if (CollectionUtils.hasIndex(effectPropertyData, 4)) {
            // Each value is stored as (v + 10) * 5000 truncated; e.g. alpha 0 gives 50000, scale 1
            // gives 55000 and delta -10 gives 0. Alpha goes into entries 0 and 1, while entry 2
            // keeps its current value.
            int fixedPointValue = (int) ((alpha + 10.0f) * 5000.0f);
            effectPropertyData[0].mValue = fixedPointValue;
            effectPropertyData[1].mValue = fixedPointValue;
            effectPropertyData[3].mValue = (int) ((scale + 10.0f) * 5000.0f);
            effectPropertyData[4].mValue = (int) ((delta + 10.0f) * 5000.0f);
        }
        return applyEffectProperties(effectPropertyData, getGroupTwoEffect(qClip, -10, 0)) == 0;
    }

    // Returns the result of the last property that was applied.
    public static int applyEffectProperties(QStyle.QEffectPropertyData[] qEffectPropertyDataArr, QEffect qEffect) {
        int data = 0;
        if (qEffectPropertyDataArr != null && qEffectPropertyDataArr.length > 0 && qEffect != null) {
            for (QStyle.QEffectPropertyData qEffectPropertyData : qEffectPropertyDataArr) {
                if (qEffectPropertyData != null) {
                    data = qEffect.setProperty(4129, qEffectPropertyData);
                }
            }
        }
        return data;
    }

    public static QKeyFrameColorCurveData getColorCurveData(QEngine qEngine, QClip qClip, int group, long propertyType) {
        // Takes the first type-one effect in the group and returns its property 4229 as color
        // curve data, or null when the effect or the property is missing.
        QEffect effect = getTypeOneEffect(qClip, group, 0);
        if (effect == null) {
            return null;
        }
        Object property = effect.getProperty(4229);
        if (property != null) {
            return (QKeyFrameColorCurveData) property;
        }
        return null;
    }

    public static void copyColorCurveData(QKeyFrameColorCurveData source, QKeyFrameColorCurveData target) {
        // Deep-copies only the first keyframe of source into a new one-element array on target,
        // replacing whatever target held; later keyframes are dropped. Every QPoint is new, so
        // target shares no points with source. All four point arrays of the first keyframe must be
        // non-null.
        if (source != null && !CollectionUtils.isEmpty(source.values) && target != null) {
            QKeyFrameColorCurveData.Value[] values = source.values;
            int i = 0;
            QPoint[] rgb = values[0].rgb;
            QPoint[] red = values[0].red;
            QPoint[] green = values[0].green;
            QPoint[] blue = values[0].blue;
            target.values = new QKeyFrameColorCurveData.Value[1];
            QKeyFrameColorCurveData.Value value = new QKeyFrameColorCurveData.Value();
            target.values[0] = value;
            value.rgb = new QPoint[rgb.length];
            value.red = new QPoint[red.length];
            value.green = new QPoint[green.length];
            value.blue = new QPoint[blue.length];
            for (int j = 0; j < rgb.length; j++) {
                value.rgb[j] = new QPoint(rgb[j].x, rgb[j].y);
            }
            for (int j = 0; j < red.length; j++) {
                value.red[j] = new QPoint(red[j].x, red[j].y);
            }
            for (int j = 0; j < green.length; j++) {
                value.green[j] = new QPoint(green[j].x, green[j].y);
            }
            for (; i < blue.length; i++) {
                value.blue[i] = new QPoint(blue[i].x, blue[i].y);
            }
        }
    }

    /**
     * Builds one entry per property the template declares. If the clip has type-one effects in the
     * group, each entry is read from the first such effect by id; otherwise a default entry is
     * made from the template's cur_value. Entries the effect does not return are skipped and later
     * ones move forward, leaving trailing nulls; e.g. 5 properties with id 2 missing give [d0, d1,
     * d3, d4, null].
     */
    public static QStyle.QEffectPropertyData[] getTypeOneEffectPropertyData(QEngine qEngine, QClip qClip, int group, long templateId) {
        QStyle.QEffectPropertyInfo[] effectPropertyInfos = QStyle.getIEPropertyInfo(qEngine, templateId);
        if (effectPropertyInfos == null || effectPropertyInfos.length <= 0) {
            return null;
        }
        QStyle.QEffectPropertyData[] qEffectPropertyDataArr = new QStyle.QEffectPropertyData[effectPropertyInfos.length];
        int dataCount = 0;
        int typeOneEffectCount = getTypeOneEffectCount(qClip, group);
        for (QStyle.QEffectPropertyInfo qEffectPropertyInfo : effectPropertyInfos) {
            QStyle.QEffectPropertyData qEffectPropertyData = null;
            if (typeOneEffectCount > 0) {
                QEffect typeOneEffect = getTypeOneEffect(qClip, group, 0);
                if (typeOneEffect != null) {
                    qEffectPropertyData = typeOneEffect.getEffectPropData(qEffectPropertyInfo.id);
                }
            } else {
                QStyle.QEffectPropertyData qEffectPropertyData2 = new QStyle.QEffectPropertyData();
                qEffectPropertyData2.mID = qEffectPropertyInfo.id;
                qEffectPropertyData2.mValue = qEffectPropertyInfo.cur_value;
                qEffectPropertyData = qEffectPropertyData2;
            }
            if (qEffectPropertyData != null) {
                qEffectPropertyDataArr[dataCount] = qEffectPropertyData;
                dataCount++;
            }
        }
        return qEffectPropertyDataArr;
    }

    /**
     * Copies id and value into fresh objects, so later edits to the target do not touch the
     * source; every source entry must be non-null and the target at least as long as the source.
     */
    public static void copyEffectProperties(QStyle.QEffectPropertyData[] qEffectPropertyDataArr, QStyle.QEffectPropertyData[] qEffectPropertyDataArr2) {
        if (qEffectPropertyDataArr == null || qEffectPropertyDataArr2 == null) {
            return;
        }
        int i = 0;
        while (i < qEffectPropertyDataArr.length) {
            QStyle.QEffectPropertyData qEffectPropertyData = new QStyle.QEffectPropertyData();
            qEffectPropertyData.mID = qEffectPropertyDataArr[i].mID;
            qEffectPropertyData.mValue = qEffectPropertyDataArr[i].mValue;
            qEffectPropertyDataArr2[i] = qEffectPropertyData;
            i++;
        }
    }

    /**
     * Mirrors getTypeOneEffectPropertyData for group-two effects, and also returns null for a null
     * clip; the same compaction can leave trailing nulls, which applyEffectProperties skips.
     */
    public static QStyle.QEffectPropertyData[] getEffectPropertyData(QEngine qEngine, QClip qClip, int group, long templateId) {
        QStyle.QEffectPropertyInfo[] effectPropertyInfos = QStyle.getIEPropertyInfo(qEngine, templateId);
        if (effectPropertyInfos == null || effectPropertyInfos.length <= 0 || qClip == null) {
            return null;
        }
        QStyle.QEffectPropertyData[] qEffectPropertyDataArr = new QStyle.QEffectPropertyData[effectPropertyInfos.length];
        int dataCount = 0;
        int groupTwoEffectCount = getGroupTwoEffectCount(qClip, group);
        for (QStyle.QEffectPropertyInfo qEffectPropertyInfo : effectPropertyInfos) {
            QStyle.QEffectPropertyData qEffectPropertyData = null;
            if (groupTwoEffectCount > 0) {
                QEffect groupTwoEffect = getGroupTwoEffect(qClip, group, 0);
                if (groupTwoEffect != null) {
                    qEffectPropertyData = groupTwoEffect.getEffectPropData(qEffectPropertyInfo.id);
                }
            } else {
                QStyle.QEffectPropertyData qEffectPropertyData2 = new QStyle.QEffectPropertyData();
                qEffectPropertyData2.mID = qEffectPropertyInfo.id;
                qEffectPropertyData2.mValue = qEffectPropertyInfo.cur_value;
                qEffectPropertyData = qEffectPropertyData2;
            }
            if (qEffectPropertyData != null) {
                qEffectPropertyDataArr[dataCount] = qEffectPropertyData;
                dataCount++;
            }
        }
        return qEffectPropertyDataArr;
    }

    public static boolean setTransition(QClip qClip, String templatePath, int duration, int cfgIndex) {
        boolean applied = false;
        QTransition qTransition = new QTransition();
        // An empty path or a non-positive duration stores a transition with no template and a 3000
        // duration instead of rejecting the call.
        if (TextUtils.isEmpty(templatePath) || duration <= 0) {
            qTransition.setTemplate(null);
            qTransition.setDuration(3000);
        } else {
            qTransition.setTemplate(templatePath);
            qTransition.setDuration(duration);
        }
        // Non-positive config indices are stored as 0; the animated config is 4 when ConfigManager
        // reports animation disabled and 0 otherwise. The clip must be non-null, and true means
        // the engine accepted property 12294.
        if (cfgIndex > 0) {
            qTransition.setCfgIndex(cfgIndex);
        } else {
            qTransition.setCfgIndex(0);
        }
        if (!ConfigManager.getInstance().isAnimatedEnabled()) {
            qTransition.setAnimatedCfg(4);
        } else {
            qTransition.setAnimatedCfg(0);
        }
        if (qClip.setProperty(12294, qTransition) == 0) {
            applied = true;
        }
        return applied;
    }

    /**
     * A null clip or missing transition gives 0, the same value setTransition stores for a
     * non-positive cfgIndex.
     */
    public static int getTransitionCfgIndex(QClip qClip) {
        if (qClip == null) {
            return 0;
        }
        QTransition transition = (QTransition) qClip.getProperty(12294);
        return transition != null ? transition.getCfgIndex() : 0;
    }

    /**
     * Returns -1 rather than 0 when there is no clip or transition, so callers can tell it apart
     * from a transition that really has duration 0.
     */
    public static int getTransitionDuration(QClip qClip) {
        if (qClip != null) {
            QTransition transition = (QTransition) qClip.getProperty(12294);
            if (transition != null) {
                return transition.getDuration();
            }
        }
        return -1;
    }

    /**
     * The first argument of getEffectCountByGroup selects the effect set: this class passes 2
     * here, 1 in getTypeOneEffectCount and 3 in getMusicEffectCount; a null clip counts as 0.
     */
    public static int getGroupTwoEffectCount(QClip qClip, int group) {
        if (qClip == null) {
            return 0;
        }
        return qClip.getEffectCountByGroup(2, group);
    }

    /** The clip's effects of the group on the audio track (3): background music and sounds. */
    public static int getMusicEffectCount(QClip qClip, int group) {
        return qClip == null ? 0 : qClip.getEffectCountByGroup(3, group);
    }

    public static int getTypeOneEffectCount(QClip qClip, int group) {
        if (qClip == null) {
            return 0;
        }
        return qClip.getEffectCountByGroup(1, group);
    }

    /** The clip's play speed (12293, the value setVolume writes), 1 when unset. */
    public static float getSpeed(QClip qClip) {
        Object value = qClip == null ? null : qClip.getProperty(12293);
        // Unlike getVolume, a missing or non-Float value falls back to 1 instead of throwing.
        return value instanceof Float ? (Float) value : 1f;
    }

    /**
     * Writes property 12293, the key getVolume and getSpeed both read; returns the engine code, or
     * 1 for a null clip.
     */
    public static int setVolume(QClip qClip, Float f) {
        if (qClip == null) {
            return 1;
        }
        return qClip.setProperty(12293, f);
    }

    /**
     * Selector 1 with no index check, unlike getGroupTwoEffect, so a negative index is passed to
     * the engine.
     */
    public static QEffect getTypeOneEffect(QClip qClip, int group, int index) {
        if (qClip == null) {
            return null;
        }
        return qClip.getEffectByGroup(1, group, index);
    }

    /**
     * Clips without the 12326 flag are always replaceable. Otherwise the source path must equal
     * property 12327 or 12350, and the clip is replaceable only when the other of those two is not
     * a valid path; e.g. a source equal to 12327 with an empty 12350 gives true, and a source
     * matching neither gives false.
     */
    public static boolean isReplaceableSource(QClip qClip) {
        if (qClip == null) {
            return false;
        }
        if (!isPrimaryFlagSet(qClip)) {
            return true;
        }
        String sourcePath = getSourcePath(qClip);
        if (TextUtils.isEmpty(sourcePath)) {
            return false;
        }
        String filePath = (String) qClip.getProperty(12327);
        String otherPath = (String) qClip.getProperty(12350);
        if (TextUtils.equals(sourcePath, filePath)) {
            return !UrlUtils.isValidPath(otherPath);
        } else if (TextUtils.equals(sourcePath, otherPath)) {
            return !UrlUtils.isValidPath(filePath);
        } else {
            return false;
        }
    }

    /**
     * Copies the Android Rect into property 12314 of the element's data clip, the crop rect
     * getVideoSizeMaybeCropped reads in 1/10000 units; negative indices and null inputs give false
     * before the element is loaded.
     */
    public static boolean setElementCropRect(QSceneClip qSceneClip, int elementIndex, Rect rect) {
        if (qSceneClip == null || elementIndex < 0 || rect == null) {
            return false;
        }
        QStoryboard qStoryboard = new QStoryboard();
        if (qSceneClip.getElementSource(elementIndex, qStoryboard) != 0) {
            return false;
        }
        QRect qRect = new QRect(rect.left, rect.top, rect.right, rect.bottom);
        if (qStoryboard.getDataClip().setProperty(12314, qRect) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns false when elementIndex is not below the element count. After the range changes, the
     * storyboard is written back with setElementSource and that result is returned.
     */
    public static boolean setElementRange(QSceneClip qSceneClip, int elementIndex, VeRange range) {
        if (qSceneClip != null && elementIndex >= 0 && range != null) {
            int elementCount = qSceneClip.getElementCount();
            // The loop only locates elementIndex; every other index is passed over, so an index at
            // or past the element count falls through to false.
            for (int index = 0; index < elementCount; index++) {
                if (index == elementIndex) {
                    QStoryboard qStoryboard = new QStoryboard();
                    if (qSceneClip.getElementSource(index, qStoryboard) == 0) {
                        QClip dataClip = qStoryboard.getDataClip();
                        if (dataClip != null && dataClip.setProperty(12292,
                                new QRange(range.getmPosition(), range.getmTimeLength())) == 0) {
                            return qSceneClip.setElementSource(index, qStoryboard) == 0;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes property 4125 on every group-two effect of the group; each setProperty result is
     * ignored, and a null clip gives a count of 0 so nothing runs.
     */
    public static void setGroupTwoEffectsFlag(QClip qClip, int group, boolean flag) {
        int count = getGroupTwoEffectCount(qClip, group);
        for (int i = 0; i < count; i++) {
            QEffect effect = getGroupTwoEffect(qClip, group, i);
            if (effect != null) {
                effect.setProperty(4125, flag);
            }
        }
    }

    /**
     * The clip must be non-null. The template path comes from the clip's transition, or "" when
     * there is none; when an engine is given and the path's template id is one of three listed
     * ids, the file of another fixed template id is returned instead.
     */
    public static String getTransitionTemplatePath(QEngine qEngine, QClip qClip) {
        String template;
        QTransition qTransition = (QTransition) qClip.getProperty(12294);
        if (qTransition != null) {
            template = qTransition.getTemplate();
        } else {
            template = "";
        }
        if (qEngine != null) {
            long GetTemplateID = qEngine.GetTemplateID(template);
            if (GetTemplateID == 4827858800541171724L || GetTemplateID == 4827858800541171726L || GetTemplateID == 4827858800541171727L) {
                return qEngine.GetTemplateFile(216172782113783821L);
            }
        }
        return template;
    }

    /**
     * Scene clips are duplicated whole with the range reset to (0, -1). Other clips are rebuilt
     * from their media source, copying volume, trim range and rotation, and when copyRange is set also
     * property 12339/12340 or the range 12292. Every failure uninits the new clip and returns
     * null.
     */
    public static QClip cloneClip(QClip qClip, QEngine qEngine, boolean copyRange) {
        if (qClip == null) {
            return null;
        }
        if (qClip instanceof QSceneClip) {
            QSceneClip qSceneClip = new QSceneClip();
            // A scene clip is duplicated whole, then its range is reset to (0, -1); either failure
            // uninits the copy so no half-built scene clip is returned.
            if (qClip.duplicate(qSceneClip) != 0) {
                qSceneClip.unInit();
                return null;
            } else if (qSceneClip.setProperty(12292, new QRange(0, -1)) != 0) {
                qSceneClip.unInit();
                return null;
            } else {
                return qSceneClip;
            }
        }
        QMediaSource qMediaSource = (QMediaSource) qClip.getProperty(12290);
        // A plain clip is rebuilt from its media source; property 12318 must be present, because
        // it is copied through new QRange(qRange).
        QRange qRange = (QRange) qClip.getProperty(12318);
        if (qMediaSource != null) {
            QClip qClip2 = new QClip();
            if (qClip2.init(qEngine, qMediaSource) != 0) {
                qClip2.unInit();
                return null;
            } else if (qClip2.setProperty(12293, qClip.getProperty(12293)) != 0) {
                qClip2.unInit();
                return null;
            } else if (qClip2.setProperty(12318, new QRange(qRange)) != 0) {
                qClip2.unInit();
                return null;
            } else {
                if (copyRange) {
                    // When copyRange is set, property 12339 must hold a Boolean; if it is true,
                    // 12339 and 12340 are copied, and otherwise the range 12292 is copied instead.
                    if ((Boolean) qClip.getProperty(12339)) {
                        if (qClip2.setProperty(12339, Boolean.TRUE) != 0) {
                            qClip2.unInit();
                            return null;
                        } else if (qClip2.setProperty(12340, qClip.getProperty(12340)) != 0) {
                            qClip2.unInit();
                            return null;
                        }
                    } else if (qClip2.setProperty(12292, (QRange) qClip.getProperty(12292)) != 0) {
                        qClip2.unInit();
                        return null;
                    }
                }
                // Rotation 12315 is copied last and for every rebuilt clip, whatever copyRange
                // says; a clip with no media source gives null.
                if (qClip2.setProperty(12315, qClip.getProperty(12315)) != 0) {
                    qClip2.unInit();
                    return null;
                }
                return qClip2;
            }
        }
        return null;
    }

    /**
     * The instanceof test covers both a missing property and a value of another type, so neither
     * throws here.
     */
    public static QTransition getTransition(QClip qClip) {
        if (qClip == null) {
            return null;
        }
        Object property = qClip.getProperty(12294);
        if (property instanceof QTransition) {
            return (QTransition) property;
        }
        return null;
    }

    /**
     * Selector 2; a negative index or null clip gives null without calling the engine.
     */
    public static QEffect getGroupTwoEffect(QClip qClip, int group, int index) {
        if (qClip != null && index >= 0) {

            return qClip.getEffectByGroup(2, group, index);
        }
        return null;
    }

    public static QClip duplicateClip(QClip qClip) {
        if (qClip == null) {
            return null;
        }
        QClip qClip2 = new QClip();
        // On a failed duplicate the new clip is uninitialised before returning null, so the caller
        // never gets a half-copied clip.
        if (qClip.duplicate(qClip2) != 0) {
            qClip2.unInit();
            return null;
        }
        return qClip2;
    }

    public static QStoryboard duplicateStoryboard(QStoryboard storyboard) {
        QStoryboard result = null;
        if (storyboard == null) {
            return null;
        }
        QStoryboard copy = new QStoryboard();
        // Same pattern as duplicateClip: a failed copy is uninitialised and null is returned,
        // while the input storyboard is left as it was.
        if (storyboard.duplicate(copy) != 0) {
            copy.unInit();
        } else {
            result = copy;
        }
        return result;
    }

    public static QClip createClip(String path, QEngine engine) {
        QClip clip = new QClip();
        // Wraps the path in a type-0 media source, the kind getSourcePath and getTrimmedClipModels
        // read back as a file path.
        if (clip.init(engine, new QMediaSource(0, false, path)) != 0) {
            return null;
        }
        return clip;
    }

    /**
     * Marks the clip with property 12295 = 65537 and sets range 12292 to (0, duration), returning
     * the length actually stored; a null clip gives 0. Example: duration 0 for a GIF whose
     * animated frame info reports 1200 stores and returns 1200.
     */
    public static int setImageClipDuration(QClip clip, String path, int duration) {
        if (clip != null) {
            clip.setProperty(12295, 65537);
            QRange range = new QRange();
            range.set(0, 0);
            if (duration == 0 && MediaFileUtils.isGifFile(path)) {
                // The GIF lookup runs only when no duration was given, and uses the shared engine
                // from EngineHolder at a fixed 480x480 size.
                QStyle.QAnimatedFrameTemplateInfo info = QUtils.getAnimatedFrameInfo(EngineHolder.getInstance().getEngine(), path, new QSize(480, 480));
                if (info != null) {
                    duration = info.duration;
                }
            }
            // Falls back to 3000 ms when no duration is known.
            range.set(1, duration <= 0 ? 3000 : duration);
            clip.setProperty(12292, range);
            return range.get(1);
        }
        return 0;
    }

    /**
     * Imports one file as a clip. Images get a duration of end minus start; videos are opened,
     * duplicated, and the opened clip is uninitialised so only the copy survives. Videos wider
     * than tall get 12321 true, others false, and a positive rotation is stored.
     * ProjectClipUtils.onClipAdded is called before the clip is returned.
     */
    public static QClip createImportedClip(ProjectItem projectItem, String path, EngineHolder engineHolder, ClipRangeInfo rangeInfo, float volume) {
        if (!TextUtils.isEmpty(path) && engineHolder != null && rangeInfo != null) {
            QEngine engine = engineHolder.getEngine();
            if (ImageUtils.checkSourceFile(path, engine) != 0) {
                return null;
            }
            if (projectItem == null) {
                return null;
            }
            boolean isImage = MediaFileUtils.isImageType(MediaFileUtils.getFileType(path));
            QClip clip;
            if (isImage) {
                clip = createClip(path, engine);
                // With start and end both -1 the duration is 0, so setImageClipDuration falls back
                // to its default length.
                setImageClipDuration(clip, path, rangeInfo.getEndPos() - rangeInfo.getStartPos());
            } else {
                QClip sourceClip = createClip(path, engine);
                if (sourceClip != null) {
                    clip = duplicateClip(sourceClip);
                    sourceClip.unInit();
                } else {
                    clip = null;
                }
            }
            if (clip == null) {
                // The project's clip counter is decremented only when clip creation fails here;
                // earlier returns for a bad file or a null projectItem leave it unchanged.
                projectItem.projectData.iPrjClipCount--;
                return null;
            }
            QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
            if (videoInfo != null && !isImage) {
                if (videoInfo.get(3) <= videoInfo.get(4)) {
                    clip.setProperty(12321, Boolean.FALSE);
                } else {
                    clip.setProperty(12321, Boolean.TRUE);
                }
            }
            if (rangeInfo.getRotation() > 0) {
                clip.setProperty(12315, rangeInfo.getRotation());
            }
            int length = rangeInfo.getEndPos() - rangeInfo.getStartPos();
            // The trim range and volume are written only when both ends are known; e.g. start 1000
            // and end 4000 give range (1000, 3000) in 12318.
            if (rangeInfo.getStartPos() != -1 && rangeInfo.getEndPos() != -1) {
                QRange range = new QRange();
                range.set(0, rangeInfo.getStartPos());
                range.set(1, length);
                clip.setProperty(12318, range);
                clip.setProperty(12293, volume);
            }
            ProjectClipUtils.onClipAdded(projectItem.clipList, projectItem.clipIndex);
            return clip;
        }
        return null;
    }

    /**
     * Builds a two-element scene from two trimmed files: each element is a new storyboard holding
     * one clip cut by its raw range. Both data clips then get range (0, shorter real duration) and
     * are written back again, so the two elements play for the same length. Any failure, a
     * zero-length trim or a zero duration returns null; success sets 12321 true.
     */
    public static QSceneClip createSceneClip(QEngine engine, VeMSize size, long templateId, TrimedClipItemDataModel model,
            TrimedClipItemDataModel model1) {
        if (engine != null && size != null && templateId > 0L && model != null && model1 != null
                && UrlUtils.isValidPath(model.mRawFilePath) && UrlUtils.isValidPath(model1.mRawFilePath)) {
            QSceneClip sceneClip = new QSceneClip();
            QMediaSource source = new QMediaSource(0, false, model.mRawFilePath);
            QMediaSource source1 = new QMediaSource(0, false, model1.mRawFilePath);
            QSize qSize = new QSize();
            qSize.mWidth = size.width;
            qSize.mHeight = size.height;
            if (sceneClip.init(engine, templateId, qSize) != 0) {
                return null;
            }
            QStoryboard storyboard = new QStoryboard();
            if (storyboard.init(engine, null) != 0) {
                return null;
            }
            QClip clip = new QClip();
            if (clip.init(engine, source) != 0) {
                return null;
            }
            VeRange rawRange = model.mVeRangeInRawVideo;
            if (rawRange != null) {
                // A trim range of zero length is rejected before the clip is used; a null range
                // keeps the whole file.
                if (rawRange.getmTimeLength() == 0) {
                    return null;
                }
                clip.setProperty(12318,
                        new QRange(model.mVeRangeInRawVideo.getmPosition(), model.mVeRangeInRawVideo.getmTimeLength()));
            }
            int realVideoDuration;
            try {
                realVideoDuration = clip.getRealVideoDuration();
            } catch (Exception e) {
                e.printStackTrace();
                realVideoDuration = 0;
            }
            if (storyboard.insertClip(clip, 0) != 0) {
                return null;
            }
            if (sceneClip.setElementSource(0, storyboard) != 0) {
                return null;
            }
            QStoryboard storyboard1 = new QStoryboard();
            if (storyboard1.init(engine, null) != 0) {
                return null;
            }
            QClip clip1 = new QClip();
            if (clip1.init(engine, source1) != 0) {
                return null;
            }
            if (model1.mVeRangeInRawVideo != null) {
                if (model1.mVeRangeInRawVideo.getmTimeLength() == 0) {
                    return null;
                }
                clip1.setProperty(12318,
                        new QRange(model1.mVeRangeInRawVideo.getmPosition(), model1.mVeRangeInRawVideo.getmTimeLength()));
            }
            int realVideoDuration1;
            try {
                realVideoDuration1 = clip1.getRealVideoDuration();
            } catch (Exception e) {
                e.printStackTrace();
                realVideoDuration1 = 0;
            }
            // The shorter clip sets the length for both; e.g. real durations 8000 and 5000 give
            // range (0, 5000) on each element.
            if (realVideoDuration1 < realVideoDuration) {
                realVideoDuration = realVideoDuration1;
            }
            if (storyboard1.insertClip(clip1, 0) != 0) {
                return null;
            }
            if (sceneClip.setElementSource(1, storyboard1) != 0) {
                return null;
            }
            if (realVideoDuration == 0) {
                return null;
            }
            // The same QRange object is given to both data clips, and each storyboard is written
            // back to the scene after its range changes.
            QRange range = new QRange(0, realVideoDuration);
            storyboard.getDataClip().setProperty(12292, range);
            if (sceneClip.setElementSource(0, storyboard) != 0) {
                return null;
            }
            storyboard1.getDataClip().setProperty(12292, range);
            if (sceneClip.setElementSource(1, storyboard1) != 0) {
                return null;
            }
            sceneClip.setProperty(12321, Boolean.TRUE);
            return sceneClip;
        }
        return null;
    }

    public static boolean replaceElementSource(QEngine engine, QSceneClip sceneClip, int elementIndex, TrimedClipItemDataModel model) {
        if (model != null) {
            String path;
            // An export path, when present, wins over the raw file path.
            if (TextUtils.isEmpty(model.mExportPath)) {
                path = model.mRawFilePath;
            } else {
                path = model.mExportPath;
            }
            if (sceneClip != null && elementIndex >= 0 && UrlUtils.isValidPath(path)) {
                QStoryboard storyboard = new QStoryboard();
                if (sceneClip.getElementSource(elementIndex, storyboard) == 0) {
                    QMediaSource source = new QMediaSource(0, false, path);
                    QClip clip = new QClip();
                    if (clip.init(engine, source) == 0) {
                        // The element's storyboard is emptied and refilled with a single new clip.
                        storyboard.removeAllClip();
                        // With bCrop set, a non-square video gets the square crop rect from
                        // ImageUtils; square video and a missing video info, where both sizes are
                        // 0, are left uncropped.
                        if (model.bCrop) {
                            QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
                            int width;
                            int height;
                            if (videoInfo != null) {
                                width = videoInfo.get(3);
                                height = videoInfo.get(4);
                            } else {
                                height = 0;
                                width = 0;
                            }
                            if (width != height) {
                                QRect rect = ImageUtils.getSquareCropRect(width, height);
                                if (rect != null) {
                                    clip.setProperty(12314, rect);
                                }
                            }
                        }
                        VeRange rawRange = model.mVeRangeInRawVideo;
                        if (rawRange != null) {
                            if (rawRange.getmTimeLength() == 0) {
                                return false;
                            }
                            clip.setProperty(12318,
                                    new QRange(model.mVeRangeInRawVideo.getmPosition(),
                                    model.mVeRangeInRawVideo.getmTimeLength()));
                        }
                        storyboard.insertClip(clip, 0);
                        int realVideoDuration = clip.getRealVideoDuration();
                        // The storyboard is written back once before the stream size is applied
                        // and again at the end, after its range has been set.
                        sceneClip.setElementSource(elementIndex, storyboard);
                        QEffectOps.applyStreamSize(storyboard, ImageUtils.getStreamSize(storyboard.getDataClip()));
                        QStoryboard otherStoryboard = new QStoryboard();
                        int otherIndex;
                        // Any index other than 0 pairs with element 0; e.g. index 1 pairs with 0
                        // and index 0 with 1, so the scene is handled as two elements.
                        if (elementIndex == 0) {
                            otherIndex = 1;
                        } else {
                            otherIndex = 0;
                        }
                        if (sceneClip.getElementSource(otherIndex, otherStoryboard) == 0 && otherStoryboard.getClipCount() > 0) {
                            QClip otherClip = otherStoryboard.getClip(0);
                            if (otherClip != null) {
                                int otherDuration = otherClip.getRealVideoDuration();
                                // The shorter of the two real durations becomes the shared length;
                                // e.g. 6000 for the new clip and 4000 for the other gives (0,
                                // 4000) on both.
                                if (otherDuration < realVideoDuration) {
                                    realVideoDuration = otherDuration;
                                }
                                if (realVideoDuration == 0) {
                                    return false;
                                }
                                QRange range = new QRange(0, realVideoDuration);
                                QClip dataClip = otherStoryboard.getDataClip();
                                if (dataClip != null) {
                                    dataClip.setProperty(12292, range);
                                }
                                sceneClip.setElementSource(otherIndex, otherStoryboard);
                            }
                        }
                        // If the other element could not be read, the new element keeps its own
                        // real duration as its range.
                        QClip dataClip = storyboard.getDataClip();
                        if (dataClip != null) {
                            if (realVideoDuration == 0) {
                                return false;
                            }
                            dataClip.setProperty(12292, new QRange(0, realVideoDuration));
                        }
                        sceneClip.setElementSource(elementIndex, storyboard);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Deprecated
    public static float getFitScale(QClip clip, VeMSize size) {
        if (clip != null && size != null) {
            VeMSize clipSize = getCroppedVideoSize(clip);
            if (clipSize == null) {
                return 1.0F;
            }
            VeMSize fitSize = SizeUtils.getFitSize(clipSize, size);
            float ratio = clipSize.width * 1.0F / clipSize.height;
            int width = size.width;
            int height = size.height;
            float length;
            int fitLength;
            if (ratio >= width * 1.0F / height) {
                length = height * 1.0F;
                fitLength = fitSize.height;
            } else {
                length = width * 1.0F;
                fitLength = fitSize.width;
            }
            return length / fitLength;
        }
        return 1.0F;
    }

    /**
     * Creates a type-one effect in the given group at the layer id from EffectDefaults, inserts
     * it, then sets template path 4103; if the path is rejected the effect is removed again. The
     * range (0, -1) covers the whole clip and its result is not checked. Returns 0 on success and
     * 1 otherwise.
     */
    public static int addFxFilterEffect(QClip clip, String path, QEngine engine, int group) {
        if (clip != null && engine != null && !TextUtils.isEmpty(path)) {
            QEffect effect = new QEffect();
            if (effect.create(engine, 1, 1, group, EffectDefaults.fxFilterLayerId.floatValue()) != 0) {
                return 1;
            }
            if (clip.insertEffect(effect) != 0) {
                return 1;
            }
            if (effect.setProperty(4103, path) != 0) {
                clip.removeEffect(effect);
                return 1;
            }
            effect.setProperty(4098, new QRange(0, -1));
            return 0;
        }
        return 1;
    }

    /**
     * Same steps as addFxFilterEffect; only the layer id, taken from EffectDefaults.filterLayerId,
     * differs.
     */
    public static int addFilterEffect(QClip clip, String path, QEngine engine, int group) {
        if (clip != null && engine != null && !TextUtils.isEmpty(path)) {
            QEffect effect = new QEffect();
            if (effect.create(engine, 1, 1, group, EffectDefaults.filterLayerId.floatValue()) != 0) {
                return 1;
            }
            if (clip.insertEffect(effect) != 0) {
                return 1;
            }
            if (effect.setProperty(4103, path) != 0) {
                clip.removeEffect(effect);
                return 1;
            }
            effect.setProperty(4098, new QRange(0, -1));
            return 0;
        }
        return 1;
    }

    /**
     * Creates a group-two effect at model.layerId, inserts it, stores uniqueId in 4302 and sets
     * 4210 true both before and after insertion, then places it by group. Returns 0 on success and
     * 1 on any failure, removing and destroying the effect when a step after insertion fails.
     */
    public static int addGroupTwoEffectWithId(String uniqueId, QClip clip, QEngine engine, EffectDataModel model, int group, Rect rect, VeMSize size) {
        if (clip != null && engine != null && model != null && !TextUtils.isEmpty(model.getEffectPath())) {
            QEffect effect = new QEffect();
            int create;
            if (3 != group && 35 != group) {
                create = effect.create(engine, 2, 2, group, model.layerId);
            } else if (ConstantHelper.isSimpleTemplate(model.getTemplatePath())) {
                create = effect.create(engine, 2, 2, group, model.layerId);
            } else {
                // For groups 3 and 35 whose template is not simple, bubble template info is read
                // for the current locale's language at 480x480.
                QBubbleTemplateInfo info = ConstantHelper.getBubbleTemplateInfo(engine, model.getEffectPath(), ConstantHelper.getLanguageId(LocaleConfig.currentLocale), 480, 480);
                create = info != null && info.mVersion >= 196608 ? effect.create(engine, 2, 2, group, model.layerId)
                        : effect.create(engine, 2, 2, group, model.layerId);
            }
            if (create != 0) {
                return 1;
            }
            // Groups 3, 8 and 20, the shared pool of getMaxValueForTypes, get property 4313 set to
            // 1 before insertion.
            if (group == 3 || group == 8 || group == 20) {
                effect.setProperty(4313, 1);
            }
            Boolean enabled = Boolean.TRUE;
            if (effect.setProperty(4210, enabled) != 0) {
                effect.destory();
                return 1;
            }
            if (clip.insertEffect(effect) != 0) {
                return 1;
            }
            if (effect.setProperty(4302, uniqueId) != 0) {
                clip.removeEffect(effect);
                effect.destory();
                return 1;
            }
            int result = effect.setProperty(4210, enabled);
            if (result != 0) {
                clip.removeEffect(effect);
                effect.destory();
                return 1;
            }
            // Groups 3 and 35 are placed with updateTextRegion, groups 8, 20, 30, 40 and 50 with
            // updateStickerRegion; any other group keeps the 4210 result.
            if (3 != group && 35 != group) {
                if (8 == group || 30 == group || 40 == group || 20 == group || 50 == group) {
                    result = EffectUtils.updateStickerRegion(effect, model, rect, size, 0);
                }
            } else {
                result = EffectUtils.updateTextRegion(effect, model, rect, size, 0);
            }
            // The region is set from rect even when the region update failed; the failure is
            // reported only afterwards.
            EffectUtils.setEffectRegion(effect, rect);
            if (result != 0) {
                return 1;
            }
            return 0;
        }
        return 1;
    }

    public static int addGroupTwoEffect(QClip clip, QEngine engine, EffectDataModel model, int group, Rect rect, VeMSize size) {
        // Same as addGroupTwoEffectWithId with an empty unique id.
        return addGroupTwoEffectWithId("", clip, engine, model, group, rect, size);
    }

    public static int addTextEffectWithId(String uniqueId, QClip clip, QEngine engine, EffectDataModel model, Rect rect, VeMSize size) {
        // Places the effect above the existing ones when no layer is set.
        if (Float.compare(model.layerId, 0.0005F) < 0) {
            model.layerId = getMaxValueForTypes(clip, 3, 1000.0F) + 0.0005F;
        }
        return addGroupTwoEffectWithId(uniqueId, clip, engine, model, 3, rect, size);
    }

    public static int addTextEffect(QClip clip, QEngine engine, EffectDataModel model, Rect rect, VeMSize size) {
        // Same as addTextEffectWithId with an empty unique id.
        return addTextEffectWithId("", clip, engine, model, rect, size);
    }

    public static boolean isMuteFlagSet(QClip clip) {
        if (clip != null) {
            // Property 12300 read as Boolean; a null clip or missing value gives false.
            Object property = clip.getProperty(12300);
            if (property == null) {
                return false;
            }
            return (Boolean) property;
        }
        return false;
    }

    /**
     * The arguments are (index, group), the reverse of getGroupTwoEffect's (group, index). The
     * effect is destroyed only after the clip accepts its removal; the engine code is returned,
     * and a missing effect gives 0.
     */
    public static int removeGroupTwoEffect(QClip clip, int index, int group) {
        QEffect effect = getGroupTwoEffect(clip, group, index);
        if (effect != null) {
            int result = clip.removeEffect(effect);
            if (result == 0) {
                effect.destory();
            }
            return result;
        }
        return 0;
    }

    public static int insertEffectAboveGroupFour(int i, String uniqueId, QClip clip, QEffect effect) {
        if (effect == null) {
            return 1;
        }
        // The layer is worked out before insertion so the new effect is not counted in its own
        // maximum; e.g. no group 4 effects give 2.0 + 0.0005 = 2.0005.
        float layerId = getMaxEffectValue(clip, 4, 2.0F) + 0.0005F;
        // Only the insertion failure destroys the effect; later steps report 1 with the effect
        // already in the clip.
        if (clip.insertEffect(effect) != 0) {
            effect.destory();
            return 1;
        }
        if (effect.setProperty(4100, Float.valueOf(layerId)) != 0) {
            return 1;
        }
        if (effect.setProperty(4302, uniqueId) != 0) {
            effect.destory();
            return 1;
        }
        return 0;
    }

    public static int insertEffectAboveGroupOne(QStoryboard storyboard, int clipIndex, EffectItemModel model, QClip clip, QEffect effect) {
        if (effect == null) {
            return 1;
        }
        // Same order as insertEffectAboveGroupFour but over group 1 with a floor of 4.0; e.g. an
        // empty group gives 4.0005.
        float layerId = getMaxEffectValue(clip, 1, 4.0F) + 0.0005F;
        if (clip.insertEffect(effect) != 0) {
            effect.destory();
            return 1;
        }
        if (effect.setProperty(4100, Float.valueOf(layerId)) != 0) {
            return 1;
        }
        if (effect.setProperty(4302, model.getUniqueId()) != 0) {
            effect.destory();
            return 1;
        }
        // Once the id is set, QEffectOps refreshes the storyboard's effect data for this clip
        // index, the model's effect range and its group type.
        QEffectOps.refreshEffectData(storyboard, clipIndex, model.getEffectRange(), model.groupType);
        return 0;
    }

    public static int insertEffectWithRegion(int group, String uniqueId, QClip clip, QEffect effect, EffectDataModel model, Rect rect, VeMSize size) {
        if (effect == null) {
            return 1;
        }
        // Order is insert, unique id, region, then layer id from the model; the region is updated
        // only for group 3 (text) or groups 8 and 20 (sticker), and other groups keep the 4302
        // result.
        if (clip.insertEffect(effect) != 0) {
            return 1;
        }
        int result = effect.setProperty(4302, uniqueId);
        if (result != 0) {
            return 1;
        }
        if (group == 3) {
            result = EffectUtils.updateTextRegion(effect, model, rect, size, 0);
        } else if (group == 20 || group == 8) {
            result = EffectUtils.updateStickerRegion(effect, model, rect, size, 0);
        }
        if (result != 0) {
            return 1;
        }
        if (effect.setProperty(4100, Float.valueOf(model.layerId)) != 0) {
            return 1;
        }
        return 0;
    }

    @Deprecated
    public static boolean isSameMaterial(MaterialClip clip, MaterialClip other) {
        // Two materials match when both are non-null and share file path and index; the range is
        // not compared.
        return clip != null && other != null && TextUtils.equals(clip.getFilePath(), other.getFilePath()) && clip.getIndex() == other.getIndex();
    }

    public static boolean isSameMaterialAndRange(MaterialClip clip, MaterialClip other) {
        boolean same = false;
        // Adds range equality to isSameMaterial: both ranges null count as equal, and otherwise
        // VeRange.equals decides.
        if (clip != null && other != null) {
            boolean sameRange = clip.getRange() == null && other.getRange() == null
                    || clip.getRange() != null && clip.getRange().equals(other.getRange());
            if (TextUtils.equals(clip.getFilePath(), other.getFilePath()) && clip.getIndex() == other.getIndex() && sameRange) {
                same = true;
            }
        }
        return same;
    }

    /**
     * Shifts position by offset and returns the first title whose default range holds that time:
     * start at or before it, and either a limit at or after it or a negative length meaning
     * open-ended. Example: position 3500 and offset 1000 give time 2500, matching a title at 2000
     * whose getLimitValue is 3000. A time before 0 or no match gives -1.
     */
    public static int findTitleIndex(QCover cover, int position, int offset) {
        if (cover != null) {
            int titleCount = cover.getTitleCount();
            int time = position - offset;
            if (titleCount > 0 && time >= 0) {
                for (int i = 0; i < titleCount; i++) {
                    VeRange range = ConstantHelper.getTitleRange(cover.getTitleDefaultInfo(i, ConstantHelper.getLanguageId(LocaleConfig.currentLocale)));
                    if (range.getmPosition() <= time && (range.getLimitValue() >= time || range.getmTimeLength() < 0)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
}
