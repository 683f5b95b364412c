/*
 * Loads six native libraries by name in a fixed order. Each load has its own catch, so a failure
 * is printed and the remaining libraries are still tried.
 */
package ai.engine.util;

public class NativeLoader {
    public static void loadNativeLibs() {
        try { System.loadLibrary("TNN"); }catch(Throwable t) {t.printStackTrace();}
        try { System.loadLibrary("XYFastCV"); }catch(Throwable t) {t.printStackTrace();}
        try { System.loadLibrary("MNN"); } catch(Throwable t) {t.printStackTrace();}
        try { System.loadLibrary("xydrive"); } catch(Throwable t) {t.printStackTrace();}
        try { System.loadLibrary("xyutil"); }catch(Throwable t) {t.printStackTrace();}
        try { System.loadLibrary("XYAIBridge");}catch(Throwable t) {t.printStackTrace();}
    }
}
