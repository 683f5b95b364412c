/*
 * Sends the subtitle tab's analytics events through StickerReporter. Each event is an event name
 * with one keyed value, plus the editor type and the open type. A single lazily created instance
 * is shared by all callers through getInstance.
 */
package com.selterel.garvotia.module.tool.sticker.statistics;

import app.editor.tool.module.lib.sticker.report.StickerReporter;

import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

/**
 * Behaviour events of the subtitle tab of the editor.
 */
public class SubtitleStatistics {
    /**
     * Created on the first getInstance call; because that method is synchronized, two threads
     * can't create two instances.
     */
    private static SubtitleStatistics instance;

    public static synchronized SubtitleStatistics getInstance() {
        if (instance == null) {
            instance = new SubtitleStatistics();
        }
        return instance;
    }

    public void logOperation(String operation, EditorType editorType, IEditorService.OpenType openType) {
        // Keyed by "operation", unlike the other events below, which are all keyed by the
        // template's ttid.
        StickerReporter.report("Subtitle_Operation", "operation", operation, editorType, openType);
    }

    public void logExposure(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        StickerReporter.report("Subtitle_Exposure", "ttid", ttid, editorType, openType);
    }

    public void logPreview(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        StickerReporter.report("Subtitle_Preview", "ttid", ttid, editorType, openType);
    }

    public void logDownloadSuccess(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        // Success and failure use the same ttid key, so the two events can be matched per
        // template.
        StickerReporter.report("Subtitle_Download_Success", "ttid", ttid, editorType, openType);
    }

    public void logDownloadFailed(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        StickerReporter.report("Subtitle_Download_Failed", "ttid", ttid, editorType, openType);
    }
}
