package app.push.register;

/**
 * Set on PushManager to hear messages the push receivers get.
 */
public interface ReceiverListener {
}
