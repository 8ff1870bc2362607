// Stand-in for org.altbeacon:android-beacon-library (not served; a device library that scans
// Bluetooth LE). Only what the app calls, with the library's names. Told the beacons seen in a ranged region.
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
