/*
 * The one callback through which system events reach the app, as an integer command code plus an
 * input and an output Bundle.
 */
package app.event.monitor;

import android.os.Bundle;

public interface SystemEventListener {
	public int onCommand(int command, Bundle inParam, Bundle outParam);
}
