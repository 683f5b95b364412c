/*
 * An immutable event with a single flag, set in the constructor, that receiving editor pages read
 * through shouldFinish.
 */
package app.shared.feature.event;

/**
 * Asks the editor pages still on the stack to close, for example when a new project is made
 * from the gallery.
 */
public class CloseEditorPageEvent {
    private final boolean finish;

    public CloseEditorPageEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean shouldFinish() {
        return finish;
    }
}
