/*
 * Builds its venue list in onCreate from the intent, skipping nulls and venues without a location,
 * and then asks the map fragment for its map. onMapReady pins each venue while widening a
 * latitude/longitude box, then centres the camera on a lone venue or fits the whole box.
 */
package com.teltania.foursquared;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teltania.foursquare.types.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given venues as pins on a map, the map framed around them, under the given header
 * text as the title. Venues without a position are left out.
 */
public class NearbyVenuesMapActivity extends FragmentActivity implements OnMapReadyCallback {

    public static final String INTENT_EXTRA_VENUES =
            "com.teltania.foursquared.NearbyVenuesMapActivity.INTENT_EXTRA_VENUES";
    public static final String INTENT_EXTRA_HEADER_TEXT =
            "com.teltania.foursquared.NearbyVenuesMapActivity.INTENT_EXTRA_HEADER_TEXT";

    private static final String TAG_MAP = "map";

    /** Zoom for a single venue. */
    private static final float ZOOM_SINGLE_VENUE = 15f;

    /** Pixels kept free around the pins. */
    private static final int BOUNDS_PADDING = 48;

    private final List<Venue> mVenues = new ArrayList<Venue>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_venues_map_activity);

        String header = getIntent().getStringExtra(INTENT_EXTRA_HEADER_TEXT);
        // A missing or empty header keeps the activity's own title.
        if (!TextUtils.isEmpty(header)) {
            setTitle(header);
        }

        Parcelable[] venues = getIntent().getParcelableArrayExtra(INTENT_EXTRA_VENUES);
        if (venues != null) {
            for (Parcelable parcelable : venues) {
                // Every array element must be a Venue; any other Parcelable makes the cast throw.
                Venue venue = (Venue) parcelable;
                if (venue != null && venue.getLocation() != null) {
                    mVenues.add(venue);
                }
            }
        }

        // After recreation the fragment manager brings the map back under this tag, so it is
        // reused rather than added twice.
        SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAP);
        if (map == null) {
            map = new SupportMapFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.nearbyVenuesMapContainer, map, TAG_MAP).commit();
        }
        map.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // With no venues the map keeps its default camera and shows no pins.
        if (mVenues.isEmpty()) {
            return;
        }
        // The box starts inverted so the first venue sets all four edges; e.g. venues at (40.7,
        // -74.0) and (40.8, -73.9) end with south 40.7, north 40.8, west -74.0, east -73.9.
        double south = 90, west = 180, north = -90, east = -180;
        for (Venue venue : mVenues) {
            Venue.Location location = venue.getLocation();
            LatLng position = new LatLng(location.getLat(), location.getLng());
            map.addMarker(new MarkerOptions().position(position).title(venue.getName()));
            south = Math.min(south, location.getLat());
            north = Math.max(north, location.getLat());
            west = Math.min(west, location.getLng());
            east = Math.max(east, location.getLng());
        }
        // With one venue, south and west are its own coordinates, so the camera centres on it.
        if (mVenues.size() == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(south, west), ZOOM_SINGLE_VENUE));
        } else {
            LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
            // Passing the screen size lets the bounds update be used even if the map view has not
            // been laid out yet.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, BOUNDS_PADDING));
        }
    }
}
