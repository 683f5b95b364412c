/*
 * Provides static lookups that forward template questions (external asset path, name to id, id to
 * name) to the template callback held by the EngineManager singleton. Each method fetches that
 * callback on every call, so a callback registered or cleared later takes effect right away. When
 * no callback is registered, each method returns a fixed default instead.
 */
package app.clip.effects;

import app.engine.EditTemplateListener;
import app.engine.EngineManager;
import app.log.Logger;

public class TemplateEditorBridge {

    /**
     * 明确用于获取素材路径的方法
     */
    public static String getExternalFilePath(long templateID, int subTemplateID, int fileID) {
        String filePath = "";
        // The callback may be null when none is registered, and the method then returns the empty
        // default path.
        EditTemplateListener callback = EngineManager.getInstance().getTemplateCallback();
        if (callback != null) {
            filePath = callback.getTemplateExternalFile(templateID, subTemplateID, fileID);
        }
        // The log line is written whether or not a callback answered, so an empty filePath in the
        // log shows that no callback was available.
        Logger.log("IEditTemplateListener", "getTemplateExternalFile templateID=" + templateID
                + ",subTemplateID=" + subTemplateID
                + ",fileID=" + fileID + ",filePath=" + filePath);
        return filePath;
    }

    /**
     * 明确用于将template name 转成 id 的方法
     */
    public static Long getTemplateId(String templateName){
        // 0L is the result when no callback is registered.
        Long templateId = 0L;
        EditTemplateListener callback = EngineManager.getInstance().getTemplateCallback();
        if (callback != null) {
            templateId = callback.getTemplateID(templateName);
        }
        return templateId;
    }

    /**
     * 明确用于将template id 转成name的方法
     */
    public static String getTemplateName(Long templateId){
        // An empty name is returned when no callback is registered.
        String templateName = "";
        EditTemplateListener callback = EngineManager.getInstance().getTemplateCallback();
        if (callback != null) {
            templateName = callback.getTemplateNameById(templateId);
        }
        return templateName;
    }
}
