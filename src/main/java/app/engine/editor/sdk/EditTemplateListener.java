/*
 * Implemented by the app and passed in EditorSdk.Config. Through it the SDK maps template ids to
 * file paths and back, fetches a template's external file by ttid, sub-template id and file id,
 * and reports errors and events.
 */
package app.engine.editor.sdk;

import java.util.HashMap;

/**
 * How the editor SDK reaches the app's template stores: it asks for template files by id and
 * reports loads, errors and events.
 */
public interface EditTemplateListener {

    void onError(int errorCode);

    void loadTemplate(String path);

    String getTemplatePath(Long templateId);

    String getTemplateExternalFile(long ttId, int subTemplateID, int fileID);

    Long getTemplateID(String path);

    void onEvent(String event, HashMap<String, String> map);
}
