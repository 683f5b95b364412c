/*
 * Plain data holder for one parsed template. TemplateDataService copies its code, type, name,
 * extra, width and height into the store's parse result.
 */
package app.engine.component.modules.template;

/**
 * What the editor SDK's parser tells about one template file.
 */
public class TemplateInfo {
    public String filePath;
    public String name;
    public long code;
    public String thumbPath;
    public String iconPath;
    public long size;
    public int width;
    public int height;
    public int duration;
    public int type;
    public String extra;
}
