package com.teltania.foursquared;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixtaren.location.LocationProvider;

import java.lang.reflect.Field;

/**
 * Puts the test device at a place, through Robolectric's location service: the user has allowed
 * location and the service holds a fresh fix there. The app's location source is kept in static
 * fields for the life of the process; a test before this one may have left it bound to that test's
 * Application, so it is forgotten here and set up again on this test's device, as the running app
 * has it set up by the time its screens open.
 */
public final class DeviceLocation {

    private DeviceLocation() {
    }

    public static void set(Application app, double lat, double lng) {
        forgetLocationSourceOfEarlierTests();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        LocationProvider.initialize(app);
    }

    private static void forgetLocationSourceOfEarlierTests() {
        try {
            for (String name : new String[]{"locationSource", "fallbackLocation", "lastLocation"}) {
                Field field = LocationProvider.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
