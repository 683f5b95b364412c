/*
 * Static helpers that drive the video engine for text overlays: they find, insert and remove text
 * effects on a storyboard's data clip, push SubtitleParams into an effect through numbered
 * properties, render a storyboard thumbnail, and run small checks on time ranges, font paths and
 * free storage. Most engine calls return an int where 0 means success, and the helpers keep that
 * convention, stopping at the first failed step with a nonzero code. insertTextEffect creates and
 * inserts the effect before filling its properties, using updateClipTextEffect for group 3 and
 * applyTextEffectProps for group 8; insertTitleEffect is that path with group 3.
 */
package app.overlay.text.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;

import app.asset.AudioConfig;
import app.asset.FileUtils;
import audio.bgm.FrameExtractor;
import app.bitmap.ImageUtils;
import app.editor.common.EffectUtils;
import app.log.Logger;
import app.overlay.text.SubtitleParams;
import app.utils.AspectRatioUtils;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QUserData;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class EditorUtils {

    private static final String TAG = "Editor_utils";

    /**
     * Rounds to the nearest multiple of destAlign, with halves rounding up for non-negative
     * values: value 10 and align 4 give (10+2)/4*4 = 12, and value 9 gives 11/4*4 = 8. A destAlign
     * of 0 or less returns value unchanged.
     */
    public static int alignValue(int value, int destAlign) {
        int destValue = value;
        if (destAlign > 0) {
            destValue = ((value + destAlign / 2) / destAlign) * destAlign;
        }
        return destValue;
    }

    /**
     * A null clip yields null instead of a call; the first lookup argument is always 2.
     */
    public static QEffect getEffectByGroup(QClip clip, int group, int index) {
        return clip != null ? clip.getEffectByGroup(2, group, index) : null;
    }

    /**
     * storyboard must be non-null; a null data clip becomes a null result through
     * getEffectByGroup.
     */
    public static QEffect getEffectFromStoryboard(QStoryboard storyboard, int groupId, int index) {
        return getEffectByGroup(storyboard.getDataClip(), groupId, index);
    }

    /**
     * Returns 0 both after a successful removal and when no effect exists at that group and index,
     * so the result alone cannot tell the two apart. The effect is destroyed only after
     * removeEffect returns 0; on failure it stays in the clip.
     */
    public static int removeEffectAt(QStoryboard storyboard, int groupId, int index) {
        QEffect effect = getEffectFromStoryboard(storyboard, groupId, index);
        if (effect == null) {
            return 0;
        }
        QClip clip = storyboard.getDataClip();
        if (clip == null) {
            return 0;
        }
        int retVal = clip.removeEffect(effect);
        if (retVal == 0) {
            effect.destory();
        }
        return retVal;
    }

    /**
     * Returns 2 for a missing clip or bitmap, 1044482 when the engine throws
     * IllegalArgumentException, and otherwise the engine's own result code.
     */
    public static int getThumbnail(QClip clip, QBitmap bitmap, int position, boolean skipBlackFrame) {
        if (clip == null || bitmap == null) {
            return 2;
        }
        try {
            return clip.getThumbnail(bitmap, position, skipBlackFrame);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "exception:" + e.getMessage());
            return 1044482;
        }
    }


    /**
     * Works on a duplicate of the data clip, so the thumbnail manager is created and destroyed
     * without touching the storyboard's own clip. Returns null after any failed step.
     */
    public static Bitmap createStoryboardThumbnail(QStoryboard storyboard, MSize mSize) {

        QClip clipWork = new QClip();
        QClip clip = storyboard.getDataClip();
        if (clip != null) {
            int retval = clip.duplicate(clipWork);
            // A failed duplicate returns before any thumbnail manager exists, so unInit is the
            // only cleanup needed here.
            if (retval != 0) {
                clipWork.unInit();
                clipWork = null;
                return null;
            }
        }
        // The aligned width and height, not mSize itself, size the thumbnail manager, the engine
        // bitmap and the returned Bitmap, so all three match.
        int width = AspectRatioUtils.alignTo(mSize.width, 4);
        int height = AspectRatioUtils.alignTo(mSize.height, 4);
        int retVal = clipWork.createThumbnailManager(width, height, 65538, false, false);
        // This return comes before the try block, so only unInit runs; destroyThumbnailManager in
        // the finally block is reached only once the manager exists.
        if (retVal != 0) {
            clipWork.unInit();
            return null;
        }

        QBitmap qBitmap = QBitmapFactory.createQBitmapBlank(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
        // The finally block recycles the engine bitmap, destroys the thumbnail manager and
        // uninitialises the duplicate clip on every exit, including the null returns inside the
        // try.
        try {
            retVal = FrameExtractor.getThumbnail(clipWork, qBitmap, 0, true);
            if (retVal != 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Copies the engine's RGB32 pixels into the ARGB_8888 Bitmap, which was created with
            // the same width and height.
            retVal = QAndroidBitmapFactory.transformQBitmapIntoBitmap(qBitmap, bitmap);
            if (retVal != 0) {
                return null;
            }

            return bitmap;
        } finally {
            if (qBitmap != null) {
                qBitmap.recycle();
            }
            clipWork.destroyThumbnailManager();
            clipWork.unInit();
        }
    }

    /**
     * Reads the effect's time range from property 4098 and asks Range.contains2 whether curTime
     * falls in it; a null effect or a missing range gives false.
     */
    public static boolean isTimeInTextRange(int curTime, QEffect clipTextQEffect) {
        if (clipTextQEffect != null) {
            QRange range = (QRange) clipTextQEffect.getProperty(4098);
            if (range != null) {
                Range trimRange = new Range(range.get(0), range.get(1));
                if (trimRange.contains2(curTime)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Requires FileUtils to accept the path as a file path and the font folder path to appear
     * anywhere in it as a substring, not only as a prefix.
     */
    public static boolean isFontPathValid(String filePath) {
        if (FileUtils.isFilePath(filePath)) {
            return filePath.contains(AudioConfig.getFontFolderPath());
        }
        return false;
    }
    /**
     * Configures a style-based effect in this order: style file source, time range, rect, stream
     * size, angle and both flip flags. A failed step returns 1 at once, and properties set before
     * it stay applied.
     */
    public static int applyTextEffectProps(QEffect effect, SubtitleParams params, Rect txtRect, MSize mStreamSize) {
        if (effect == null || params == null) {
            return 1;
        }
        if (effect.setProperty(4104, new QMediaSource(0, false, params.getEffectStylePath())) != 0) {
            return 1;
        }
        int nParam = params.getTextRangeStart();
        int nLen = params.getTextRangeLen();
        if (setTextRangeProperty(effect, params.isApplyInWholeClip(), nParam, nLen) != 0) {
            return 1;
        }
        effect.setProperty(4102, new QRect(txtRect.left, txtRect.top, txtRect.right, txtRect.bottom));
        QPoint stream_size = new QPoint();
        stream_size.x = mStreamSize.width;
        stream_size.y = mStreamSize.height;
        if (effect.setProperty(4110, stream_size) != 0) {
            return 1;
        }
        if (effect.setProperty(4121, params.getAngle()) != 0) {
            return 1;
        }
        if (effect.setProperty(4122, params.isHorFlip()) != 0) {
            return 1;
        }
        if (effect.setProperty(4123, params.isVerFlip()) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds a bubble text source from params and pushes it together with the range, rect, stream
     * size, animation flag and user data. Unlike applyTextEffectProps it has no null check on
     * params, so params must be non-null.
     */
    public static int updateClipTextEffect(QEffect effect, SubtitleParams params, Rect txtRect, MSize mStreamSize) {
        if (effect == null) {
            return 1;
        }

        int nParam = params.getTextRangeStart();
        int nLen = params.getTextRangeLen();
        Logger.debug(TAG, "updateClipTextEffect textRangeStart=" + nParam + ";textRangeLen=" + nLen);
        if (setTextRangeProperty(effect, params.isApplyInWholeClip(), nParam, nLen) != 0) {
            return 1;
        }

        QRect textRect = new QRect(txtRect.left, txtRect.top, txtRect.right, txtRect.bottom);
        effect.setProperty(4102, textRect);

        QPoint stream_size = new QPoint();
        stream_size.x = mStreamSize.width;
        stream_size.y = mStreamSize.height;
        if (effect.setProperty(4110, stream_size) != 0) {
            return 1;
        }

        // The anchor point is the integer centre of the rect: left 100 and right 301 give x = 200.
        QPoint pos = new QPoint((textRect.left + textRect.right) / 2, (textRect.top + textRect.bottom) / 2);
        int txtColor = params.getTxtColor();
        float angle = params.getAngle();
        String fontName = params.getFontPath();
        long templateID = params.getTemplateId();
        String strText = params.getTxtContent();
        QBubbleTextSource textSource = new QBubbleTextSource(txtColor, false, false, angle, pos, textRect, 100, txtColor, strText, templateID, fontName);
        textSource.horizontalReversal = params.isHorFlip();
        textSource.verticalReversal = params.isVerFlip();
        textSource.textAlignment = params.getTextAlignment();

        // Any ShadowInfo turns the extra effect on; when its shadow flag is off, a zero radius,
        // color and offsets are sent instead of the stored values.
        if (params.getShadowInfo() != null) {
            QBubbleTextSource.QTextExtraEffect teeff = textSource.new QTextExtraEffect();
            teeff.enableEffect = true;
            if (params.getShadowInfo().isShadowEnabled()) {
                teeff.shadowBlurRadius = params.getShadowInfo().getShadowBlurRadius();
                teeff.shadowColor = params.getShadowInfo().getShadowColor();
                teeff.shadowXShift = params.getShadowInfo().getShadowXShift();
                teeff.shadowYShift = params.getShadowInfo().getShadowYShift();
            } else {
                teeff.shadowBlurRadius = 0.0F;
                teeff.shadowColor = 0;
                teeff.shadowXShift = 0.0F;
                teeff.shadowYShift = 0.0F;
            }
            textSource.tee = teeff;
        }
        if (effect.setProperty(4104, new QMediaSource(2, true, textSource)) != 0) {
            return 1;
        }

        // The engine flag is the inverse of animOn.
        if (effect.setProperty(4126, !params.isAnimOn()) != 0) {
            return 1;
        }

        // Written last; the user data holds the whole-clip flag followed by the raw text bytes, as
        // built by setTextUserData.
        if (setTextUserData(params.isApplyInWholeClip(), strText, effect) != 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Places the title in group 3 at layer id EffectUtils.maxEffectProperty(clip, 3, 1000.0F) plus
     * 0.0001, so a result of 1000.0 gives 1000.0001.
     */
    public static int insertTitleEffect(QClip clip, QEngine engine, SubtitleParams params, Rect txtRect, MSize mStreamSize) {
        return insertTextEffect(clip, engine, params, 3, EffectUtils.maxEffectProperty(clip, 3, 1000.0F) + 1.0E-4F, txtRect, mStreamSize);
    }

    /**
     * The effect is inserted into the clip before its properties are filled, so if filling fails
     * it returns 1 and the effect stays in the clip. A groupId other than 3 or 8 sets no
     * properties and returns 0 after a successful insert.
     */
    public static int insertTextEffect(QClip clip, QEngine engine, SubtitleParams params, int groupId, float layerId, Rect txtRect, MSize mStreamSize) {
        if (clip == null || engine == null) {
            return 1;
        }

        int retVal;
        QEffect effect = new QEffect();
        // Template sub type 1 creates the effect with type 1, any other sub type with type 2; the
        // remaining create arguments are the same.
        if (isTemplateSubTypeOne(params.getTemplateId())) {
            retVal = effect.create(engine, 1, 2, groupId, layerId);
        } else {
            retVal = effect.create(engine, 2, 2, groupId, layerId);
        }
        if (retVal != 0) {
            return 1;
        }

        retVal = clip.insertEffect(effect);
        if (retVal != 0) {
            return 1;
        }

        // the properties to set depend on the effect group
        if (groupId == 3) {
            retVal = updateClipTextEffect(effect, params, txtRect, mStreamSize);
        } else if (groupId == 8) {
            retVal = applyTextEffectProps(effect, params, txtRect, mStreamSize);
        }

        if (retVal != 0) {
            return 1;
        }

        return 0;
    }

    public static boolean isTemplateSubTypeOne(long ltid) {
        return QStyle.QTemplateIDUtils.getTemplateSubType(ltid) == 1;
    }

    /**
     * Whole-clip mode sends QRange(0, -1) and ignores start and duration; otherwise they go in as
     * given, so 500 and 1500 become QRange(500, 1500).
     */
    public static int setTextRangeProperty(QEffect effect, boolean isApplyEntireClip, int textRangeStart, int textDuration) {
        return effect.setProperty(4098, isApplyEntireClip ? new QRange(0, -1) : new QRange(textRangeStart, textDuration));
    }

    /**
     * Packs a flag byte and the text into a user-data block one byte longer than the text: for
     * "Hi" the block has 3 bytes, the flag then 'H' and 'i'. strText must be non-null, and
     * getBytes uses the platform default charset. Returns the setProperty result code.
     */
    public static int setTextUserData(boolean isApplyEntireClip, String strText, QEffect effect) {
        int ret = -1;
        byte[] bySrcData = strText.getBytes();
        QUserData subtitleUserData = new QUserData(bySrcData.length + 1);
        byte[] byDesData = subtitleUserData.getUserData();
        if (subtitleUserData.getUserDataLength() > 0) {
            // first byte flags whole-clip use, followed by the text bytes
            byDesData[0] = (byte) (isApplyEntireClip ? 1 : 0);
            for (int i = 1; i < subtitleUserData.getUserDataLength(); i++) {
                byDesData[i] = bySrcData[i - 1];
            }
        }
        ret = effect.setProperty(4101, subtitleUserData);
        return ret;
    }

    /**
     * Returns false only when external storage is mounted and has less than 50 MiB (52,428,800
     * bytes) free; with no mounted storage it returns true.
     */
    public static boolean isStorageEnough() {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            final File sdExt = Environment.getExternalStorageDirectory();
            long availSize = ImageUtils.getAvailableSpace(sdExt);

            if (availSize < 50 * 1024 * 1024) {
                return false;
            }
        }
        return true;
    }
    /**
     * Copies the engine range's two values in order into an app Range; a null input gives null.
     */
    public static Range toRange(QRange range) {
        if (range != null) {
            int startTime = range.get(0);
            int endTime = range.get(1);
            return new Range(startTime, endTime);
        }
        return null;
    }
}
