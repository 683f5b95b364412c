/*
 * A plain holder whose public url field callers read and write directly.
 */
package app.editor.clip.item;

/**
 * A clip source the editor stores: its file url.
 */
public class ClipItem {
    public String url;
}
