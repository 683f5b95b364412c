// Stand-in for the native video engine's common utilities.
package jallarix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class QComUtils {
    /** Sets the object's own non-static, non-final reference fields to null so they can be collected. */
    public static void resetInstanceMembers(Object obj) {
        if (obj == null) return;
        for (Field f : obj.getClass().getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()) continue;
            try { f.setAccessible(true); f.set(obj, null); } catch (Exception ignored) { }
        }
    }
}
