/*
 * Lazily creates one AppSingleton on the first getInstance call and returns it afterwards.
 */
package app.singleton;

public class AppSingleton {
    private static AppSingleton instance = null;

    public static AppSingleton getInstance() {
        if (instance == null) {
            instance = new AppSingleton();
        }
        return instance;
    }
}
