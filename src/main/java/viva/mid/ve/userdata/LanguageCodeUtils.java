/*
 * Chooses a long language code from an export's first, split and pair flags and the active locale
 * string, or returns a caller-supplied custom code. getLanguageCode filters the export state, and
 * resolveLanguageCode picks among six constants. isSpecialLanguageCode recognises exactly the four
 * codes that resolveLanguageCode returns when the split flag holds.
 */
package viva.mid.ve.userdata;

import android.text.TextUtils;

import app.mid.ve.model.export.ExportParams;

/**
 * 语言标记转化<br>
 */

public class LanguageCodeUtils {
    private static final boolean ENABLE_FLAG = true;
    /**
     * Public and mutable; while it is false, getLanguageCode returns 0 for every input.
     */
    public static boolean ENABLE_LANGUAGE_CODES = ENABLE_FLAG;

    /**
     * 非中文默认
     */
    public static final long CODE_DEFAULT = 5404319552844595202L;

    /**
     * 非中文，首次且分割
     */
    public static final long CODE_VARIANT_PAIR = 5404319552844595211L;

    /**
     * 分割
     */
    public static final long CODE_VARIANT = 5404319552844595216L;

    /**
     * 中文，首次、分割且成对
     */
    public static final long CODE_ZH_PAIR = 5404319552844595210L;

    /**
     * 中文默认
     */
    public static final long CODE_ZH_DEFAULT = 5404319552844595201L;

    /**
     * 中文，首次且分割
     */
    public static final long CODE_ZH_ALT = 5404319552844595220L;

    public static final long CODE_EXTRA_A = 5404425105960861701L;

    public static final long CODE_EXTRA_B = 5404425105960861705L;

    /**
     * 根据多种信息返回语言标识
     *
     * @param exportConfig
     * @param activeLanguage
     * @return
     */
    public static Long getLanguageCode(ExportParams exportConfig, String activeLanguage) {
        if (ENABLE_LANGUAGE_CODES) {
            // 用户自定义标志
            if (exportConfig != null && exportConfig.isFirst && exportConfig.customCode > 0) {
                // A positive custom code wins only on the first module; a custom code on a later
                // module falls through to the flag logic.
                return exportConfig.customCode;
            } else {
                // 是否是第一模块
                boolean isFirstId = exportConfig == null || exportConfig.isFirst;
                // 是否是分割点
                boolean isSplitId = (exportConfig != null && exportConfig.isSplit)
                        && !TextUtils.isEmpty(exportConfig.splitKey);
                // This is the same test as isFirstId || isSplitId, so a non-first export without a
                // usable split (isSplit false or an empty splitKey) gets 0.
                if ((exportConfig == null || exportConfig.isFirst || isSplitId)) {
                    // 是否成对
                    boolean isPairId = exportConfig != null && exportConfig.isPair;
                    // Example: a null config with "en_US" counts as first and not split, giving
                    // CODE_DEFAULT; a non-first split export with "zh_CN" gives CODE_VARIANT.
                    return resolveLanguageCode(isFirstId, isSplitId, isPairId, activeLanguage);
                }
            }
        }
        return 0L;
    }

    /**
     * 返回语言标记
     *
     * @param isFirstId      是否是首次裁剪得到的id
     * @param isSplitId      是否是碰触点打断的id
     * @param isPairId       是否是成对打断使用
     * @param activeLanguage 当前语言区域
     * @return
     */
    private static long resolveLanguageCode(boolean isFirstId, boolean isSplitId, boolean isPairId,
                                            String activeLanguage) {
        // Chinese is detected only by the case-sensitive prefix "zh_", so "zh" or "zh-CN" follow
        // the non-Chinese branch, where the pair flag is ignored.
        if (TextUtils.isEmpty(activeLanguage) || !activeLanguage.startsWith("zh_")) {
            // 非中文
            if (isFirstId && isSplitId) {
                return CODE_VARIANT_PAIR;
            } else if (isSplitId) {
                return CODE_VARIANT;
            } else {
                return CODE_DEFAULT;
            }
        } else {
            // 中文
            if (isFirstId && isSplitId) {
                if (isPairId) {
                    // 成对打断使用
                    return CODE_ZH_PAIR;
                } else {
                    return CODE_ZH_ALT;
                }
            } else if (isSplitId) {
                // A split that is not first returns CODE_VARIANT for both language branches.
                return CODE_VARIANT;
            } else {
                return CODE_ZH_DEFAULT;
            }
        }
    }

    /**
     * 是否是特殊语言标识
     *
     * @param LanguageCode
     * @return
     */
    public static boolean isSpecialLanguageCode(long LanguageCode) {
        return LanguageCode == CODE_ZH_PAIR || LanguageCode == CODE_VARIANT ||
                LanguageCode == CODE_ZH_ALT || LanguageCode == CODE_VARIANT_PAIR;
    }
}
