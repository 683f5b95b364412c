/*
 * Serializable bundle of export options for a compose job, accessed through its public fields
 * directly; toString prints every field under the label ExportParams.
 */
package com.dordeno.mobile.component.localcompose;

import java.io.Serializable;

/**
 * 合成导出参数
 */
public class ComposeParams implements Serializable {
    // 导出视频为正常视频
    public static final int VIDEO_EXP_TYPE_NORMAL = 0;
    // 导出视频为720P的视频
    public static final int VIDEO_EXP_TYPE_720P = 1;
    // 导出视频为1080P的视频
    public static final int VIDEO_EXP_TYPE_1080P = 2;
    /**
     * Codes 3 and 4 continue the export type sequence after 1080P. expType is a plain int, so
     * nothing restricts it to these five values.
     */
    public static final int VIDEO_EXP_TYPE_2KHD = 3;
    public static final int VIDEO_EXP_TYPE_4KHD = 4;
    // 合成导出后地址
    public String outputPath;
    // 导出类型，默认 NORMAL
    public int expType = VIDEO_EXP_TYPE_NORMAL;
    // 导出的是否Gif 否
    public boolean isGif = false;
    // 导出的是否Webp 否
    public boolean isWebp = false;
    // 视频合成H265优先，默认为false
    public boolean isH265First = false;
    // 软编 (默认false) true:软编 false:硬编
    public boolean isSoftwareCodec;
    public float videoBitrateScales=1f;
    //自定义码率
    public int customBitrate=-1;
    //自定义FPS
    public int customFps = -1;

    @Override
    public String toString() {
        return "ExportParams{" +
                "outputPath='" + outputPath + '\'' +
                ", expType=" + expType +
                ", isGif=" + isGif +
                ", isWebp=" + isWebp +
                ", isH265First=" + isH265First +
                ", isSoftwareCodec=" + isSoftwareCodec +
                ", videoBitrateScales="+videoBitrateScales +
                ", customBitrate="+customBitrate +
                ", customFps="+customFps +
                '}';
    }

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * set of fields stays compatible.
     */
    private static final long serialVersionUID = 4603373161882089772L;
}
