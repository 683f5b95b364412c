/*
 * Caches hardware codec capabilities that the engine reads from a config file, and computes export
 * frame sizes. cacheHwCodecCap writes comma-separated lists into KeyValueStore, tagged with the
 * app version, and CachedHwCodecQuery later parses them by index; isHwCacheValid decides when that
 * refresh is skipped. getExportSize picks a size from the user's export pixel preference via
 * fitSize, which rounds to multiples of 4, then rounds again to multiples of 16.
 */
package app.editor.media;

import android.text.TextUtils;

import app.asset.AudioConfig;
import app.asset.CodecConfig;
import app.asset.KeyValueStore;
import app.core.base.context.AppContext;
import app.editor.common.AppVersionUtils;
import app.utils.SpUtils;

import audio.bgm.ExportParams;

import com.privatra.jallarix.common.MSize;

import java.nio.charset.Charset;
import java.util.Arrays;

import jallarix.engine.base.QUtils;

public class HwCodecUtil {

    private static final String CACHE_VERSION_KEY = "HW_PARAMS_CACHE_VERSION";
    // hw info
    public static final String HW_CODEC_CAP_PATH = "ini/hw_codec_cap.xml";

    /**
     * Refreshes the cache when forced, or when the cached data was written by another app version
     * or lacks decoder counts. The return value is true in every case, including when the engine
     * query fails.
     */
    public static boolean cacheHwCodecCap(boolean force) {
        KeyValueStore kvStore = KeyValueStore.getInstance();
        if (force || !isHwCacheValid()) {
            int[] iHW_DecCount = new int[25];
            boolean[] bHW_EncCap = new boolean[5];
            byte[] bGPUType = new byte[32];
            int[] iLength = new int[1];
            int[] iImportFormatCount = new int[8];
            boolean[] bBetaTestedFlag = new boolean[1];
            // The engine fills the output arrays. Only a result of 0 writes the cache, so a failed
            // query keeps whatever was stored before.
            if (QUtils.getHWCodecCap(AudioConfig.basePath + HW_CODEC_CAP_PATH, iHW_DecCount, bHW_EncCap, iImportFormatCount, bGPUType, iLength, bBetaTestedFlag) == 0) {
                String decCountStr = Arrays.toString(iHW_DecCount);
                String hwEncCapStr = Arrays.toString(bHW_EncCap);
                String importFormatStr = Arrays.toString(iImportFormatCount);
                String betaTestedStr = Arrays.toString(bBetaTestedFlag);

                // Blanking the brackets turns "[2, 3]" into " 2, 3 ", the form CachedHwCodecQuery
                // splits on commas and trims.
                String hwDecCount = decCountStr.replace('[', ' ');
                hwDecCount = hwDecCount.replace(']', ' ');
                String hwEncFlag = hwEncCapStr.replace('[', ' ');
                hwEncFlag = hwEncFlag.replace(']', ' ');
                String importFormats = importFormatStr.replace('[', ' ');
                importFormats = importFormats.replace(']', ' ');
                String betaTested = betaTestedStr.replace('[', ' ');
                betaTested = betaTested.replace(']', ' ');
                // Only the first iLength[0] bytes of the GPU type buffer hold text, decoded as
                // UTF-8.
                String type = new String(bGPUType, 0, iLength[0], Charset.forName("UTF-8"));

                kvStore.putString(CachedHwCodecQuery.HWDEC_COUNTS_KEY, hwDecCount);
                kvStore.putString(CachedHwCodecQuery.HWENC_CAP_KEY, hwEncFlag);
                kvStore.putString(CachedHwCodecQuery.GPU_TYPE_KEY, type);
                kvStore.putString(CachedHwCodecQuery.IMPORT_FORMATS_KEY, importFormats);
                // Stored last, so isHwCacheValid accepts this cache only for the version that
                // wrote it.
                kvStore.putString(CACHE_VERSION_KEY, AppVersionUtils.getVersionName(AppContext.getContext()));
            }
        }
        return true;
    }

    public static MSize alignSizeTo16(MSize size) {
        if (null != size) {
            size.width = alignValue(size.width, 16);
            size.height = alignValue(size.height, 16);
        }
        return size;
    }

