/*
 * Defines integer codes for AI feature types, inference platforms and accuracy levels, and builds
 * a ModelSuggestInfo from them. The factory method turns the raw AIDeployInfo codes into these
 * constants. Each code is distinct only within its own group, so an accuracy code and a platform
 * code can share a value.
 */
package com.dordeno.mobile.component.common;

public class AIConstants {
    //AI功能类型
    public static final int AI_TYPE_SEGMENT = 0;  //人像分割
    public static final int AI_TYPE_CROP = 1;   //关键点扣像
    public static final int AI_TYPE_FACE = 2;   //人脸检测关键点
    public static final int AI_TYPE_FACEATTR = 3; //人脸属性
    public static final int AI_TYPE_CLS = 4;  //图像智能分类
    public static final int AI_TYPE_CARTOON = 5; //卡通化
    public static final int AI_TYPE_SEG_HEAD = 6; //头部分割
    public static final int AI_TYPE_SEG_CLOTH = 7; //服装分割
    public static final int AI_TYPE_CARTOON4V = 8; //视频-快照卡通化
    public static final int AI_TYPE_SKELETON = 9; //视频-骨骼点提取

    //平台类型
    public static final int PLATFORM_TYPE_MNN = 0;
    public static final int PLATFORM_TYPE_TNN = 1;
    public static final int PLATFORM_TYPE_COREML = 2;
    public static final int PLATFORM_TYPE_XYDRIVE = 3;
    public static final int PLATFORM_TYPE_SNPE = 4;

    //精度类型
    public static final int ACCURACY_TYPE_LOW = 0;
    public static final int ACCURACY_TYPE_NORMAL = 1;
    public static final int ACCURACY_TYPE_HIGH = 2;

    //创建ModelSuggestInfo，默认属性是MNN and NORMAL
    public static ModelSuggestInfo createModelSuggestInfo(int aiType, AIDeployInfo aiDeployInfo, String dftModelVersion, String modelVersion) {
        ModelSuggestInfo suggestInfo = new ModelSuggestInfo(aiType);
        suggestInfo.dftAccuracyType = ACCURACY_TYPE_NORMAL;
        suggestInfo.dftPlatformType = PLATFORM_TYPE_MNN;
        suggestInfo.dftModelVersion = dftModelVersion;
        suggestInfo.modelVersion = modelVersion;
        if (aiDeployInfo != null) {
            if (aiDeployInfo.precision == 1) {
                suggestInfo.accuracyType = ACCURACY_TYPE_HIGH;
            } else if (aiDeployInfo.precision == 3) {
                suggestInfo.accuracyType = ACCURACY_TYPE_LOW;
            } else {
                suggestInfo.accuracyType = ACCURACY_TYPE_NORMAL;
            }
            if (aiDeployInfo.frameType == 2) {
                suggestInfo.platformType = PLATFORM_TYPE_SNPE;
            } else {
                suggestInfo.platformType = PLATFORM_TYPE_MNN;
            }
        } else {
            suggestInfo.accuracyType = ACCURACY_TYPE_NORMAL;
            suggestInfo.platformType = PLATFORM_TYPE_MNN;
        }
        return suggestInfo;
    }
}
