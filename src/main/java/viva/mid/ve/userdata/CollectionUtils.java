/*
 * Wraps null, empty and bounds checks so callers can test before a get without a separate null
 * test.
 */
package viva.mid.ve.userdata;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe emptiness and index checks of lists and arrays.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isIndexInRange(List<?> list, int index) {
        // Rejects negative and too-large indexes alike; for example, index 3 in a list of 3 is out
        // of range. A null list is never in range.
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        // The same check as isIndexInRange, under another name.
        return isIndexInRange(list, index);
    }

    public static boolean hasIndex(Object[] array, int index) {
        return array != null && index >= 0 && index < array.length;
    }
}
