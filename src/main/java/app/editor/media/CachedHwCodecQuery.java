/*
 * Answers the engine's hardware codec questions from comma-separated lists that
 * HwCodecUtil.cacheHwCodecCap stores in KeyValueStore. Each query reads one list, splits it on
 * commas and parses the entry at the given index. An empty cache, an index outside the list or an
 * unparsable entry yields the default: 2 decoders, no encoder support, import format 0. The
 * encoder query also copies its answer into shared preferences.
 */
package app.editor.media;

import android.text.TextUtils;

import app.asset.KeyValueStore;
import app.core.base.context.AppContext;
import app.log.Logger;
import app.utils.SpUtils;

import jallarix.engine.base.IQHWCodecQuery;

public class CachedHwCodecQuery implements IQHWCodecQuery {
    private static final String TAG = "MyQHWCodecQuery";

    public static final String HWDEC_COUNTS_KEY = "pref_key_hwdec_counts";
    public static final String HWENC_CAP_KEY = "pref_key_hwenc_cap";
    public static final String IMPORT_FORMATS_KEY = "pref_key_import_formats";
    public static final String GPU_TYPE_KEY = "pref_key_gpu_type";
    public static final String SEPARATOR = ",";

    @Override
    public int getMAXHWDecCount(int iGPUType) {
        int decCount = 2;
        KeyValueStore kvStore = KeyValueStore.getInstance();
        String cacheResult = kvStore.getString(HWDEC_COUNTS_KEY, "");
        if (!TextUtils.isEmpty(cacheResult)) {
            String[] values = cacheResult.split(SEPARATOR);
            if (iGPUType < 0 || iGPUType >= values.length) {
                return decCount;
            }

            String value = values[iGPUType];
            try {
                // Trimming is required because cached lists look like " 2, 3, 4 " after the
                // brackets are blanked, so splitting yields entries such as " 3" that
                // Integer.valueOf would reject.
                decCount = Integer.valueOf(value.trim());
                Logger.debug(TAG, "cacheResult=" + cacheResult + ";decCount=" + decCount + ";index=" + iGPUType);
            } catch (Exception e) {
                decCount = 2;
            }
        }

        return decCount;
    }

    @Override
    public boolean queryHWEncCap(int iHWType) {
        boolean nbEncFlag = false;
        KeyValueStore kvStore = KeyValueStore.getInstance();
        String cacheResult = kvStore.getString(HWENC_CAP_KEY, "");
        if (!TextUtils.isEmpty(cacheResult)) {
            String[] values = cacheResult.split(SEPARATOR);
            if (iHWType < 0 || iHWType >= values.length) {
                return nbEncFlag;
            }

            String value = values[iHWType];
            try {
                // Boolean.valueOf does not throw here; any entry other than "true" in any letter
                // case becomes false.
                nbEncFlag = Boolean.valueOf(value.trim());
                Logger.debug(TAG, "cacheResult=" + cacheResult + ";bEncFlag=" + nbEncFlag + ";index=" + iHWType);

                // Reached only for an in-range index, so an empty cache or an out-of-range type
                // leaves the stored preference unchanged.
                SpUtils.putBoolean(AppContext.getContext(), "sp_key_is_support_hw", nbEncFlag);
            } catch (Exception e) {
                nbEncFlag = false;
            }
        }
        return nbEncFlag;
    }

    @Override
    public int queryVideoImportFormat(int imFormatType) {
        int iformat = 0;

        KeyValueStore kvStore = KeyValueStore.getInstance();
        String cacheResult = kvStore.getString(IMPORT_FORMATS_KEY, "");
        if (!TextUtils.isEmpty(cacheResult)) {
            String[] values = cacheResult.split(SEPARATOR);
            if (imFormatType < 0 || imFormatType >= values.length) {
                return iformat;
            }

            String value = values[imFormatType];
            try {
                // A parse failure here is printed and falls back to 0, while the decoder query
                // falls back silently to 2.
                iformat = Integer.valueOf(value.trim());
                Logger.debug(TAG, "cacheResult=" + cacheResult + ";iformat=" + iformat + ";index=" + imFormatType);
            } catch (Exception e) {
                e.printStackTrace();
                iformat = 0;
            }
        }

        return iformat;
    }

    @Override
    public boolean getBetaTestedFlag() {
        return false;
    }
}
