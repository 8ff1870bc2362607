package com.teltania.foursquared.beacon;

import android.content.Context;

import org.altbeacon.beacon.BeaconManager;

/**
 * The app's beacon manager (one per application).
 */
public final class BeaconManagerFactory {

    private BeaconManagerFactory() {
    }

    public static BeaconManager create(Context context) {
        return BeaconManager.getInstanceForApplication(context);
    }
}
