/*
 * Receives SystemEventMonitor events as an integer code plus param and result Bundles.
 */
package app.system.monitor;

import android.os.Bundle;

public interface MonitorCallback {
    int onMonitorEvent(int monitorEvent, Bundle monitorParam, Bundle monitorResult);
}
