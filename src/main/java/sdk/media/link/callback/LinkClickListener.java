/*
 * A single callback with no arguments, so it tells only that a click happened, not which target
 * was opened.
 */
package sdk.media.link.callback;

/** Told when a built link has been opened (browser, app or market). */
public interface LinkClickListener {
    void onClick();
}
