/*
 * Each implementer decides what closing means.
 */
package lib.app.feature.setting;

/**
 * A screen or panel that can be closed from outside.
 */
public interface Dismissible {
    void dismiss();
}
