/*
 * Holds app start time and version fields; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.dordeno.mobile.component.utils.runtime;

import androidx.annotation.Keep;

@Keep
public class AppRuntimeModel {
    public long startTime;
    public long versionCode;
    public String versionName;
}
