/*
 * Lets the user place a new venue on a map by tapping it: the tapped point becomes the venue's
 * location, and one marker shows it. The venue, zoom level and start point are read from the
 * arguments in onCreate. The map arrives asynchronously, and only then is the marker helper
 * created, the map configured and the camera moved. The venue lives in a VenueHolder that each tap
 * updates, and the done menu item returns it under EXTRA_VENUE_NEW with RESULT_OK.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtaren.core.Logger;
import com.ixtaren.common.R;
import com.ixtaren.common.app.map.MapMarkerHelper;
import com.ixtaren.common.app.map.MarkerManager;
import com.ixtaren.common.app.support.AbsMapFragment;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.location.LocManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import rx.subscriptions.CompositeSubscription;

public class AddVenueMapFragment extends AbsMapFragment {

    private static final String LOG_TAG = AddVenueMapFragment.class.getName();

    /**
     * Keys are the full class name plus a dot-separated suffix. EXTRA_VENUE_NEW carries both the
     * incoming venue and the returned one.
     */
    public static final String EXTRA_VENUE_NEW = LOG_TAG + ".INTENT_EXTRA_VENUE_NEW";
    public static final String EXTRA_ZOOM_LEVEL = LOG_TAG + ".INTENT_EXTRA_ZOOM_LEVEL";
    public static final String EXTRA_LAT_LNG = LOG_TAG + ".INTENT_EXTRA_LAT_LNG";

    private VenueHolder venueHolder;
    private GoogleMap googleMap;
    private MarkerManager venueAdapter;
    private float zoomLevel;
    private LatLng initialLatLng;

    private CompositeSubscription locationSubscription;

    /**
     * A tap reuses the held venue and its location object when they exist, so other venue fields
     * are kept. Coordinates are narrowed to float, which keeps about seven significant digits, so
     * a latitude like 40.7127753 is stored near 40.71278.
     */
    private GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            Venue venue = venueHolder.getVenue();
            Venue.Location location = null;
            if (venue == null) {
                venue = new Venue();
            } else {
                location = venue.getLocation();
            }
            if (location == null) {
                location = new Venue.Location();
            }
            location.setLat((float) latLng.latitude);
            location.setLng((float) latLng.longitude);

            venue.setLocation(location);

            // Stores the venue, marks it and animates the camera to it.
            showVenueMarker(venue);
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        venueHolder = new VenueHolder();

        // The argument can be present but null, and the null checks keep the debug logging from
        // failing in that case.
        if (getArguments() != null && getArguments().containsKey(EXTRA_VENUE_NEW)) {
            final Venue venue = getArguments().getParcelable(EXTRA_VENUE_NEW);
            venueHolder.setVenue(venue);
            Venue.Location location = venue != null ? venue.getLocation() : null;
            if (location != null) {
                Logger.debug(LOG_TAG, "Lat: " + location.getLat());
                Logger.debug(LOG_TAG, "Lng: " + location.getLng());
            }
        }

        // The zoom is 11 when the argument is missing. Without EXTRA_LAT_LNG, initialLatLng stays
        // null and moveToInitialPosition falls back to the last location.
        if (getArguments() != null && getArguments().containsKey(EXTRA_ZOOM_LEVEL)) {
            zoomLevel = getArguments().getFloat(EXTRA_ZOOM_LEVEL, 11);
        } else {
            zoomLevel = 11;
        }
        if (getArguments() != null) {
            initialLatLng = getArguments().getParcelable(EXTRA_LAT_LNG);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The overlay title is pinned to the top of the map view with wrap-content height. The map
        // is then inserted at index 0 of the content frame, so the frame's own children draw over
        // it.
        final ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_frame_content, container, false);

        final ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);

        final View overlayTitle = inflater.inflate(R.layout.widget_add_venue_map_overlay_title, view, false);
        view.addView(overlayTitle, layoutParams);

        contentView.addView(view, 0);
        return contentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, because updateTitle calls getActivity().
        initMapState();
    }

    private void initMapState() {
        updateTitle();
        initMapAsync();
    }

    private void updateTitle() {
        getActivity().setTitle(R.string.add_venue_map_activity_title);
    }

    private void initMapAsync() {
        // Once a map is stored, no further request is made. Inside the callback, the marker helper
        // must exist before moveToInitialPosition, because showVenueMarker uses it.
        if (googleMap == null) {
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    AddVenueMapFragment.this.googleMap = googleMap;
                    initVenueAdapter();
                    configureMap();
                    moveToInitialPosition();
                }
            });
        }
    }

    private void initVenueAdapter() {
        if (venueAdapter == null) {
            // Created once per fragment instance and reused for every marker update.
            venueAdapter = new MapMarkerHelper(getActivity(), googleMap);
        }
    }

    private void configureMap() {
        googleMap.setIndoorEnabled(true);
        googleMap.setOnMapClickListener(mapClickListener);
        UiSettings mapUiSettings = googleMap.getUiSettings();
        mapUiSettings.setAllGesturesEnabled(true);
        mapUiSettings.setCompassEnabled(false);
        mapUiSettings.setMyLocationButtonEnabled(true);
        mapUiSettings.setZoomControlsEnabled(false);
        mapUiSettings.setMapToolbarEnabled(false);
    }

    private void moveToInitialPosition() {
        // An explicit start point wins, then the last stored location; otherwise the camera stays
        // at the map's default. In every case the held venue's marker is then shown.
        if (initialLatLng != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(initialLatLng, zoomLevel);
            googleMap.moveCamera(update);
        } else {
            FoursquareLocation lastLocation = LocationHistory.getLastLocation();
            if (lastLocation != null) {
                LatLng latLng = LatLngConverter.toLatLng(lastLocation);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
                googleMap.moveCamera(update);
            }

        }
        showVenueMarker(venueHolder.getVenue());

    }

    private void showVenueMarker(Venue venue) {
        // A null venue or one without a valid location changes nothing: the previous venue and
        // marker stay.
        if (venue != null && venue.hasValidLocation()) {
            venueHolder.setVenue(venue);
            Group<Venue> venueList = new Group<>();
            venueList.add(venue);
            // A one-element group is passed, so the helper is given only this venue.
            venueAdapter.setItems(venueList);

            Venue.Location location = venue.getLocation();

            int duration = 500;
            // The camera animates over 500 ms to the venue at the fragment's zoom level, with no
            // completion callback.
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(LatLngConverter.toLatLng(location), zoomLevel));
            googleMap.animateCamera(update, duration, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        locationSubscription = new CompositeSubscription();
        // Subscribing with no handlers keeps the location request active until onPause
        // unsubscribes.
        locationSubscription.add(LocManager.requestLocationUpdatesObservable(getActivity(), true).subscribe());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Id 0 is matched in onOptionsItemSelected and returns the result.
        MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.done), MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case 0:
                returnResult();
                break;
            // Up closes the activity without setting a result, so the caller gets the default
            // cancelled result.
            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The venue is null when none was passed in and the map was never tapped.
        intent.putExtra(EXTRA_VENUE_NEW, venueHolder.getVenue());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Holds the one venue being edited, shared by argument loading, map taps and returnResult.
     */
    private static class VenueHolder {

        private Venue venue;

        public void setVenue(Venue venue) {
            this.venue = venue;
        }

        public Venue getVenue() {
            return venue;
        }
    }
}
