/*
 * Passes device brand, model and extra text to native code.
 */
package com.dordeno.mobile.component.common;

public class DeviceInfo {

    public static native void XYAISetDeviceInfo(String brand, String model, String extInfo);
}
