/*
 * Each check treats null the same as empty, so callers can test a map, a list or an array without
 * a separate null test.
 */
package app.clip;

import java.util.List;
import java.util.Map;

/** Null-safe emptiness checks for the clip helpers. */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
