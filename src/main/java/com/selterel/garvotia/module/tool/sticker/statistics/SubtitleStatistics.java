package com.selterel.garvotia.module.tool.sticker.statistics;

import app.apkinfo.Analytics;
import app.core.base.context.AppContext;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import java.util.HashMap;

/**
 * Behaviour events of the subtitle tab of the editor.
 */
public class SubtitleStatistics {
    private static SubtitleStatistics instance;

    public static synchronized SubtitleStatistics getInstance() {
        if (instance == null) {
            instance = new SubtitleStatistics();
        }
        return instance;
    }

    public void logOperation(String operation, EditorType editorType, IEditorService.OpenType openType) {
        report("Subtitle_Operation", "operation", operation, editorType, openType);
    }

    public void logExposure(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        report("Subtitle_Exposure", "ttid", ttid, editorType, openType);
    }

    public void logPreview(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        report("Subtitle_Preview", "ttid", ttid, editorType, openType);
    }

    public void logDownloadSuccess(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        report("Subtitle_Download_Success", "ttid", ttid, editorType, openType);
    }

    public void logDownloadFailed(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        report("Subtitle_Download_Failed", "ttid", ttid, editorType, openType);
    }

    private void report(String event, String key, String value, EditorType editorType, IEditorService.OpenType openType) {
        XYUserBehaviorService service = Analytics.getBehaviorService();
        if (service == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        map.put("editorType", String.valueOf(editorType));
        map.put("openType", String.valueOf(openType));
        service.onKVEvent(AppContext.getContext(), event, map);
    }
}
