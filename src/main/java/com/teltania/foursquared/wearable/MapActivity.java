/*
 * Shows a list of explore results as markers on a full-screen map. start passes the items as a
 * parcelable extra, and onCreate reads them and asks the map fragment for the map asynchronously.
 * onMapReady then adds markers, fits the camera to them and routes marker taps to VenueActivity. A
 * long press on the map shows the dismiss overlay, which lets the user close the screen.
 */
package com.teltania.foursquared.wearable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.DismissOverlayView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.core.Logger;
import com.ixtaren.wear.support.WearableActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.teltania.foursquared.wearable.util.DefaultMarkerIconProvider;
import com.teltania.foursquared.wearable.util.DistanceFormatter;

import java.util.ArrayList;

public class MapActivity extends WearableActivity implements GoogleMap.OnMapLongClickListener, OnMapReadyCallback {

    private static final String logTag = MapActivity.class.getSimpleName();

    /**
     * Extra key MapActivity.EXTRA_VENUES, under which start stores the item list and onCreate
     * reads it.
     */
    public static final String extraVenues = logTag + ".EXTRA_VENUES";

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.map_dismiss_overlay)
    DismissOverlayView dismissOverlayView;

    /**
     * Looked up in onCreate right after setContentView; calling getMapAsync on it later triggers
     * onMapReady.
     */
    SupportMapFragment mapFragment;

    private ArrayList<BrowseExploreItem> items;
    /**
     * Created on the first onMapReady that has items; it also maps marker ids back to items for
     * the click listener.
     */
    DefaultMarkerIconProvider markerManager;

    /**
     * Null until onMapReady; the retry callback reads this field, which is set by then.
     */
    GoogleMap map;

    /**
     * @param items explore results to show on the map.
     */
    public static void start(Activity source, ArrayList<BrowseExploreItem> items) {
        Intent intent = new Intent(source, MapActivity.class);
        intent.putParcelableArrayListExtra(extraVenues, items);
        source.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without the extra, items stays null and onMapReady adds no markers.
        if (extras.containsKey(extraVenues)) {
            items = extras.getParcelableArrayList(extraVenues);
        }

        // Whether the intro text actually appears is left to showIntroIfNecessary.
        dismissOverlayView.setIntroText(R.string.dismiss_map_intro);
        dismissOverlayView.showIntroIfNecessary();

        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        map.setOnMapLongClickListener(this);

        // Enable the blue dot pointing out where the user is.
        map.setMyLocationEnabled(true);

        if (items != null) {
            Logger.log(logTag, "we have items! " + items.size());
            // Created once and kept, since the marker click listener below looks up items through
            // it.
            if (markerManager == null) {
                markerManager = new DefaultMarkerIconProvider(this, map);
            }
            final LatLngBounds bounds = markerManager.addItems(items);
            // newLatLngBounds with 20 px padding throws if the map view has not been laid out yet.
            // In that case the same move is retried through retryOnLayout on rootView. Without
            // bounds (no venue with a position, e.g. an empty result) the camera stays where it is.
            if (bounds != null) {
                try {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                } catch (Exception e) {
                    DistanceFormatter.retryOnLayout(rootView, new DistanceFormatter.RetryCallback() {
                        @Override
                        public void onRetry(View v) {
                            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                        }
                    });
                }
            }
        }

        // Launch VenueActivity when the user clicks a marker.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The cast expects each marker's id to map to a BrowseExploreItem added by
                // addItems. Returning true consumes the tap, so the map's default marker behavior
                // does not run.
                BrowseExploreItem item = (BrowseExploreItem) markerManager.getItem(marker.getId());
                VenueActivity.start(MapActivity.this, item);
                return true;
            }
        });
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The long press is the gesture that brings up the dismiss overlay.
        dismissOverlayView.show();
    }
}
