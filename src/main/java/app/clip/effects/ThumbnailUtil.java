/*
 * Decodes one frame of an animated file into an Android Bitmap, reusing a single shared QBitmap
 * buffer held in a static BlankBitmapHolder. When the requested area exceeds 921600 pixels, the
 * size is first scaled to fit 720x1280. It is then aligned with AlignUtil to 4 before the buffer
 * is created or resized. release frees the buffer, and the next decode creates a new one.
 */
package app.clip.effects;

import android.graphics.Bitmap;

import app.clip.model2.BlankBitmapHolder;

import viva.mid.ve.userdata.AlignUtil;
import app.log.Logger;
import viva.mid.ve.userdata.SizeHelper;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;

public class ThumbnailUtil {
    /**
     * Created on the first decode, resized on each later one and set back to null by release.
     */
    private static volatile BlankBitmapHolder bitmapHolder;
    private static final String TAG = "XYSDKEffectThumbUtil";

    public ThumbnailUtil() {
    }

    public static Bitmap decodeThumbnail(String fetchFullSizeThumbFilePath, int position, float width, float height, QEngine engine) {
        long mStartTime = System.currentTimeMillis();
        // A zero or negative width or height returns null before the buffer is touched.
        if (width <= 0.0F) {
            return null;
        } else if (height <= 0.0F) {
            return null;
        } else {
            float mt;
            // 921600 is 720 times 1280. For example, 1080x1920 (2073600) is scaled down to fit the
            // 720x1280 boundary, while smaller sizes pass through unchanged.
            if (width * height > 921600.0F) {
                VeMSize boundary = new VeMSize(720, 1280);
                VeMSize scale = SizeHelper.scaleToFit(new VeMSize((int) width, (int) height), boundary);
                mt = (float) scale.width;
                float nt = (float) scale.height;
                width = mt;
                height = nt;
            }

            // The buffer gets this aligned size, not the raw or scaled one.
            mt = (float) AlignUtil.align((int) width, 4);
            float nt = (float) AlignUtil.align((int) height, 4);
            if (bitmapHolder == null) {
                bitmapHolder = new BlankBitmapHolder((int) mt, (int) nt);
            } else {
                bitmapHolder.resize((int) mt, (int) nt);
            }

            QBitmap qBitmap = bitmapHolder.getBitmap();
            if (qBitmap == null) {
                return null;
            } else if (QUtils.getAnimatedFrameBitmap(engine, fetchFullSizeThumbFilePath, position, qBitmap) != 0) {
                return null;
            } else {
                Bitmap frame = QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
                long mFinishTime = System.currentTimeMillis();
                Logger.info("XYSDKEffectThumbUtil", "Robin decode time = " + (mFinishTime - mStartTime));
                return frame;
            }
        }
    }

    /**
     * Does nothing when no buffer exists.
     */
    public static void release() {
        if (bitmapHolder != null) {
            bitmapHolder.recycle();
            bitmapHolder = null;
        }

    }
}
