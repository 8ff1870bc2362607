/*
 * Turns each ranging round's beacons into records stamped with the time of the round. On the main
 * thread it then makes them the fragment's beacon list and the adapter's rows.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;

import com.teltania.foursquared.model.BeaconRecord;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Ranging results of BeaconDebugFragment: each round's beacons replace the fragment's list (the
 * one "Send" uploads) and its rows, on the main thread.
 */
class BeaconRangeNotifier implements RangeNotifier {
    private final BeaconDebugFragment fragment;

    BeaconRangeNotifier(BeaconDebugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        // One timestamp, taken when the callback arrives, is shared by every record of the round.
        long now = System.currentTimeMillis();
        final List<BeaconRecord> records = new ArrayList<>();
        for (Beacon beacon : beacons) {
            records.add(new BeaconRecord(beacon, now));
        }
        // The records are built before this check; if the fragment is detached, the whole round is
        // dropped.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Both fields are written on the main thread, so code running there sees the list and the
        // rows change together.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.beacons = records;
                fragment.beaconAdapter.setItems(records);
            }
        });
    }
}
