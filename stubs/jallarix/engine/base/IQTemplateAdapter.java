// Stand-in for the native video engine's template adapter callback (template id <-> file).
package jallarix.engine.base;

public interface IQTemplateAdapter {
    String getTemplateFile(long templateId);
    String getTemplateExternalFile(long templateId, int subTemplateId, int fileId);
    long getTemplateID(String path);
}
