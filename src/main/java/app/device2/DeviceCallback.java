package app.device2;

/**
 * Result of deactivate. DeviceManager only ever calls onSuccess, even when the server call fails.
 */
public interface DeviceCallback {

    public void onSuccess();

    public void onFailure();
}
