/*
 * Callback interface through which ListenerRegistry delivers each dispatched event string.
 */
package app.clip.effects;

public interface Listener {
    void onEvent(String event);
}
