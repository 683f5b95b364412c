/*
 * Holds one push's content string for the foreground app; callers create it with newInstance and
 * then set the content.
 */
package app.base.framework.event;

/**
 * A push that the app in the foreground handles itself; content is the push's todo content.
 */
public class PushEvent {

    private String content;

    public static PushEvent newInstance() {
        return new PushEvent();
    }

    public void setContent(String content) {
        this.content = content;
    }
}
