/*
 * Declares the export service contract: callers start a general export or a slideshow export with
 * an ExportParams, can cancel it, and read or set the exporting, double-exporting and uploading
 * flags plus the name of the project being uploaded. ExportParams carries everything an export
 * needs: output path and URL, watermark paths and ids, mention lists, description, topic, privacy
 * state, edit type, export type, optional output size and whether to save a draft. The interface
 * declares no call order and holds no state of its own.
 */
package com.lorlavia.mobile.tools.service;

import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.engine.ExportType;

import java.util.ArrayList;
import java.util.List;

public interface IEditorExportService extends IBaseKeepProguardService {

    class UserBehaviorKeys {
        public static final String EVENT_VIDEO_EXPORT_START_V1_5_0 = "Video_Export_Start_V1_5_0";
        public static final String EVENT_VIDEO_EXPORT_RESULT_V1_5_0 = "Video_Export_Result_V1_5_0";
        public static final String EVENT_USE_HW_V2_6_1 = "event_use_hw_v2_6_1";

    }

    /**
     * Plain mutable holder with public fields; the three mention lists start empty rather than
     * null, expType starts as ExportType.normal and isSaveDraft starts true.
     */
    class ExportParams {
        /**
         * Non-static inner class, so an instance needs an enclosing ExportParams, e.g. params.new
         * ExportSize(); exportSize itself stays null until assigned.
         */
        public class ExportSize {
            public int width;
            public int height;
        }

        public static final String HAS_USE_THEME = "has_use_theme";
        public String exportPath;
        public String exportUrl;
        public String endWaterMarkPath;
        public String firstWaterMarkPath;
        public final static int TYPE_POST_VIDEO_PUBLIC = 0;      // 普通状态发布
        public final static int TYPE_POST_VIDEO_PRIVATE = 1;    // 私密状态发布
        @Deprecated
        public long lWaterMarkID = 0;
        public String digitalWMDeviceId;
        public String digitalWMUserId;
        public String digitalWMProductId = "54";//数字水印产品号
        public EditorExportListener editorExportListener;
        public List<Integer> atUserId = new ArrayList<>();//发布@人id
        public List<String> atUsername = new ArrayList<>();
        public List<Long> atVideoId = new ArrayList<>();//发布@人时所传的视频pid
        public String desc;//发布描述文本
        public String hashTag;//话题
        /**
         * Holds one of the TYPE_POST_VIDEO_* values; its default of 0 equals
         * TYPE_POST_VIDEO_PUBLIC.
         */
        public int privateState;//私密状态
        public boolean isVideoUseTheme;
        public int editType;//编辑类型
        public ExportType expType = ExportType.normal;
        public ExportSize exportSize;//导出宽高
        public boolean isSaveDraft = true;
    }

    void setExportListener(EditorExportListener listener);

    /**
     * 通用导出
     *
     * @param params 导出参数
     */
    void startExport(ExportParams params);

    /**
     * 幻灯片导出
     *
     * @param params 导出参数
     */
    void startSlideExport(ExportParams params);

    void cancelExport();


    boolean isDoubleExporting();

    boolean isExporting();

    boolean isUploading();

    void setUploading(boolean uploading);

    boolean isUploadingOrExporting();

    String getCurrentUploadingProject();
    void setCurrentUploadingProject(String currentUploadingProject);

    void setDoubleExporting(boolean doubleExport);

    void setExporting(boolean exporting);
}
