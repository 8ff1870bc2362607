/*
 * Registers and removes background location updates, using the fused provider when Play services
 * report success and LocationManager otherwise. register records the requested interval, fastest
 * interval and distance, and the outcome (active, error, provider), in fields that dump reports;
 * these describe only this instance's last call. Both paths use request-code-0 broadcast
 * PendingIntents aimed at different receivers, so isRegistered and unregister find either one with
 * FLAG_NO_CREATE, without needing the instance that registered. register catches failures and
 * stores them in error instead of throwing.
 */
package com.ixtaren.radar;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ixtaren.radar.receivers.ReceiverRadarLocationClientFire;
import com.ixtaren.radar.receivers.ReceiverRadarLocationManagerFire;

import java.util.concurrent.TimeUnit;

/**
 * Registers the radar for background location updates, delivered by broadcast so they arrive even
 * when the app is not running: through Google Play services' fused provider to
 * {@link ReceiverRadarLocationClientFire} when Play services are there, otherwise through Android's
 * location service (network, else GPS provider) to {@link ReceiverRadarLocationManagerFire}.
 * The registration is the pending intent itself, so it is found again by {@link #isRegistered}.
 */
public class RadarRegistration {
    /**
     * Mutable so the location service can add the fix to the broadcast intent; UPDATE_CURRENT
     * reuses an existing PendingIntent instead of making another.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

    private final Context context;
    private boolean active;
    private String error;
    private String provider;
    private long intervalSeconds;
    private long fastestIntervalSeconds;
    private double smallestDistance;

    public RadarRegistration(Context context) {
        // Holds the application context so the instance does not keep an Activity alive; it falls
        // back to the given context when that is null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    static boolean usesPlayServices(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    private static Intent fusedIntent(Context context) {
        return new Intent(context, ReceiverRadarLocationClientFire.class);
    }

    private static Intent locationManagerIntent(Context context) {
        return new Intent(context, ReceiverRadarLocationManagerFire.class);
    }

    public static boolean isRegistered(Context context) {
        // FLAG_NO_CREATE returns null when no such PendingIntent exists, so this check never
        // creates one.
        int flags = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE;
        return PendingIntent.getBroadcast(context, 0, fusedIntent(context), flags) != null
                || PendingIntent.getBroadcast(context, 0, locationManagerIntent(context), flags) != null;
    }

    public void register(long intervalSeconds, long fastestIntervalSeconds, double smallestDistance) {
        this.intervalSeconds = intervalSeconds;
        this.fastestIntervalSeconds = fastestIntervalSeconds;
        this.smallestDistance = smallestDistance;
        // Cleared so an error from an earlier call does not show after this one.
        error = null;
        try {
            if (usesPlayServices(context)) {
                provider = "fused";
                // Seconds become milliseconds (300 gives 300,000), and the distance in meters is
                // cast to float.
                LocationRequest request = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setInterval(TimeUnit.SECONDS.toMillis(intervalSeconds))
                        .setFastestInterval(TimeUnit.SECONDS.toMillis(fastestIntervalSeconds))
                        .setSmallestDisplacement((float) smallestDistance);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, fusedIntent(context), FLAGS);
                LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, pendingIntent);
            } else {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Network is preferred; GPS is chosen whenever network is off, without checking
                // whether GPS is on.
                provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, locationManagerIntent(context), FLAGS);
                // LocationManager takes only a minimum time and distance, so on this path
                // fastestIntervalSeconds appears only in dump.
                locationManager.requestLocationUpdates(provider, TimeUnit.SECONDS.toMillis(intervalSeconds), (float) smallestDistance, pendingIntent);
            }
            // Reached only when the request call returned without throwing.
            active = true;
        } catch (SecurityException e) {
            // no location permission
            active = false;
            error = "No location permission: " + e.getMessage();
        } catch (RuntimeException e) {
            active = false;
            error = e.toString();
        }
    }

    public void unregister() {
        int flags = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE;
        PendingIntent fused = PendingIntent.getBroadcast(context, 0, fusedIntent(context), flags);
        if (fused != null) {
            // Fused updates are removed only when Play services are available now, but the
            // PendingIntent is cancelled either way, so isRegistered turns false.
            if (usesPlayServices(context)) {
                LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(fused);
            }
            fused.cancel();
        }
        PendingIntent manager = PendingIntent.getBroadcast(context, 0, locationManagerIntent(context), flags);
        if (manager != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(manager);
            manager.cancel();
        }
        // Set false even when neither PendingIntent was found.
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public String getError() {
        return error;
    }

    /**
     * A few lines on this registration, each starting with a new line and the prefix.
     */
    public String dump(String prefix) {
        // With prefix "  " this gives "\n  Registered: true\n  Provider: fused\n  Interval: 300s,
        // fastest 60s, smallest distance 0.0m". The provider line is left out before any register
        // call, and the error line when there is no error.
        StringBuilder builder = new StringBuilder();
        builder.append('\n').append(prefix).append("Registered: ").append(active);
        if (provider != null) {
            builder.append('\n').append(prefix).append("Provider: ").append(provider);
        }
        builder.append('\n').append(prefix).append("Interval: ").append(intervalSeconds).append("s, fastest ")
                .append(fastestIntervalSeconds).append("s, smallest distance ").append(smallestDistance).append("m");
        if (error != null) {
            builder.append('\n').append(prefix).append("Error: ").append(error);
        }
        return builder.toString();
    }
}
