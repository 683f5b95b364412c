package app.push.register;

/**
 * Set on PushManager to hear token updates of the push channels.
 */
public interface TokenListener {
}
