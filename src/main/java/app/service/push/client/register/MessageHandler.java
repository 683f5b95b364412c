/*
 * Lets a component claim push messages, including skipped ones, by returning true.
 */
package app.service.push.client.register;

/**
 * Asked about each push message; true means it was handled here.
 */
public interface MessageHandler {
    boolean onPushMessage(int pushType, Object extras);

    boolean onPushMessageSkipped(int pushType, Object extras);
}
