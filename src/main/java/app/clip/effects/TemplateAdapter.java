/*
 * Answers the engine's lookups between template paths, numeric template ids and template files.
 * getTemplateID resolves a path through TemplateEditorBridge, falls back to a hex id taken from
 * the file name of asset paths, and reports .xyt lookups to the engine's template callback.
 * getTemplateFile redirects ids through idMap and asks that callback for the template name.
 */
package app.clip.effects;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import java.util.HashMap;

import jallarix.engine.base.IQTemplateAdapter;

import app.engine.EditTemplateListener;
import app.engine.EngineManager;
import app.engine.template.store.TemplateManager;
import app.log.Logger;
import viva.mid.ve.userdata.UrlUtils;

public class TemplateAdapter implements IQTemplateAdapter {

    /**
     * Each row is a from id and a to id. The constructor loads the rows into idMap, so
     * getTemplateFile looks up the second id when given the first.
     */
    private static final Long[][] templateIdTable = {
            {216172782113783858L, 216172782113783867L},
            {216172782113783862L, 216172782113783868L},
            {216172782113783866L, 216172782113783869L},
            {288230376151711847L, 288230376151711852L},
            {288230376151711842L, 288230376151711854L},
            {288230376151711850L, 288230376151711851L},
    };
    public static TemplateManager sharedManager;
    private final LongSparseArray<Long> idMap;

    public TemplateAdapter() {
        idMap = new LongSparseArray<>();
        for (Long[] idMapping : templateIdTable) {
            idMap.put(idMapping[0/* from id */], idMapping[1/* to id */]);
        }
    }

    private long parseHexId(String path) {
        long templateIdLong;
        String templateIdRaw = UrlUtils.getFileName(path);
        String templateIdHex = templateIdRaw;
        try {
            // Every "0x" is removed before base-16 parsing. For example, a file name "0x1A"
            // becomes "1A", giving 26. Any failure yields 0.
            templateIdLong = Long.parseLong(templateIdHex.replaceAll("0x", ""), 16);
        } catch (Throwable th) {
            templateIdLong = 0L;
        }
        return templateIdLong;
    }

    @Override
    public long getTemplateID(String path) {
        // A null path returns -1, the same value the bridge result is checked against below.
        if (null == path) {
            return -1L;
        }

        long ret = TemplateEditorBridge.getTemplateId(path);
        if (-1 == ret) {
            // Only .xyt paths get the fallback and the report. Other unresolved paths return -1.
            if (path.contains(".xyt")) {
                EditTemplateListener templateListener = EngineManager.getInstance().getTemplateCallback();
                // Asset paths notify the callback as downloaded, then take their id from the hex
                // file name. Other .xyt paths keep -1.
                if (path.startsWith("assets_android://")) {
                    templateListener.onTemplateDownloaded(path);
                    ret = parseHexId(path);
                }
                // The report carries whatever ret now holds: -1, 0 or the parsed id.
                HashMap<String, String> mapInfo = new HashMap<>();
                mapInfo.put("path", path);
                mapInfo.put("templateID", "" + ret);
                templateListener.onTemplateInfo("DEV_EVENT_Get_Templateid_For_Engine", mapInfo);
            }
        }
        Logger.debug("QTemplateAdapter", "-------getTemplateID id:" + ret);
        return ret;
    }

    @Override
    public String getTemplateFile(long templateId) {
        String str;
        // These ids are served by the default template instead.
        if (isBlockedTemplateId(templateId)) {
            templateId = EngineHolder.defaultTemplateId;
        }
        EditTemplateListener templateCallback = EngineManager.getInstance().getTemplateCallback();
        if (templateCallback != null) {
            // An id found in idMap is swapped for its mapped id. Any other id is passed through
            // unchanged as the lookup default.
            String templateNameById = templateCallback.getTemplateNameById(this.idMap.get(templateId, Long.valueOf(templateId)));
            // A null or empty name comes back as null.
            str = TextUtils.isEmpty(templateNameById) ? null : templateNameById;
            Logger.debug("QTemplateAdapter", "-------getTemplateFile path:" + str);
            return str;
        }
        // Without a template callback no name can be resolved, so null is returned.
        str = null;
        Logger.debug("QTemplateAdapter", "-------getTemplateFile path:" + str);
        return str;
    }

    @Override
    public String getTemplateExternalFile(long templateId, int width, int height) {
        return TemplateEditorBridge.getExternalFilePath(templateId, width, height);
    }

    private boolean isBlockedTemplateId(long templateId) {
        return templateId == 504403158265495562L
                || templateId == 504403158265495554L
                || templateId == 504403158265495555L
                || templateId == 504403158265495556L
                || templateId == 504403158265495558L
                || templateId == 504403158265495561L;
    }
}
