// Stand-in for org.altbeacon:android-beacon-library (not served; a device library that scans
// Bluetooth LE). Only what the app calls, with the library's names. One ranged beacon: its identifiers, signal strength, transmit power,
// estimated distance in meters and Bluetooth address.
package org.altbeacon.beacon;

public class Beacon {
    protected Identifier id1;
    protected Identifier id2;
    protected Identifier id3;
    protected int rssi;
    protected int txPower;
    protected double distance;
    protected String bluetoothAddress;

    protected Beacon() {
    }

    public Identifier getId1() {
        return id1;
    }

    public Identifier getId2() {
        return id2;
    }

    public Identifier getId3() {
        return id3;
    }

    public int getRssi() {
        return rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    public double getDistance() {
        return distance;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }
}
