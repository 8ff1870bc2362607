/*
 * Shows a Google map where the user confirms a venue's location, then returns that venue to the
 * caller. Arguments may supply a venue, a zoom level (default 11) and starting coordinates, which
 * onCreate copies into fields and a MapState. Once the activity exists, initMap obtains the map,
 * builds a marker overlay on it, configures it and moves the camera, in that order. The Done menu
 * item puts the MapState venue and pin flag into a RESULT_OK intent and finishes the activity.
 */
package com.ixtaren.core.fragments;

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

import com.ixtaren.core.R;
import com.ixtaren.core.managers.LocationTracker;
import com.ixtaren.core.map.MarkerOverlay;
import com.ixtaren.core.map.VenueMarkerOverlay;
import com.ixtaren.core.util.LatLngUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A MapFragment to allow the user to confirm /choose the location of their venue.
 */
public class AddVenueMapFragment extends AbsMapFragment {

    private static final String className = AddVenueMapFragment.class.getName();
    public static final String extraVenueNew = className + ".INTENT_EXTRA_VENUE_NEW";
    public static final String extraSetPin = className + ".INTENT_EXTRA_SET_PIN";
    public static final String extraZoomLevel = className + ".INTENT_EXTRA_ZOOM_LEVEL";
    public static final String extraLatLng = className + ".INTENT_EXTRA_LAT_LNG";

    private GoogleMap map;
    private MarkerOverlay markers;

    /**
     * Package-visible holder of the venue being placed and of the pin flag that returnResult sends
     * back.
     */
    MapState mapState;

    /**
     * The same zoom is used for the initial camera move and for the animation to the venue.
     */
    private float zoomLevel;
    private LatLng initialLatLng;

    private GoogleMap.OnMapClickListener mapClickListener = new MapClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mapState = new MapState();
        
        // Set the current venue if it's there
        if (getArguments() != null && getArguments().containsKey(extraVenueNew)) {
            // The passed venue is expected to carry a location, since its coordinates are read and
            // logged right away.
            Venue venueGiven = (Venue)getArguments().getParcelable(extraVenueNew);
            mapState.setVenue(venueGiven);
            Venue.Location venueLoc = mapState.getVenue().getLocation();
            Logger.log(className, "Lat: " + venueLoc.getLat());
            Logger.log(className, "Lng: " + venueLoc.getLng());
        }

        if (getArguments() != null && getArguments().containsKey(extraZoomLevel)) {
            // The default of 11 applies both when the key is absent and when getFloat finds no
            // float under it.
            zoomLevel = getArguments().getFloat(extraZoomLevel, 11);
        } else {
            zoomLevel = 11;
        }
        
        // Null when there are no arguments or no coordinates were passed; moveToInitialPosition
        // then falls back to the last known fix.
        initialLatLng = getArguments() != null ? (LatLng)getArguments().getParcelable(extraLatLng) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView =
            (ViewGroup)inflater.inflate(R.layout.add_venue_map_fragment, container, false);

        // The base class's map view gets the header laid over its top edge. It is then inserted as
        // the first child of the inflated root.
        ViewGroup mapContainer = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        mapContainer.addView(inflater.inflate(R.layout.add_venue_map_header, mapContainer, false), params);
        rootView.addView(mapContainer, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMap();
    }

    /**
     * Order matters: the overlay and the configuration both need the map, and
     * moveToInitialPosition ends in showVenue, which needs the overlay.
     */
    private void initMap() {
        setMapTitle();
        ensureMap();
        ensureMarkers();
        configureMap();
        moveToInitialPosition();
    }

    private void setMapTitle() {
        getActivity().setTitle(R.string.add_venue_map_title);
    }

    private void ensureMap() {
        // The map and overlay are created once and reused if initMap runs again.
        if(map == null) {
            map = getMap();
        }
    }

    private void ensureMarkers() {
        if(markers == null) {
            markers = new VenueMarkerOverlay(getActivity(), map);
        }
    }

    private void configureMap() {
        map.setIndoorEnabled(true);
        // LocationTracker serves as the map's location source, which the enabled my-location
        // button uses.
        map.setLocationSource(LocationTracker.getInstance());
        map.setOnMapClickListener(this.mapClickListener);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
    }

    /**
     * The camera starts at the passed coordinates, or else at the last known fix, or else stays
     * where it is. A venue with a valid location then animates over 500 ms to its own position,
     * overriding that start.
     */
    private void moveToInitialPosition() {
        if(initialLatLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(initialLatLng, zoomLevel));
        } else {
            FoursquareLocation location = LocationTracker.getInstance().getLastLocation(getActivity());
            if(location != null) {
                LatLng latLng = LatLngUtils.fromLocation(location);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
        }

        showVenue(mapState.getVenue());
    }

    /**
     * Missing venues, or venues without a valid location, are ignored. Otherwise the overlay's
     * items are replaced with this single venue.
     */
    private void showVenue(Venue venue) {
        if(venue != null && venue.hasValidLocation()) {
            mapState.setVenue(venue);

            Group<Venue> venueAsGroup = new Group<Venue>();
            venueAsGroup.add(venue);

            markers.setItems(venueAsGroup);

            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(LatLngUtils.fromVenueLocation(venue.getLocation()), zoomLevel)), 500, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracker runs only between onResume and onPause.
        LocationTracker.getInstance().start(getActivity(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationTracker.getInstance().stop(getActivity());
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 0 is the Done action matched in onOptionsItemSelected.
        MenuItem menuDone = menu.add(Menu.NONE, 0, 0, R.string.done);
        MenuItemCompat.setShowAsAction(menuDone, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean handled = true;
        switch (item.getItemId()) {
            case 0:
                returnResult();
                break;
            // Up/home finishes without setting a result, so the caller receives RESULT_CANCELED.
            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void returnResult() {
        Intent resultIntent = new Intent();
        // The venue is whatever MapState holds at this point. It may be null if none was passed in
        // or set since.
        resultIntent.putExtra(extraVenueNew, mapState.getVenue());
        resultIntent.putExtra(extraSetPin, mapState.isPinSet());
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    @Override
    protected FragmentHelper createMapHelper() {
        return new FragmentHelper();
    }
}
