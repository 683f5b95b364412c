/*
 * Callback with a single no-argument method to signal a dismissal.
 */
package setting.config;

public interface DismissListener {
    void dismiss();
}
