package com.teltania.foursquared.model;

import org.altbeacon.beacon.Beacon;

/**
 * One sighting of a beacon as the app keeps and uploads it: its three identifiers, signal
 * strength, transmit power, estimated distance in meters, Bluetooth address and the time it was
 * seen.
 */
public class BeaconRecord {
    private final String id1;
    private final String id2;
    private final String id3;
    private final int rssi;
    private final int txPower;
    private final double distance;
    private final String address;
    private final long timestamp;

    public BeaconRecord(Beacon beacon, long timestamp) {
        this.id1 = beacon.getId1() == null ? null : beacon.getId1().toString();
        this.id2 = beacon.getId2() == null ? null : beacon.getId2().toString();
        this.id3 = beacon.getId3() == null ? null : beacon.getId3().toString();
        this.rssi = beacon.getRssi();
        this.txPower = beacon.getTxPower();
        this.distance = beacon.getDistance();
        this.address = beacon.getBluetoothAddress();
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return id1 + " " + id2 + " " + id3 + " rssi=" + rssi + " tx=" + txPower
                + " distance=" + String.format(java.util.Locale.US, "%.2f", distance) + "m " + address;
    }
}
