// Stand-in for xCrash (com.iqiyi.xcrash, whose native handlers can't load on the JVM): the callback told of a crash log.
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
