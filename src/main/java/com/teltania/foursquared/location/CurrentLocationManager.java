package com.teltania.foursquared.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationProvider;
import com.teltania.foursquare.FoursquareLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Actions;

/**
 * The device's position as the older screens send it with their requests: the newest known fix of
 * the app's location provider, together with the Wi-Fi networks of the last scan the screens asked
 * for. While a screen is registered, the provider gets location updates.
 */
public class CurrentLocationManager {

    private static final String PROVIDER = "app";

    private final Context mContext;

    /** The networks of the last finished scan, as the "wifis" parameter takes them; null before. */
    private String mWifis;

    /** The update subscription of each registered screen or service. */
    private final Map<Context, Subscription> mRegistered = new HashMap<>();

    public CurrentLocationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The newest known position, however old, or null when none is known yet.
     */
    public FoursquareLocation getCurrentLocation() {
        com.ixtaren.lib.FoursquareLocation last = LocationProvider.getLastKnownLocation(mContext);
        if (last == null) {
            return null;
        }
        Location fix = new Location(PROVIDER);
        fix.setLatitude(last.getLatitude());
        fix.setLongitude(last.getLongitude());
        if (last.hasAccuracy()) {
            fix.setAccuracy(last.getAccuracy());
        }
        if (last.hasAltitude()) {
            fix.setAltitude(last.getAltitude());
        }
        FoursquareLocation location = new FoursquareLocation(fix);
        location.setWifis(mWifis);
        return location;
    }

    /**
     * Like {@link #getCurrentLocation()}, with the provider's placeholder position when none is
     * known, so that a request can still be made.
     */
    public FoursquareLocation getCurrentLocationOrDummyOnFail() {
        FoursquareLocation location = getCurrentLocation();
        if (location == null) {
            com.ixtaren.lib.FoursquareLocation dummy = LocManager.getLastKnownLocationOrDummy();
            location = new FoursquareLocation(dummy.getLatitude(), dummy.getLongitude());
        }
        return location;
    }

    /**
     * Starts location updates for the registrant, until {@link #unregister(Context)}; registering
     * twice keeps the first.
     */
    public synchronized void register(Context registrant) {
        if (!mRegistered.containsKey(registrant)) {
            Subscription subscription = LocManager.requestLocationUpdatesObservable(mContext, false)
                    .subscribe(Actions.empty(), Actions.empty());
            mRegistered.put(registrant, subscription);
        }
    }

    public synchronized void unregister(Context registrant) {
        Subscription subscription = mRegistered.remove(registrant);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Drops what was gathered for the last position (the last scan's networks) and starts the
     * registrant's location updates over, so that a fresh fix comes in; the callers give it a
     * moment before they read the position.
     */
    public synchronized void clearCurrentLocationAndReregister(Context registrant) {
        mWifis = null;
        unregister(registrant);
        register(registrant);
    }

    /**
     * Asks for a Wi-Fi scan; its results arrive with the system's scan broadcast, which the
     * screens pass on to {@link #onWifiScanComplete(Activity)}.
     */
    public void startWifiScan(Activity activity) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.isWifiEnabled()) {
            wifi.startScan();
        }
    }

    /**
     * Keeps the networks just scanned, one "BSSID,level,SSID" entry each, separated by ';'.
     */
    public void onWifiScanComplete(Activity activity) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return;
        }
        List<ScanResult> results = wifi.getScanResults();
        if (results == null || results.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (ScanResult result : results) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(result.BSSID).append(',').append(result.level).append(',').append(result.SSID);
        }
        mWifis = sb.toString();
    }
}
