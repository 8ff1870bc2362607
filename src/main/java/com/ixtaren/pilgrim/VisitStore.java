/*
 * Stores failed visits as a JSON list in the SDK's preferences. Each method loads the whole list,
 * changes it and writes it back. All of this runs under the class lock, so calls do not overwrite
 * each other's changes. Before init sets the context, reads give an empty list and writes do
 * nothing.
 */
package com.ixtaren.pilgrim;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Visits that could not be sent, kept (with the location they were to be sent with) in the SDK's
 * preferences until {@link FailedVisitService} sends them. A visit is known by its arrival time.
 * {@link #init} is called once with the application context (PilgrimSdk does so).
 */
final class VisitStore {
    private static final String PREF_FAILED_VISITS = "pilgrim_failed_visits";
    private static final Gson GSON = new Gson();
    /**
     * Null until init. load then returns an empty list, and save and clear skip their write.
     */
    private static Context context;

    private VisitStore() {
    }

    static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext() == null ? appContext : appContext.getApplicationContext();
    }

    /**
     * A visit is flattened to plain fields so that Gson can store it. The venue keeps only its id.
     * The sent fields hold the location the visit was to be sent with, apart from the place's own
     * coordinates.
     */
    private static final class StoredVisit {
        String venueId;
        VisitType type;
        long arrival;
        String visitId;
        Confidence confidence;
        double lat;
        double lng;
        String wifi;
        double sentLat;
        double sentLng;
        float sentAccuracy;
        long sentTime;
    }

    /**
     * location must not be null, since its fields are read directly. A place without a location
     * leaves lat and lng at 0.
     */
    static synchronized void addFailedVisit(CurrentPlace place, FoursquareLocation location) {
        List<StoredVisit> visits = load();
        StoredVisit visit = new StoredVisit();
        visit.venueId = place.getVenue() == null ? null : place.getVenue().getId();
        visit.type = place.getType();
        visit.arrival = place.getArrival();
        visit.visitId = place.getVisitId();
        visit.confidence = place.getConfidence();
        if (place.getLocation() != null) {
            visit.lat = place.getLocation().getLatitude();
            visit.lng = place.getLocation().getLongitude();
        }
        visit.wifi = place.getWifi();
        visit.sentLat = location.getLatitude();
        visit.sentLng = location.getLongitude();
        visit.sentAccuracy = location.getAccuracy();
        visit.sentTime = location.getTime();
        visits.add(visit);
        // save uses commit, so the new list is on disk before the method returns.
        save(visits);
    }

    /**
     * Stored visits, oldest first.
     */
    static synchronized List<Pair<CurrentPlace, FoursquareLocation>> getFailedVisits() {
        List<Pair<CurrentPlace, FoursquareLocation>> result = new ArrayList<>();
        for (StoredVisit visit : load()) {
            Venue venue = null;
            if (visit.venueId != null) {
                venue = new Venue();
                venue.setId(visit.venueId);
            }
            // The rebuilt venue carries only its id. Other venue details are not stored.
            CurrentPlace place = new CurrentPlace(venue, visit.type, visit.arrival, visit.visitId, visit.confidence,
                    new FoursquareLocation(visit.lat, visit.lng), visit.wifi, null);
            // The provider name only labels the rebuilt Location. Coordinates, accuracy and time
            // come from the stored sent fields.
            Location sent = new Location("pilgrim");
            sent.setLatitude(visit.sentLat);
            sent.setLongitude(visit.sentLng);
            sent.setAccuracy(visit.sentAccuracy);
            sent.setTime(visit.sentTime);
            result.add(Pair.create(place, new FoursquareLocation(sent)));
        }
        return result;
    }

    /**
     * Visits are matched by arrival time alone. Every stored visit with that time is removed, so
     * duplicates go together, and an unknown time leaves the list as it was.
     */
    static synchronized void deleteVisit(long arrivalTimeMillis) {
        List<StoredVisit> visits = load();
        for (Iterator<StoredVisit> it = visits.iterator(); it.hasNext(); ) {
            if (it.next().arrival == arrivalTimeMillis) {
                it.remove();
            }
        }
        save(visits);
    }

    static synchronized void clear() {
        if (context != null) {
            // Unlike save, this removes the key with apply, so the disk write can finish after the
            // method returns.
            prefs().edit().remove(PREF_FAILED_VISITS).apply();
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(RegionMatcher.PREFS, Context.MODE_PRIVATE);
    }

    private static List<StoredVisit> load() {
        if (context == null) {
            return new ArrayList<>();
        }
        String json = prefs().getString(PREF_FAILED_VISITS, null);
        // JSON "null" makes Gson return null. This line and the check below turn that into an
        // empty list.
        List<StoredVisit> visits = json == null ? null : GSON.<List<StoredVisit>>fromJson(json, new TypeToken<List<StoredVisit>>() {}.getType());
        return visits == null ? new ArrayList<StoredVisit>() : visits;
    }

    private static void save(List<StoredVisit> visits) {
        if (context != null) {
            prefs().edit().putString(PREF_FAILED_VISITS, GSON.toJson(visits)).commit();
        }
    }
}
