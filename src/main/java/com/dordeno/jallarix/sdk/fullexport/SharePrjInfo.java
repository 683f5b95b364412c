/*
 * A plain holder that Gson fills from the share info JSON; editorSpecs starts empty, so JSON
 * without that key gives an empty map rather than null.
 */
package com.dordeno.jallarix.sdk.fullexport;

import android.util.ArrayMap;

/**
 * The share info of a shared project archive (SharePrjZipUtil.SHARE_INFO_FILE): its format version
 * and, per clip or material identifier, the operations that are locked (bit flags, SpecUtils).
 */
public class SharePrjInfo {
    public int version;
    public ArrayMap<String, Integer> editorSpecs = new ArrayMap<>();
}