    public static int alignValue(int srcValue, int destAlign) {
        if (destAlign > 0) {
            // Rounds to the nearest multiple, with halves going up: alignValue(360, 16) is (360 +
            // 8) / 16 * 16 = 368, and alignValue(100, 16) is 108 / 16 * 16 = 96.
            return ((srcValue + destAlign / 2) / destAlign) * destAlign;
        } else {
            return srcValue;
        }
    }

    /**
     * This modifies exportParams.outputSize in place when it is 368x640 or 640x368. It returns null when
     * that size is null.
     */
    public static MSize getExportSize(ExportParams exportParams) {

        MSize size = exportParams.outputSize;
        if (null == size) {
            return null;
        }

        // 368宽的尺寸按360处理
        if (size.width == 368 && size.height == 640) {
            size.width = 360;
            size.height = 640;
        } else if (size.height == 368 && size.width == 640) {
            size.width = 640;
            size.height = 360;
        }

        // The bounding box is a square of the stored export pixel value, 480 by default. Worked
        // through: 640x368 becomes 640x360, fitSize with 480x480 gives 852x480, and 16-alignment
        // gives 848x480.
        int exportPixel = SpUtils.getInt(AppContext.getContext(), "sp_key_export_p", 480);
        MSize hdSize = new MSize(exportPixel, exportPixel);
        final MSize streamSize = fitStreamSize(size, hdSize);
        alignSizeTo16(streamSize);
        return streamSize;
    }

    public static int getEncodeMaxSize() {
        int maxEncodeSize = 512;
        // The limit is 1024 only when the pref_encode flag is set and CodecConfig reports
        // JellyBean MR2 or later; otherwise it is 512.
        if (KeyValueStore.getInstance().getBoolean("pref_encode", false) && CodecConfig.isJellyBeanMr2OrLater) {
            maxEncodeSize = 1024;
        }
        return maxEncodeSize;
    }

    /**
     * @param originSize      原始宽高
     * @param boundingBoxRes 目标矩形大小
     * @return 图片length按比例fit到目标矩形内
     */
    public static MSize fitSize(MSize originSize, MSize boundingBoxRes) {
        if (null == originSize || null == boundingBoxRes) {
            return null;
        }
        if (originSize.width <= 0 || originSize.height <= 0) {
            return null;
        }
        if (boundingBoxRes.width <= 0 || boundingBoxRes.height <= 0) {
            return null;
        }

        // The side with the smaller ratio is scaled to the box and the other side keeps the aspect
        // ratio, so the result covers the box rather than fitting inside it. For 640x360 in
        // 480x480 the ratios are 1.33 and 0.75, so height is 480 and width is 640 / 0.75 = 853,
        // aligned to 852.
        float widthRatio = originSize.width * 1.0f / boundingBoxRes.width;
        float heightRatio = originSize.height * 1.0f / boundingBoxRes.height;
        int targetWidth = boundingBoxRes.width;
        int targetHeight = boundingBoxRes.height;
        if (widthRatio > heightRatio) {
            // 宽比例更大，按高度比例计算宽
            targetWidth = (int) (originSize.width / heightRatio);
        } else {
            // 否则按宽度比例计算高
            targetHeight = (int) (originSize.height / widthRatio);
        }

        // 宽高按4对齐
        targetWidth = alignValue(targetWidth, 4);
        targetHeight = alignValue(targetHeight, 4);
        return new MSize(targetWidth, targetHeight);
    }

    public static MSize fitStreamSize(MSize originSize, MSize boundingBoxRes) {
        return fitSize(originSize, boundingBoxRes);
    }

    private static boolean isHwCacheValid() {
        KeyValueStore kvStore = KeyValueStore.getInstance();
        String cacheVer = kvStore.getString(CACHE_VERSION_KEY, "");
        String currentVer = AppVersionUtils.getVersionName(AppContext.getContext());
        if (!currentVer.equals(cacheVer)) {
            return false;
        }

        String cacheResult = kvStore.getString(CachedHwCodecQuery.HWDEC_COUNTS_KEY, "");
        return !TextUtils.isEmpty(cacheResult);
    }

    public static boolean isHdSupported(EngineManager engineManager) {
        if (engineManager == null) {
            return false;
        }
        // Any nonzero engine result counts as HD support.
        return QUtils.IsSupportHD(engineManager.getEngine()) != 0;
    }
}
