/*
 * A mutable report that starts from create() and is then filled through setters before posting.
 * Until a setter runs, every field stays at its default: false, null or 0.
 */
package app.shared.framework.event;

/**
 * Event-bus report of a template make that finished after its page was left or skipped: success,
 * the template, the thumbnail and, on failure, the fail type and message.
 */
public class ExportReport {
    private boolean success;
    private String thumbPath;
    private String templateCode;
    private String title;
    private String tcid;
    private String subtype;
    private int type;
    private String message;
    /**
     * Boxed, so null means no id was set, unlike the primitive fields, which cannot tell unset
     * from zero.
     */
    private Long id;

    /**
     * Returns a fresh, empty report on each call. The setters return nothing, so callers set the
     * fields one statement at a time on the returned object.
     */
    public static ExportReport create() {
        return new ExportReport();
    }

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getThumbPath() { return thumbPath; }
    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
    public String getTemplateCode() { return templateCode; }
    public void setTemplateCode(String templateCode) { this.templateCode = templateCode; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTcid() { return tcid; }
    public void setTcid(String tcid) { this.tcid = tcid; }
    public String getSubtype() { return subtype; }
    public void setSubtype(String subtype) { this.subtype = subtype; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
