/*
 * Passes objects between components through one synchronized process-wide map keyed by int. put
 * keys an object by its hashCode, so a later object with an equal hash replaces the earlier entry.
 * take returns and removes the entry, giving null for absent keys, so each stored object can be
 * taken only once.
 */
package c.q.d.a.a.store;

import android.util.SparseArray;

public class ObjectStore {
    public static final int REQUEST_KEY_A 			= 111111;
    public static final int REQUEST_KEY_B 			= 111112;

    private        SparseArray<Object> objects;
    private static ObjectStore         instance;

    public synchronized static ObjectStore getInstance() {
        if(ObjectStore.instance == null) {
            ObjectStore.instance = new ObjectStore();
        }

        return ObjectStore.instance;
    }

    public ObjectStore() {
        objects = new SparseArray<>();
    }

    public synchronized Object take(int key) {
        Object result = objects.get(key);
        objects.remove(key);
        return result;
    }

    public synchronized int put(Object object) {
        if(object == null) return 0;
        int key = object.hashCode();
        objects.put(key, object);
        return key;
    }

    public synchronized void putWithKey(int key, Object object) {
        if(object == null) return;
        objects.put(key, object);
    }
}
