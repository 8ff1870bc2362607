// Stand-in for org.altbeacon:android-beacon-library (not served; a device library that scans
// Bluetooth LE). Only what the app calls, with the library's names. A region to range: a unique id and up to three identifiers; null
// identifiers match any beacon.
package org.altbeacon.beacon;

public class Region {
    private final String uniqueId;
    private final Identifier id1;
    private final Identifier id2;
    private final Identifier id3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        this.uniqueId = uniqueId;
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }
}
