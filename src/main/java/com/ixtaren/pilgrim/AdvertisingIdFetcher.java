package com.ixtaren.pilgrim;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id and limit-ad-tracking setting from Google Play services.
 * Blocking; returns null when Play services cannot tell (absent, not ready, or on error).
 */
final class AdvertisingIdFetcher {
    private AdvertisingIdFetcher() {
    }

    static AdvertisingIdClient.Info fetch(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            PilgrimSdk.with(context).log(LogLevel.DEBUG, "No advertising id: " + e);
            return null;
        }
    }
}
