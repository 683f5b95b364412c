/*
 * Each report method calls the static report with a fixed event name and key, so every event
 * carries one value plus the editor type and the open type. getInstance builds one shared object
 * lazily under the class lock.
 */
package app.editor.tool.module.lib.sticker.report;

import app.apkinfo.Analytics;
import app.core.base.context.AppContext;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import java.util.HashMap;

/**
 * Behaviour events of the sticker tab of the editor.
 */
public class StickerReporter {
    private static StickerReporter instance;

    public static synchronized StickerReporter getInstance() {
        if (instance == null) {
            instance = new StickerReporter();
        }
        return instance;
    }

    public void reportAction(String action, EditorType editorType, IEditorService.OpenType openType) {
        report("Sticker_Operation", "action", action, editorType, openType);
    }

    public void reportExposure(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        report("Sticker_Exposure", "ttid", ttid, editorType, openType);
    }

    public void reportSelect(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        report("Sticker_Select", "ttid", ttid, editorType, openType);
    }

    public void reportDownloaded(String ttid, EditorType editorType, IEditorService.OpenType openType) {
        report("Sticker_Download_Success", "ttid", ttid, editorType, openType);
    }

    public void reportDownloadFailed(String ttid, String errorMessage, EditorType editorType, IEditorService.OpenType openType) {
        // The value joins the id and the message with a colon: ttid 12 with message timeout gives
        // "12:timeout".
        report("Sticker_Download_Failed", "ttid", ttid + ":" + errorMessage, editorType, openType);
    }

    /** One behaviour event of an editor tab: the value under key, with the editor and open type. */
    public static void report(String event, String key, String value, EditorType editorType, IEditorService.OpenType openType) {
        XYUserBehaviorService service = Analytics.getBehaviorService();
        // Without a behaviour service the event is dropped silently and nothing is queued.
        if (service == null) {
            return;
        }
        // A fresh map is made per event, so reports never share entries.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        // String.valueOf turns a null editor type or open type into the text "null" instead of
        // throwing.
        map.put("editorType", String.valueOf(editorType));
        map.put("openType", String.valueOf(openType));
        service.onKVEvent(AppContext.getContext(), event, map);
    }
}
