/*
 * Checks that FileStorage round-trips a Journey through a JSON file by Gson type token. A trip
 * with a circular destination geofence is written at version 0 and read back with its status, eta
 * and boundary subtype intact. A read asking for version 1 finds nothing, and writing null makes
 * the next read return null.
 */
package com.ixtaren.api.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixtaren.api.types.geofence.Geofence;
import com.ixtaren.api.types.geofence.GeofenceType;
import com.ixtaren.api.types.geofence.area.CircularBoundary;
import com.ixtaren.lib.types.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JourneyFileStorageTest {

    @Test
    public void storedTripReadsBackWithItsCircularGeofenceAndNullClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        TypeToken<Journey> type = TypeToken.get(Journey.class);
        Geofence destination = new Geofence(GeofenceType.LATLNG, null,
                new CircularBoundary(new LatLng(40.5, -73.25), 150.0));
        // Only the second long is checked, through getEta, so this test does not pin down what the
        // first one means.
        Journey trip = new Journey("trip-1", Journey.Status.IN_PROGRESS, null, destination, 1000L, 2000L);

        FileStorage.write(context, "current_trip.json", 0, trip, type);
        Journey read = (Journey) FileStorage.read(context, "current_trip.json", 0, type, false);

        assertEquals(Journey.Status.IN_PROGRESS, read.getStatus());
        assertEquals(2000L, read.getEta());
        // The boundary must come back as its concrete CircularBoundary type rather than as a
        // generic object, which the cast on the next line needs.
        assertTrue(read.getDestinationGeofence().getBoundary() instanceof CircularBoundary);
        CircularBoundary boundary = (CircularBoundary) read.getDestinationGeofence().getBoundary();
        assertEquals(150.0, boundary.getRadius(), 0.0);
        assertEquals(-73.25, boundary.getCenter().getLng(), 0.0);
        // A file of another version is not taken for the current one.
        assertNull(FileStorage.read(context, "current_trip.json", 1, type, false));

        FileStorage.write(context, "current_trip.json", 0, null, type);
        assertNull(FileStorage.read(context, "current_trip.json", 0, type, false));
    }
}
