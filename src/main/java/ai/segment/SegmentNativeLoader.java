/*
 * Loads the XYAISegmentBaseJni library; a load failure is printed and swallowed rather than
 * thrown.
 */
package ai.segment;

public class SegmentNativeLoader {
    public static final int version = 2;

    public static void loadNativeLib() {
        try {
            System.loadLibrary("XYAISegmentBaseJni");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
