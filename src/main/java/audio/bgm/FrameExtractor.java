/*
 * Static helpers that sit between the app and the native media engine: they open session streams
 * for clips, pull thumbnails and keyframes into bitmaps, build display contexts that center a
 * stream inside a panel, and format durations as text. Thumbnail extraction follows a fixed order:
 * computeThumbnailSize caps the pixel count, initThumbnailManager creates the clip's thumbnail
 * manager, getThumbnail or getKeyframe fills a QBitmap, and destroyThumbnailManager runs after
 * that fetch whether it succeeds or fails. Engine calls report ints where 0 means success, and
 * these helpers return 2 when required input is missing. No instance state is kept; settings are
 * read from KeyValueStore, CodecConfig and AudioConfig.
 */
package audio.bgm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewParent;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.mediarecorder.engine.PerfBenchmark;

import java.util.Locale;

import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

import app.asset.AudioConfig;
import app.asset.CodecConfig;
import app.asset.KeyValueStore;
import app.editor.common.EditorConstants;
import app.editor.R;
import app.log.Logger;
import app.utils.AspectRatioUtils;

public class FrameExtractor {
    private static final String LOG_TAG = "Utils_LOG";


    /**
     * Does nothing for a null context. Otherwise it broadcasts a pause command to the stock music
     * service action. It then requests AUDIOFOCUS_GAIN_TRANSIENT (2) on STREAM_MUSIC (3) with no
     * listener. Any exception from the focus request is printed and swallowed, so the method never
     * throws from that step.
     */
    public static void pauseMusicPlayback(Context cxt) {
        if (cxt != null) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            cxt.sendBroadcast(intent);
            AudioManager am = (AudioManager) cxt.getSystemService("audio");
            if (am != null) {
                try {
                    am.requestAudioFocus(null, 3, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Index 0 of the engine range becomes the start and index 1 the length. A null input gives
     * null instead of an empty Range.
     */
    public static Range toRange(QRange range) {
        if (range != null) {
            int startPos = range.get(0);
            int length = range.get(1);
            return new Range(startPos, length);
        } else {
            return null;
        }
    }

    /**
     * Upper bound on thumbnail pixels used by computeThumbnailSize; it equals 640*640, so a
     * 640x640 thumbnail still fits.
     */
    private static final int MAX_PIXEL_COUNT = 409600;

    /**
     * Mutates the passed object in place and returns that same object; null passes through. Each
     * side rounds to the nearest multiple of 16. For example, 1080 becomes (1080+8)/16*16 = 1088
     * and 1090 becomes 1088.
     */
    public static MSize alignSizeToMacroBlock(MSize mSize) {
        if (mSize != null) {
            mSize.width = roundToMultiple(mSize.width, 16);
            mSize.height = roundToMultiple(mSize.height, 16);
        }
        return mSize;
    }

    /**
     * Rounds to the nearest multiple, with halves going up. For example, size 100 and align 16
     * give 108/16*16 = 96, while 104 gives 112. A non-positive alignment returns the size
     * unchanged.
     */
    public static int roundToMultiple(int size, int destAlign) {
        return destAlign > 0?(size + destAlign / 2) / destAlign * destAlign:size;
    }

    @Deprecated
    public static synchronized void setActivityFlag(boolean bActivityFinished, Activity act) {
    }

    /**
     * Before opening, resets the clip's range property (key 12292) so it starts at 0 and spans
     * getRealVideoDuration. It then opens stream type 2 with a 0x0 frame size. It returns null
     * when the clip is null, when the property is missing, or when openStream fails.
     */
    public static QSessionStream createClipStream(QClip clip, QDisplayContext dispContext, int decoderType) {
        PerfBenchmark.startBenchmark("OP_Clip_Stream_Create");
        if (clip == null) {
            return null;
        } else {
            Logger.debug("Utils_LOG", "createClipStream decoderType=" + decoderType);
            QRange range = (QRange) clip.getProperty(12292);
            if (range != null) {
                range.set(0, 0);
                range.set(1, clip.getRealVideoDuration());
                clip.setProperty(12292, range);
                return openStream(2, clip, 0, 0, dispContext, decoderType);
            } else {
                PerfBenchmark.endBenchmark("OP_Clip_Stream_Create");
                return null;
            }
        }
    }

    /**
     * Returns 2 for a null clip, a non-positive size, or a missing stream-type property; otherwise
     * it returns the engine's createThumbnailManager result. The requested size is first capped by
     * computeThumbnailSize. If the clip has no video info, both display sides stay 0 and the
     * manager is created at 0x0.
     */
    public static int initThumbnailManager(QClip clip, int iDisplayWidth, int iDisplayHeight, int iResamplemode, boolean bPrimal, boolean bOnlyOriginalClip) {
        if (clip != null && iDisplayWidth > 0 && iDisplayHeight > 0) {
            MSize thumbSize = computeThumbnailSize(iDisplayWidth, iDisplayHeight);
            int width = thumbSize.width;
            int height = thumbSize.height;
            Integer streamType = (Integer) clip.getProperty(12289);
            if (streamType == null) {
                return 2;
            } else {
                boolean bTemplatePip = 2 == streamType.intValue();
                int dispWidth = 0;
                int dispHeight = 0;
                QVideoInfo videoInfo = (QVideoInfo) clip.getProperty(12291);
                if (videoInfo != null) {
                    // Indices 3 and 4 of the video info are used as the source width and height.
                    // Example: a 1920x1080 source with display 1280x720 is capped to 640x360, and
                    // fitRect then returns 640x360.
                    Rect srcRect = new Rect(0, 0, videoInfo.get(3), videoInfo.get(4));
                    Rect dstRect = fitRect(srcRect, new Rect(0, 0, width, height));
                    // For stream type 2 the fitted size is used but never exceeds the source size.
                    // Any other stream type uses the raw source size and ignores the requested
                    // display size.
                    if (bTemplatePip) {
                        dispWidth = Math.min(srcRect.width(), dstRect.width());
                        dispHeight = Math.min(srcRect.height(), dstRect.height());
                    } else {
                        dispWidth = videoInfo.get(3);
                        dispHeight = videoInfo.get(4);
                    }

                    // Rounds the width up to a multiple of 4, for example 642 to 644. The height
                    // relies only on the AspectRatioUtils.align call below.
                    if (dispWidth % 4 != 0) {
                        dispWidth = (dispWidth + 3) / 4 * 4;
                    }
                }

                // bPrimal selects the createThumbnailManager overload. The primal overload also
                // receives the flag itself.
                return bPrimal ? clip.createThumbnailManager(AspectRatioUtils.align(dispWidth, 4), AspectRatioUtils.align(dispHeight, 4), iResamplemode, bPrimal, bOnlyOriginalClip) : clip.createThumbnailManager(AspectRatioUtils.align(dispWidth, 4), AspectRatioUtils.align(dispHeight, 4), iResamplemode, bOnlyOriginalClip);
            }
        } else {
            return 2;
        }
    }

    /**
     * Same as initThumbnailManager, with the resample mode fixed at 65538.
     */
    public static int initThumbnailManagerDefault(QClip clip, int iDisplayWidth, int iDisplayHeight, boolean bPrimal, boolean bOnlyOriginalClip) {
        return initThumbnailManager(clip, iDisplayWidth, iDisplayHeight, 65538, bPrimal, bOnlyOriginalClip);
    }

    /**
     * Returns null when the session or display context is null, or when open returns nonzero. The
     * render target size is the width and height of the context's screen rect. Resample mode and
     * rotation are copied from the context, so the context must already be configured.
     */
    public static QSessionStream openStream(int iStreamType, QSession stream, int iFrameWidth, int iFrameHeight, QDisplayContext dispContext, int decoderType) {
        QSessionStream retStream = null;
        if (stream != null && dispContext != null) {
            QSessionStream result = new QSessionStream();
            QSessionStreamOpenParam openParam = new QSessionStreamOpenParam();
            openParam.mDecoderUsageType = decoderType;
            openParam.mFrameSize.mWidth = iFrameWidth;
            openParam.mFrameSize.mHeight = iFrameHeight;
            QRect rect = dispContext.getScreenRect();
            openParam.mRenderTargetSize.mWidth = rect.right - rect.left;
            openParam.mRenderTargetSize.mHeight = rect.bottom - rect.top;
            openParam.mResampleMode = dispContext.getResampleMode();
            openParam.mRotation = dispContext.getRotation();
            int ret = result.open(iStreamType, stream, openParam);
            if (ret == 0) {
                retStream = result;
            }
        }

        return retStream;
    }

    /**
     * Returns 2 without calling the engine if the clip or bitmap is null or the bitmap is
     * recycled. The decoder mode comes from the preference read in getDecoderMode.
     */
    public static int getKeyframe(QClip clip, QBitmap thumbnailBmp, int iClipTime, boolean bFindBlackFrame) {
        return clip != null && thumbnailBmp != null && !thumbnailBmp.isRecycled() ? clip.getKeyframe(thumbnailBmp, iClipTime, bFindBlackFrame, getDecoderMode()) : 2;
    }

    /**
     * Returns 2 for a null clip or bitmap, or for missing video info. An IllegalArgumentException
     * from the engine is logged and converted to the fixed code 1044482 instead of propagating.
     */
    public static int getThumbnail(QClip clip, QBitmap thumbnailBmp, int iClipTime, boolean bFindBlackFrame) {
        if (clip != null && thumbnailBmp != null) {
            QVideoInfo vi = (QVideoInfo) clip.getProperty(12291);
            if (vi == null) {
                return 2;
            }
            // A time below 0 or above the value at index 5 of the video info falls back to 0. For
            // example, if that value is 60000, a request for 90000 returns the first frame instead
            // of failing.
            if (iClipTime > vi.get(5) || iClipTime < 0) {
                iClipTime = 0;
            }

            try {
                return clip.getThumbnail(thumbnailBmp, iClipTime, bFindBlackFrame);
            } catch (IllegalArgumentException e) {
                Logger.debug("Utils_LOG", "exception:" + e.getMessage());
                return 1044482;
            }
        } else {
            return 2;
        }
    }

    /**
     * Returns a QBitmap when bReturnQBitmap is set, in which case the caller owns and must recycle
     * it. Otherwise it returns an Android Bitmap converted from the QBitmap, and the QBitmap is
     * recycled here. Any failure yields null. The thumbnail manager is destroyed after the
     * getThumbnail call on both outcomes, so the clip can take a later initThumbnailManager.
     */
    public static Object createClipBitmap(QClip clip, int iClipTime, int iWidth, int iHeight, boolean bFindBlackFrame, boolean bReturnQBitmap, int iResamplemode, boolean bPrimal, boolean bOnlyOriginalClip) {
        MSize thumbSize = computeThumbnailSize(iWidth, iHeight);
        int width = thumbSize.width;
        int height = thumbSize.height;
        if (clip == null) {
            return null;
        } else {
            int nRet = initThumbnailManager(clip, width, height, iResamplemode, bPrimal, bOnlyOriginalClip);
            if (nRet != 0) {
                return null;
            } else {
                QBitmap qtmpBitmap = QBitmapFactory.createQBitmapBlank(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
                if (qtmpBitmap == null) {
                    return null;
                } else {
                    nRet = getThumbnail(clip, qtmpBitmap, iClipTime, bFindBlackFrame);
                    if (nRet != 0) {
                        if (!qtmpBitmap.isRecycled()) {
                            qtmpBitmap.recycle();
                        }

                        clip.destroyThumbnailManager();
                        return null;
                    } else {
                        clip.destroyThumbnailManager();
                        if (bReturnQBitmap) {
                            return qtmpBitmap;
                        } else {
                            // The QBitmap is recycled only after conversion, so the conversion
                            // must not depend on it afterwards.
                            Bitmap ret = QAndroidBitmapFactory.createBitmapFromQBitmap(qtmpBitmap, false);
                            if (!qtmpBitmap.isRecycled()) {
                                qtmpBitmap.recycle();
                            }

                            return ret;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null unless all four dimensions are positive. The stream size is fitted into the
     * panel by AspectRatioUtils.getFitSize and then centered. For example, a fitted 1080x608
     * inside a 1080x1920 panel gives left 0 and top (1920-608)/2 = 656. The same rectangle is
     * passed for both rect arguments, together with a fixed resample value of 65537.
     */
    public static QDisplayContext createDisplayContext(MSize mSizePlayerPanel, MSize streamSize, Object surfacehHolderOrSurface) {
        QDisplayContext dispContext = null;
        if (mSizePlayerPanel.width > 0 && mSizePlayerPanel.height > 0 && streamSize.width > 0 && streamSize.height > 0) {
            MSize stretchSize = AspectRatioUtils.getFitSize(streamSize, mSizePlayerPanel);
            int left = (mSizePlayerPanel.width - stretchSize.width) / 2;
            int top = (mSizePlayerPanel.height - stretchSize.height) / 2;
            QRect rect = new QRect(left, top, left + stretchSize.width, top + stretchSize.height);
            dispContext = new QDisplayContext(rect, rect, 0, 0, 0, 65537, 1);
            dispContext.setSurfaceHolder(surfacehHolderOrSurface);
        }

        return dispContext;
    }

    /**
     * Works on a copy of streamSize, so the caller's object is never changed. Returns null unless
     * all four dimensions are positive. renderDegree goes into the fourth constructor argument,
     * where the other builders pass 0.
     */
    public static QDisplayContext createPreviewDisplayContext(MSize mSizePlayerPanel, MSize streamSize, Object surfacehHolderOrSurface, int renderDegree) {
        MSize stretchSize = new MSize(streamSize.width, streamSize.height);
        if (mSizePlayerPanel.width > 0 && mSizePlayerPanel.height > 0 && stretchSize.width > 0 && stretchSize.height > 0) {
            int left;
            int top;
            // This branch applies only when no panel side equals either stream side. The offsets
            // then come from fitSizeToTarget, but the rectangle's width and height are still taken
            // from the unscaled stream size.
            if (mSizePlayerPanel.width != stretchSize.width && mSizePlayerPanel.width != stretchSize.height && mSizePlayerPanel.height != stretchSize.width && mSizePlayerPanel.height != stretchSize.height) {
                MSize playerScreenSize = new MSize(stretchSize.width, stretchSize.height);
                MSize fittedSize = fitSizeToTarget(playerScreenSize, mSizePlayerPanel);
                left = (mSizePlayerPanel.width - fittedSize.width) / 2;
                top = (mSizePlayerPanel.height - fittedSize.height) / 2;
            } else {
                left = (mSizePlayerPanel.width - stretchSize.width) / 2;
                top = (mSizePlayerPanel.height - stretchSize.height) / 2;
            }

            QRect streamRect = new QRect(left, top, left + stretchSize.width, top + stretchSize.height);
            QDisplayContext dispContext = new QDisplayContext(streamRect, streamRect, 0, renderDegree, 0, 65537, 1);
            dispContext.setSurfaceHolder(surfacehHolderOrSurface);
            return dispContext;
        } else {
            return null;
        }
    }

    /**
     * Returns 4 only when the "pref_encode" preference is true (default false) and
     * CodecConfig.isJellyBeanOrLater is set. Every other combination returns 2.
     */
    public static int getDecoderMode() {
        boolean bUse_SW_Decode = !KeyValueStore.getInstance().getBoolean("pref_encode", false);
        return bUse_SW_Decode || !CodecConfig.isJellyBeanOrLater?2:4;
    }

    /**
     * Builds a rectangle at the origin covering exactly width x height, with no fitting.
     * renderTarget takes the last constructor argument, which the panel-based builders fix at 1.
     * Returns null for non-positive sizes.
     */
    public static QDisplayContext createRenderContext(int width, int height, int renderTarget, Object surfacehHolderOrSurface) {
        QDisplayContext dispContext = null;
        if (width > 0 && height > 0) {
            QRect streamRect = new QRect(0, 0, width, height);
            dispContext = new QDisplayContext(streamRect, streamRect, 0, 0, 0, 65537, renderTarget);
            dispContext.setSurfaceHolder(surfacehHolderOrSurface);
        }

        return dispContext;
    }

    /**
     * Same fit-and-center logic as createDisplayContext, but the caller supplies the resample mode
     * instead of the fixed value.
     */
    public static QDisplayContext createResampledDisplayContext(MSize mSizePlayerPanel, MSize streamSize, Object surfacehHolderOrSurface, int resamplemode) {
        QDisplayContext dispContext = null;
        if (mSizePlayerPanel.width > 0 && mSizePlayerPanel.height > 0 && streamSize.width > 0 && streamSize.height > 0) {
            MSize stretchSize = AspectRatioUtils.getFitSize(streamSize, mSizePlayerPanel);
            int left = (mSizePlayerPanel.width - stretchSize.width) / 2;
            int top = (mSizePlayerPanel.height - stretchSize.height) / 2;
            QRect rect = new QRect(left, top, left + stretchSize.width, top + stretchSize.height);
            dispContext = new QDisplayContext(rect, rect, 0, 0, 0, resamplemode, 1);
            dispContext.setSurfaceHolder(surfacehHolderOrSurface);
        }

        return dispContext;
    }

    /**
     * Input is milliseconds truncated to whole seconds, and negatives count as 0. Exact minutes
     * use one minute-unit string. Otherwise a different minute-unit string is followed by the
     * seconds. For example, 125000 gives 125 s, which prints as "2" plus the minutes unit plus "5"
     * plus the seconds unit. Below 60 s only seconds are printed.
     */
    public static String formatDuration(int duration, Resources resources) {
        if (duration < 0) {
            duration = 0;
        }

        int sec = duration / 1000;
        String secondUnit = resources.getString(R.string.jallarix_str_com_second_unit);
        String result;
        if (sec >= 60) {
            int remainder = sec % 60;
            if (remainder == 0) {
                String minutePart = resources.getString(R.string.jallarix_str_com_minute_unit);
                result = String.format(Locale.US, "%d" + minutePart, new Object[]{Integer.valueOf(sec / 60)});
            } else {
                String minutePart = resources.getString(R.string.jallarix_str_com_minutes_unit);
                result = String.format(Locale.US, "%d" + minutePart, new Object[]{Integer.valueOf(sec / 60)}) + String.format(Locale.US, "%d" + secondUnit, new Object[]{Integer.valueOf(remainder)});
            }
        } else {
            result = String.format(Locale.US, "%d" + secondUnit, new Object[]{Integer.valueOf(sec)});
        }

        return result.trim();
    }

    /**
     * Returns rectIn itself when either rectangle is null or has a non-positive side. Otherwise
     * the result has maxRect's size and is centered inside it with its origin at 0,0; maxRect's
     * own offset is ignored.
     */
    public static Rect fitRect(Rect rectIn, Rect maxRect) {
        if (rectIn != null && rectIn.width() > 0 && rectIn.height() > 0 && maxRect != null && maxRect.width() > 0 && maxRect.height() > 0) {
            Rect rectOut = new Rect(0, 0, maxRect.width(), maxRect.height());
            // Aspect ratios are compared by cross-multiplying, so nothing is divided before the
            // branch. The wider input keeps the full max width and gets a scaled height. Example:
            // 1920x1080 into 640x640 gives a height of 1080*640/1920 = 360.
            if (rectIn.width() * maxRect.height() > maxRect.width() * rectIn.height()) {
                rectOut.bottom = rectIn.height() * maxRect.width() / rectIn.width();
            } else {
                rectOut.right = rectIn.width() * maxRect.height() / rectIn.height();
            }

            // Centering splits the leftover space evenly. In the 1920x1080 into 640x640 case,
            // sizeDiffH is 280, so the 360-high result runs from top 140 to bottom 500.
            int sizeDiffW = maxRect.width() - rectOut.width();
            int sizeDiffH = maxRect.height() - rectOut.height();
            rectOut.left += sizeDiffW / 2;
            rectOut.right += sizeDiffW / 2;
            rectOut.top += sizeDiffH / 2;
            rectOut.bottom += sizeDiffH / 2;
            if (rectOut.width() < 2) {
                rectOut.right = 2;
            }

            if (rectOut.height() < 2) {
                rectOut.bottom = 2;
            }

            // Odd sizes grow by one pixel on the right or bottom side only, for example a height
            // of 359 becomes 360. Only right and bottom move here, after centering.
            if (rectOut.width() % 2 != 0) {
                ++rectOut.right;
            }

            if (rectOut.height() % 2 != 0) {
                ++rectOut.bottom;
            }

            return rectOut;
        } else {
            return rectIn;
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative results. For
     * example, 10 dp at a scale of 2.75 gives 27.5 + 0.5, which is 28.
     */
    public static int dpToPx(float dp) {
        return (int) ((double) (dp * EditorConstants.DENSITY_SCALE) + 0.5D);
    }

    /**
     * Divides by 100, so each unit of sec is a tenth of a second when the input is milliseconds.
     * For example, 65432 gives sec 654, printed as "65.4s", and 3723400 gives "01:02:03.4". At
     * 36000 tenths (one hour) and above it switches to hours:minutes:seconds.tenths. If formatting
     * throws, an empty string is returned.
     */
    public static String formatDurationHundredths(int duration) {
        if (duration < 0) {
            duration = 0;
        }

        int sec = duration / 100;
        String temp = "";

        try {
            if (sec >= 36000) {
                temp = String.format(Locale.US, "%02d:%02d:%02d.%1d", new Object[]{Integer.valueOf(sec / 36000), Integer.valueOf(sec % 36000 / 600), Integer.valueOf(sec % 600 / 10), Integer.valueOf(sec % 10)});
            } else {
                temp = String.format(Locale.US, "%02d.%1ds", new Object[]{Integer.valueOf((sec % 36000 / 600 * 60) + sec % 600 / 10), Integer.valueOf(sec % 10)});
            }
        } catch (Exception e) {
            ;
        }

        return temp.trim();
    }

    /**
     * Adding 500 rounds milliseconds to the nearest second. For example, 59600 becomes 60 s and
     * prints " 1:00", which trim turns into "1:00". From 3600 s the format gains an hours field:
     * 3725000 gives "01:02:05".
     */
    public static String formatTimeText(int stvime) {
        if (stvime < 0) {
            stvime = 0;
        }

        stvime += 500;
        int sec = stvime / 1000;
        String temp = "";

        try {
            if (sec >= 3600) {
                temp = String.format(Locale.US, "%02d:%02d:%02d", new Object[]{Integer.valueOf(sec / 3600), Integer.valueOf(sec % 3600/ 60), Integer.valueOf(sec % 60)});
            } else {
                temp = String.format(Locale.US, "%2d:%02d", new Object[]{Integer.valueOf(sec % 3600/ 60), Integer.valueOf(sec % 60)});
            }
        } catch (Exception e) {
            Logger.debug("Utils_LOG", "ex:" + e.getMessage());
        }

        return temp.trim();
    }

    public static int getMaxStoryboardDuration() {
        // A negative configured value is clamped to 0 before it is logged and returned.
        int maxStoryboardDuration = Math.max(0, AudioConfig.maxStoryboardDuration);

        Logger.info("Utils_LOG", "maxStoryboardDuration=" + maxStoryboardDuration);
        return maxStoryboardDuration;
    }

    /**
     * Follows the same manager lifecycle and return rules as createClipBitmap. The differences are
     * that it uses the default resample mode and non-primal manager, a QBitmap backed by a shared
     * Android bitmap, and getKeyframe, which checks for recycling and uses getDecoderMode.
     */
    public static Object createSharedClipBitmap(QClip clip, int iClipTime, int iWidth, int iHeight, boolean bFindBlackFrame, boolean bReturnQBitmap, boolean bOnlyOriginalClip) {
        MSize thumbSize = computeThumbnailSize(iWidth, iHeight);
        int width = thumbSize.width;
        int height = thumbSize.height;
        if (clip == null) {
            return null;
        } else {
            int nRet = initThumbnailManagerDefault(clip, width, height, false, bOnlyOriginalClip);
            if (nRet != 0) {
                return null;
            } else {
                QBitmap qtmpBitmap = QBitmapFactory.createQBitmapShareWithAndroidBitmap(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
                if (qtmpBitmap == null) {
                    return null;
                } else {
                    nRet = getKeyframe(clip, qtmpBitmap, iClipTime, bFindBlackFrame);
                    if (nRet != 0) {
                        if (!qtmpBitmap.isRecycled()) {
                            qtmpBitmap.recycle();
                        }

                        clip.destroyThumbnailManager();
                        return null;
                    } else {
                        clip.destroyThumbnailManager();
                        if (bReturnQBitmap) {
                            return qtmpBitmap;
                        } else {
                            Bitmap ret = QAndroidBitmapFactory.createBitmapFromQBitmap(qtmpBitmap, false);
                            if (!qtmpBitmap.isRecycled()) {
                                qtmpBitmap.recycle();
                            }

                            return ret;
                        }
                    }
                }
            }
        }
    }

    // Divides both sides by a growing factor until the pixel count fits, then aligns each side down to a multiple of 4.
    private static MSize computeThumbnailSize(int iWidth, int iHeight) {
        int diviValue = 1;

        while (true) {
            int thumbWidth = iWidth / diviValue;
            int thumbHeight = iHeight / diviValue;
            // Example: 1920x1080 is 2073600 pixels at divisor 1 and 960x540 = 518400 at divisor 2.
            // At divisor 3 it is 640x360 = 230400, which fits, so 640x360 is returned.
            if (thumbWidth * thumbHeight <= MAX_PIXEL_COUNT) {
                // Shifting right then left by 2 clears the two low bits, so for example 642
                // becomes 640.
                int width = thumbWidth >> 2 << 2;
                int height = thumbHeight >> 2 << 2;
                return new MSize(width, height);
            }

            ++diviValue;
        }
    }

    /**
     * Returns null for null input. The input is passed to getFitSize with its larger side first,
     * then rounded to multiples of 16. Inputs that are not strictly wider than tall have their
     * result swapped back. The target size itself is never swapped.
     */
    public static MSize fitSizeToTarget(MSize sizeInput, MSize sizeTargetMaxSize) {
        if (sizeInput == null) {
            return null;
        } else {
            MSize sizeAS = null;
            boolean bWidthLarger = sizeInput.width > sizeInput.height;
            int inputShortSide = bWidthLarger ? sizeInput.width : sizeInput.height;
            int inputLongSide = bWidthLarger ? sizeInput.height : sizeInput.width;
            sizeAS = AspectRatioUtils.getFitSize(new MSize(inputShortSide, inputLongSide), sizeTargetMaxSize);
            sizeAS = alignSizeToMacroBlock(sizeAS);
            sizeAS = alignSizeToMacroBlock(sizeAS);
            if (!bWidthLarger) {
                int temp = sizeAS.width;
                sizeAS.width = sizeAS.height;
                sizeAS.height = temp;
            }
            return sizeAS;
        }
    }


    /**
     * Adds getTop of the view and of each View ancestor, stopping at the first parent that is not
     * a View. The total is therefore measured from the top of the hierarchy's root container, and
     * it ignores scroll offsets and translations. A null view gives 0.
     */
    public static int getViewTop(View view) {
        if (view != null) {
            int top = view.getTop();
            for (; ; ) {
                ViewParent parent = view.getParent();
                if (null != parent && parent instanceof View) {
                    view = (View) parent;
                    top += view.getTop();
                } else {
                    break;
                }
            }
            return top;
        } else {
            return 0;
        }
    }

    /**
     * Integer division groups the angles. For example, 90 to 179 gives 1 and 270 to 359 gives 3,
     * so 90 and 270 are portrait and 0 and 180 are not. Angles of 360 or more, or negative angles,
     * never match.
     */
    public static boolean isPortraitRotation(int rotation) {
        int rotParam = rotation / 90;
        return rotParam == 1 || rotParam == 3;
    }

    private static final String MUSIC_SERVICE_ACTION = "com.android.music.musicservicecommand";
    private static final String COMMAND_KEY = "command";
    private static final String PAUSE_COMMAND = "pause";
}
