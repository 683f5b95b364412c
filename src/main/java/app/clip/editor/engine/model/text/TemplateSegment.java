/*
 * A mutable value holder filled through setters; of its fields, only start and end can be read
 * back here.
 */
package app.clip.editor.engine.model.text;

/**
 * A piece of a template text: its text and where it starts and ends; a placeholder (a %...%
 * part, the default) or plain text.
 */
public class TemplateSegment {
    private int start;
    private int end;
    private String text;
    /**
     * A new segment counts as a placeholder until setPlaceholder(false) marks it as plain text.
     */
    private boolean placeholder = true;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }
}
