/*
 * Serves venue details to other callers as a read-only ContentProvider. Only query does work:
 * insert returns null, delete and update return 0, and getType rejects every URI. query checks for
 * three non-empty selection args, accepts only the "venueDetails" search type and treats selection
 * as the venue id. It then fetches the venue with a blocking API request and flattens it into a
 * one-row cursor whose 25 string columns follow getVenueColumns.
 */
package com.teltania.foursquared.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.core.Logger;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.util.LocaleUtils;

public class FoursquareBridgeProvider extends ContentProvider {

    private static final String LOG_TAG = FoursquareBridgeProvider.class.getName();

    /**
     * Adds nothing to MatrixCursor; the subclass only gives the cursor its own type.
     */
    private static class VenueCursor extends MatrixCursor {
        public VenueCursor(String[] columnNames) {
            super(columnNames);
        }
    }

    @Override
    public boolean onCreate() {
        // No setup happens here; every fetch is done per query.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is rejected, so no caller can resolve a MIME type through this provider.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        // Index 0 is the search type, while indexes 1 and 2 are the client id and secret that
        // fetchVenue passes into the request. A null array or any length other than 3 gives a null
        // cursor.
        if (selectionArgs == null || selectionArgs.length != 3) {
            Logger.error(LOG_TAG, "Incorrect selectionArgs provided, requires { searchType, clientId, clientSecret }.");
            return null;
        }

        for (int i = 0; i < selectionArgs.length; i++) {
            // TextUtils.isEmpty treats null and "" alike, so either one in any slot ends the
            // query.
            if (TextUtils.isEmpty(selectionArgs[i])) {
                Logger.error(LOG_TAG, "Incorrect selectionArgs provided, argument: " + i + " was null or empty");
                return null;
            }
        }
        // projection and sortOrder are ignored; the cursor always has the full column set.
        if ("venueDetails".equals(selectionArgs[0])) {
            Venue venue;
            // selection carries the venue id rather than a where clause. Any exception thrown in
            // this block, including one from the log line, ends in a null cursor instead of
            // reaching the caller.
            try {
                venue = fetchVenue(selection, selectionArgs, LocaleUtils.getLocale(getContext()));
                Logger.info(LOG_TAG, "Fetched: venue for id: " + venue.getId());
            } catch (Exception e) {
                Logger.exception(LOG_TAG, "Error communicating with foursquare api, returning null cursor.", e);
                return null;
            }
            return toVenueCursor(venue);
        } else {
            Logger.error(LOG_TAG, "Invalid search type " + selectionArgs[0]);
            return null;
        }
    }

    /**
     * Builds one row in which index i must line up with column i of getVenueColumns. Slots that
     * are never assigned keep Java's null default, so a missing category, photo, price, contact or
     * location shows up as null columns.
     */
    private VenueCursor toVenueCursor(Venue venue) {
        if (venue == null) {
            return null;
        }

        VenueCursor venueCursor = new VenueCursor(getVenueColumns());
        String[] row = new String[25];
        row[0] = venue.getId();
        row[1] = venue.getName();
        Category primaryCategory = venue.getPrimaryCategory();
        if (primaryCategory != null) {
            row[2] = primaryCategory.getName();
        }
        row[3] = venue.getDescription();
        // Checks each level before reading the first photo of the first group: photos present with
        // a nonzero count, groups non-empty, first group non-null with a nonzero count, then its
        // first photo non-null.
        if (venue.getPhotos() != null && venue.getPhotos().getCount() > 0 &&
                venue.getPhotos().getGroups() != null && venue.getPhotos().getGroups().size() > 0 &&
                venue.getPhotos().getGroups().get(0) != null && venue.getPhotos().getGroups().get(0).getCount() > 0 &&
                venue.getPhotos().getGroups().get(0).get(0) != null) {
            Photo photo = venue.getPhotos().getGroups().get(0).get(0);
            // Asks for the photo URL at the photo's own reported width and height.
            row[4] = PhotoStorage.getPhotoUrl(photo.getWidth(), photo.getHeight(), photo);
        }
        if (venue.getPrice() != null) {
            row[5] = String.valueOf(venue.getPrice().getTier());
        }
        // Rating is always written through String.valueOf, with no presence check.
        row[6] = String.valueOf(venue.getRating());
        row[7] = venue.getShortUrl();
        row[8] = venue.getCanonicalUrl();
        if (venue.getContact() != null) {
            row[9] = venue.getContact().getEmail();
            row[10] = venue.getContact().getFacebook();
            row[11] = venue.getContact().getTwitter();
            row[12] = venue.getContact().getPhone();
            row[13] = venue.getContact().getFormattedPhone();
            // The contact URL column takes venue.getUrl(), yet it is filled only when a contact
            // object exists.
            row[14] = venue.getUrl();
        }
        if (venue.getLocation() != null) {
            Venue.Location location = venue.getLocation();
            // Latitude, longitude and distance are turned into strings with String.valueOf; the
            // text fields are copied as they are.
            row[15] = String.valueOf(location.getLat());
            row[16] = String.valueOf(location.getLng());
            row[17] = location.getAddress();
            row[18] = location.getCrossStreet();
            row[19] = location.getCity();
            row[20] = location.getPostalCode();
            row[21] = location.getState();
            row[22] = location.getCounty();
            row[23] = location.getCountry();
            row[24] = String.valueOf(location.getDistance());
        }
        venueCursor.addRow(row);

        return venueCursor;
    }

    /**
     * Builds a details request from the venue id, selectionArgs[1], selectionArgs[2] and the
     * locale, then blocks on the first emission, so the calling thread waits for the network.
     * Request failures are logged at debug level and yield null. A result that is not a
     * VenueResponse makes the cast throw, and query's catch handles that.
     */
    private Venue fetchVenue(String venueId, String[] selectionArgs, String locale) throws Exception {
        ResponseV2 response = null;
        try {
            ApiRequests.VenueDetailsRequest
                    request = new ApiRequests.VenueDetailsRequest(venueId, selectionArgs[1], selectionArgs[2], locale);
            response = RequestExecutor.getInstance().submit(request).toBlocking().first().getResponse();
        } catch (Exception ex) {
            Logger.debug(LOG_TAG, ex.getMessage());
        }
        return response != null ? ((VenueResponse)response.getResult()).getVenue() : null;
    }

    /**
     * A new array on each call, 25 names long. The order matches the row indexes in toVenueCursor:
     * _ID holds the venue id at 0 and distance sits at 24.
     */
    private static String[] getVenueColumns() {
        return new String[]{
                BaseColumns._ID, "venue_name", "venue_category", "venue_description",
                "venue_photo", "venue_price", "venue_rating",
                "venue_url_short", "venue_url_long",
                "venue_contact_email", "venue_contact_facebook", "venue_contact_twitter",
                "venue_contact_phone", "venue_contact_phone_formatted", "venue_contact_url",
                "venue_address_lat", "venue_address_lng",
                "venue_address_street", "venue_address_cross_street",
                "venue_address_city", "venue_address_postal_code", "venue_address_state",
                "venue_address_county", "venue_address_country", "venue_address_distance"

        };
    }
}
