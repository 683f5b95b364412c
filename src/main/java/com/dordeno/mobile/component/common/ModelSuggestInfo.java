/*
 * Holds the default and chosen accuracy, platform and model version for one AI type. The
 * constructor sets only aiType; createModelSuggestInfo fills the rest.
 */
package com.dordeno.mobile.component.common;

public class ModelSuggestInfo {
    //AI功能类型，对应AIConstants
    public int aiType;

    //默认精度，对应AIConstants的ACCURACY_TYPE
    public int dftAccuracyType;
    //精度，对应AIConstants的ACCURACY_TYPE
    public int accuracyType;

    //默认平台，对应AIConstants的PLATFORM_TYPE
    public int dftPlatformType;
    //平台类型，对应AIConstants的PLATFORM_TYPE
    public int platformType;

    //默认模型版本
    public String dftModelVersion;
    //模型版本
    public String modelVersion;

    public ModelSuggestInfo(int aiType) {
        this.aiType = aiType;
    }
}
