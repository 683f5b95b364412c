/*
 * Parses an xyt file for XytManager; returning null skips that file.
 */
package template.manager;

public interface XytInfoProvider {
    TemplateParseInfo parseTemplateInfo(String filePath);
}
