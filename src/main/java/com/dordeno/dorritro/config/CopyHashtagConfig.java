/*
 * Supplies hashtag texts to copy in different places, read from remote config under a key chosen
 * by build mode. getRemoteValue falls back to an all-null instance, and each getter replaces null
 * with a fallback, so the getters never return null.
 */
package com.dordeno.dorritro.config;

import androidx.annotation.NonNull;

import app.remoteconfig.RemoteConfigManager;

import app.utils.BuildConfig;

import java.io.Serializable;

public class CopyHashtagConfig  implements Serializable {
    private String copyValue;

    private String shareCopyValue;

    private String insFeedCopyValue;

    private String exportCopyValue;

    public static CopyHashtagConfig defaultValue() {
        return new CopyHashtagConfig();
    }

    @NonNull
    public static CopyHashtagConfig getRemoteValue() {
        CopyHashtagConfig copyHashtagConfig = RemoteConfigManager
                .getInstance()
                .getObject(getKey(), CopyHashtagConfig.class);
        return copyHashtagConfig == null ? defaultValue() : copyHashtagConfig;
    }

    /**
     * Only the general copy value has a non-empty fallback hashtag; the share, feed and export
     * getters fall back to an empty string.
     */
    public String getCopyValue() {
        return copyValue == null ? "#mAstapp" : copyValue;
    }

    public String getExportCopyValue() {
        return exportCopyValue == null ? "" : exportCopyValue;
    }

    public String getInsFeedCopyValue() {
        return insFeedCopyValue == null ? "" : insFeedCopyValue;
    }

    public String getShareCopyValue() {
        return shareCopyValue == null ? "" : shareCopyValue;
    }

    /**
     * Debug and test builds read the debug key and all other builds the release key, so the two
     * sets of remote values stay apart.
     */
    private static String getKey(){
        return BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE ? "debug_copy_hashtag_v_1_2_1" : "RELEASE_COPY_HASHTAG_V_1_2_1";
    }

    public void setCopyValue(String copyValue) {
        this.copyValue = copyValue;
    }

    public void setShareCopyValue(String shareCopyValue) {
        this.shareCopyValue = shareCopyValue;
    }

    public void setInsFeedCopyValue(String insFeedCopyValue) {
        this.insFeedCopyValue = insFeedCopyValue;
    }

    public void setExportCopyValue(String exportCopyValue) {
        this.exportCopyValue = exportCopyValue;
    }
}
