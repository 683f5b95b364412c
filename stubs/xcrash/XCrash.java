// Stand-in for xCrash (com.iqiyi.xcrash, whose native handlers can't load on the JVM): init keeps the parameters and callbacks, and installs no handler.
package xcrash;

import android.content.Context;

public final class XCrash {
    private static InitParameters params;

    private XCrash() {
    }

    /** Returns 0 (OK), as the real init does when it succeeds. */
    public static synchronized int init(Context ctx, InitParameters params) {
        // Each call here replaces the kept parameters and the context goes unused; real xCrash
        // returns an error code for a null context and leaves its first successful init in place
        // on later calls.
        XCrash.params = params != null ? params : new InitParameters();
        return 0;
    }

    public static class InitParameters {
        String appVersion;
        int logFileMaintainDelayMs = 5000;
        int placeholderCountMax = 0;
        int placeholderSizeKb = 128;
        boolean enableJavaCrashHandler = true;
        boolean enableNativeCrashHandler = true;
        boolean nativeRethrow = true;
        int nativeLogCountMax = 10;
        int nativeDumpAllThreadsCountMax = 0;
        String[] nativeDumpAllThreadsWhiteList;
        ICrashCallback nativeCallback;
        boolean anrRethrow = true;
        int anrLogCountMax = 10;
        ICrashCallback anrCallback;

        public InitParameters setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public InitParameters setLogFileMaintainDelayMs(int logFileMaintainDelayMs) {
            this.logFileMaintainDelayMs = logFileMaintainDelayMs;
            return this;
        }

        public InitParameters setPlaceholderCountMax(int placeholderCountMax) {
            this.placeholderCountMax = placeholderCountMax;
            return this;
        }

        public InitParameters setPlaceholderSizeKb(int placeholderSizeKb) {
            this.placeholderSizeKb = placeholderSizeKb;
            return this;
        }

        public InitParameters disableJavaCrashHandler() {
            this.enableJavaCrashHandler = false;
            return this;
        }

        public InitParameters enableNativeCrashHandler() {
            this.enableNativeCrashHandler = true;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            this.nativeRethrow = rethrow;
            return this;
        }

        public InitParameters setNativeLogCountMax(int countMax) {
            this.nativeLogCountMax = countMax;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int countMax) {
            this.nativeDumpAllThreadsCountMax = countMax;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            this.nativeDumpAllThreadsWhiteList = whiteList;
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            this.nativeCallback = callback;
            return this;
        }

        public InitParameters setAnrRethrow(boolean rethrow) {
            this.anrRethrow = rethrow;
            return this;
        }

        public InitParameters setAnrLogCountMax(int countMax) {
            this.anrLogCountMax = countMax;
            return this;
        }

        public InitParameters setAnrCallback(ICrashCallback callback) {
            this.anrCallback = callback;
            return this;
        }
    }
}
