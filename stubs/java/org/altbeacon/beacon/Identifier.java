// Stand-in for org.altbeacon:android-beacon-library (not served; a device library that scans
// Bluetooth LE). Only what the app calls, with the library's names. One beacon identifier (e.g. a UUID, major or minor), shown as its text.
package org.altbeacon.beacon;

public class Identifier {
    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
