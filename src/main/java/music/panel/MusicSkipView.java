/*
 * Declares a view that can be shown, dismissed, queried and destroyed.
 */
package music.panel;

public interface MusicSkipView {
    boolean isShowing();

    void destroy();

    void dismiss();

    void show();
}
