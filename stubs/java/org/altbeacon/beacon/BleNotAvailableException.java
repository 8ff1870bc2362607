// Stand-in for org.altbeacon:android-beacon-library (not served; a device library that scans
// Bluetooth LE). Only what the app calls, with the library's names. Thrown when the device has no Bluetooth LE.
package org.altbeacon.beacon;

public class BleNotAvailableException extends RuntimeException {
    public BleNotAvailableException(String message) {
        super(message);
    }
}
