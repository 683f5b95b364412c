/*
 * Immutable holder for the parts of one deep link. Each field is set once in the constructor and
 * read through its getter; values are stored as given, null included.
 */
package app.link;

/** The deep link a link lookup answers: campaign (vcm) id, todo code and content, extra. */
public class AppLinkData {
    private final String vcmId;
    private final String todoCode;
    private final String todoContent;
    private final String extra;

    public AppLinkData(String vcmId, String todoCode, String todoContent, String extra) {
        this.vcmId = vcmId;
        this.todoCode = todoCode;
        this.todoContent = todoContent;
        this.extra = extra;
    }

    public String getVcmId() { return vcmId; }
    public String getTodoCode() { return todoCode; }
    public String getTodoContent() { return todoContent; }
    public String getExtra() { return extra; }
}
