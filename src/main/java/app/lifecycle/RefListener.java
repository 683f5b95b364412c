/*
 * Receives create, destroy and pause events for a watched object of type T.
 */
package app.lifecycle;

public interface RefListener<T> {

     void onCreated(T t);

     void onDestroyed(T t);

     void onPaused(T t);
}
