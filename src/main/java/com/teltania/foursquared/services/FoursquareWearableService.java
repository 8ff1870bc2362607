/*
 * Handles requests relayed through BaseWearableService by routing on the path. Paths starting with
 * /browsable open BrowsableActivity with a URI from the payload. Paths starting with /action
 * dispatch on action_type to open Google Maps, mark a venue saved, or start CheckInIntentService.
 * Paths matching neither prefix, and unknown action types, are ignored.
 */
package com.teltania.foursquared.services;

import android.content.Intent;
import android.net.Uri;

import com.ixtaren.lib.types.Venue;
import com.ixtaren.core.Logger;
import com.ixtaren.wear.support.BaseWearableService;
import com.teltania.foursquared.BrowsableActivity;
import com.teltania.foursquared.util.VenueUtils;

/**
 * Receives messages from the device to perform actions indicated in them.
 */
public class FoursquareWearableService extends BaseWearableService {

    private static final String tag = FoursquareWearableService.class.getSimpleName();

    @Override
    public void onCreate() {
        Logger.error(tag, "Starting wearable service");
        super.onCreate();
    }

    @Override
    protected void onApiRequest(String node, String path, BaseWearableService.RequestParams eventPayload) {
        if (path.startsWith("/browsable")){
            String browsableUri = eventPayload.getString("browsable_uri");
            Intent intent = new Intent(this, BrowsableActivity.class);
            intent.setData(Uri.parse(browsableUri));
            intent.setAction(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (path.startsWith("/action")){
            String action = eventPayload.getString("action_type");
            // A switch on a String throws NullPointerException when action_type is absent, so the
            // payload must carry it.
            switch (action) {
                case "navigate_maps":
                    String browsableUri = eventPayload.getString("browsable_uri");
                    openInMaps(browsableUri);
                    break;
                case "save":
                    String venueId = eventPayload.getString("venue_id");
                    saveVenue(venueId);
                    break;
                case "checkin":
                    String checkinVenueId = eventPayload.getString("venue_id");
                    checkInVenue(checkinVenueId);
                    break;
            }
        }

    }

    private void openInMaps(String browsableUri) {
        Uri gmmIntentUri = Uri.parse(browsableUri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage restricts the view intent to the Google Maps app. If that app is not
        // installed, startActivity throws ActivityNotFoundException.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void saveVenue(String venueId) {
        // Only the id is set on a fresh Venue before it is passed to VenueUtils.markSaved.
        Venue venue = new Venue();
        venue.setId(venueId);
        VenueUtils.markSaved(venue, true);
    }

    private void checkInVenue(String venueId) {
        // Only the venue id is sent, so CheckInIntentService skips its notification handling and
        // checks in with a null pcheckin id and a false ping flag.
        Intent intent = new Intent(this, CheckInIntentService.class);
        intent.putExtra(CheckInIntentService.EXTRA_VENUE_ID, venueId);
        startService(intent);
    }
}
