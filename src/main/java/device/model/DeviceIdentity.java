/*
 * Mutable holder for a device's id, token, enabled flag (default true) and reporter.
 */
package device.model;

import app.device2.DeviceReporter;

public class DeviceIdentity {
    public boolean enabled = true;
    public String deviceId;
    public String deviceToken;
    public DeviceReporter oaidHelper;
}
