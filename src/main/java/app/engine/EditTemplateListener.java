/*
 * Callback contract through which the engine reports template info, download completion and
 * progress, and asks the host to map template names, ids and external files.
 */
package app.engine;

import java.util.HashMap;

public interface EditTemplateListener {

    void onTemplateInfo(String templateCode, HashMap<String, String> hashMap);

    void onTemplateDownloaded(String templateCode);

    void onTemplateProgress(int progress);

    String getTemplateNameById(Long templateId);

    String getTemplateExternalFile(long templateCode, int width, int height);

    Long getTemplateID(String strName);
}
