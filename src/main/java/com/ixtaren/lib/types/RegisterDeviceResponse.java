/*
 * Holds a primary-device flag and a uniqueDevice string from a device registration reply; unlike
 * its neighbours it is not Parcelable, and only uniqueDevice has a setter here.
 */
package com.ixtaren.lib.types;

public class RegisterDeviceResponse implements FoursquareType {
    private boolean primaryDevice;
    private String uniqueDevice;

    public boolean isPrimaryDevice() {
        return primaryDevice;
    }

    public String getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(String uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }
}
