/*
 * Holds a single constant log tag for the face cache.
 */
package face;

public class CacheTag {

    public static final String TAG = "FaceCache";
}
