/*
 * Bridges the editor SDK to the app's template store. Install calls and lookups by ttid or path
 * pass straight through to template.manager.TemplateDataService, and this class keeps no state of
 * its own. setTemplateInfoProvider initialises that store with the context. It also hands the
 * store a per-file parser, which asks the SDK's provider for a TemplateInfo and copies part of it
 * into a TemplateParseInfo.
 */
package app.engine.component.modules.template;

import android.content.Context;

import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytExtraInfo;
import com.dordeno.mobile.component.template.model.XytInfo;

import java.util.List;

import template.manager.TemplateParseInfo;
import template.manager.XytInstallCallback;

/**
 * The editor SDK's view of the installed templates. It works on the app's template store
 * (template.manager.TemplateDataService) and turns the SDK's TemplateInfo into the store's
 * parse result.
 */
public class TemplateDataService {

    /**
     * Gives the SDK's reading of one template file. A null result makes the store's parser return
     * null as well.
     */
    public interface TemplateInfoProvider {
        TemplateInfo getTemplateInfo(String path);
    }

    /**
     * Installs these template files (the local set: skipped when this app version already did).
     */
    public static void load(List<String> pathList, XytInstallCallback callback) {
        template.manager.TemplateDataService.installLocal(pathList, callback);
    }

    /**
     * Installs these asset templates whatever was installed before.
     */
    public static void syncAssets(List<String> pathList, XytInstallCallback callback) {
        template.manager.TemplateDataService.installBatch(pathList, FromType.Local, callback);
    }

    public static XytInfo getXytInfo(long ttid) {
        return template.manager.TemplateDataService.getInfo(ttid);
    }

    public static XytInfo getXytInfoByPath(String path) {
        return template.manager.TemplateDataService.getInfoByPath(path);
    }

    public static XytExtraInfo getExtraInfo(long ttid, int subTemplateId, int fileId) {
        return template.manager.TemplateDataService.getExtraInfo(ttid, subTemplateId, fileId);
    }

    public static void setTemplateInfoProvider(Context context, TemplateInfoProvider provider) {
        // This is also the call that initialises the store with the context. The lambda is the
        // parser the store calls with each template file path.
        template.manager.TemplateDataService.init(context, filePath -> {
            TemplateInfo info = provider.getTemplateInfo(filePath);
            if (info == null) {
                return null;
            }
            TemplateParseInfo parseInfo = new TemplateParseInfo();
            // Only these six fields are carried over. The TemplateInfo's filePath, thumbPath,
            // iconPath, size and duration are dropped.
            parseInfo.ttid = info.code;
            parseInfo.templateType = info.type;
            parseInfo.title = info.name;
            parseInfo.extraInfo = info.extra;
            parseInfo.streamWidth = info.width;
            parseInfo.streamHeight = info.height;
            return parseInfo;
        });
    }
}
