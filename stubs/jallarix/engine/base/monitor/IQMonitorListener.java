// Stand-in for the native video engine's log monitor callback.
package jallarix.engine.base.monitor;

public interface IQMonitorListener {
    void printLog(String log);
    void traceLog(String log);
}
