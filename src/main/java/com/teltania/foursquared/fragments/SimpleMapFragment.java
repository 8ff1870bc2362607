/*
 * Map fragment on AbsSimpleMapFragment that clusters its items through MapMarkerManager. The map's
 * marker clicks are routed to the cluster manager, which calls the two listeners. A cluster tap
 * zooms in, a single-item tap opens its info window, and an info-window tap opens the venue screen
 * for venues and explore items. The first item shown is marked as focused.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;

import com.ixtaren.core.Logger;
import com.ixtaren.common.app.support.AbsSimpleMapFragment;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationHistory;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.map.markers.MapMarkerManager;

public class SimpleMapFragment extends AbsSimpleMapFragment {
    private static final String TAG = SimpleMapFragment.class.getName();
    /**
     * Typed reference to the same object stored in the inherited markerManager, kept so
     * cluster-specific methods can be called.
     */
    private MapMarkerManager markerManager3;

    @Override
    protected void onInfoWindowItemClick(Marker marker, FoursquareType item) {
        // Null items are ignored. Types other than the two handled here are only logged.
        if (item != null) {
            if (item instanceof Venue) {
                startVenueActivity((Venue)item);
            } else if (item instanceof BrowseExploreItem) {
                startVenueActivity(((BrowseExploreItem)item).getVenue());
            } else {
                Logger.e(TAG, "Need to add map click handling for: " + item.getClass().getSimpleName());
            }
        }
    }

    /**
     * Left empty here, so the cluster item listener's call to it does nothing in this class.
     */
    @Override
    protected void onMarkerItemClick(Marker marker, FoursquareType item) {

    }

    @Override
    protected void setupMarkerManager() {
        // Creates the manager only once; later calls keep the existing one.
        if (markerManager == null) {
            markerManager3 = new MapMarkerManager(getActivity(), getMap(), this, false);
            markerManager3.setClusteringEnabled(true);
            markerManager = markerManager3;
        }
    }

    @Override
    protected void setMarkerListeners() {
        ClusterManager<MapMarkerManager.MarkerItem> clusterManager = markerManager3.getClusterManager();
        clusterManager.setOnClusterClickListener(clusterClickListener);
        clusterManager.setOnClusterItemClickListener(clusterItemClickListener);

        getMap().setOnInfoWindowClickListener(getInfoWindowClickListener());
        // The cluster manager takes the map's marker clicks and dispatches them to the cluster and
        // cluster item listeners set above.
        getMap().setOnMarkerClickListener(clusterManager);
    }

    private void startVenueActivity(Venue venue) {
        startActivity(VenueActivity.createIntentForVenue((Context) getActivity(), venue, (String) null));
    }

    @Override
    protected void showItemsOnMap() {
        super.showItemsOnMap();
        // After the base class shows the items, the first one becomes the focused item; an empty
        // or null list focuses nothing.
        if (getItems() != null && !getItems().isEmpty()) {
            markerManager3.setFocusedItem((FoursquareType) getItems().get(0));
        }
    }

    @Override
    protected LatLng getCurrentLatLng() {
        // Prefers the location from LocationHistory and falls back to the last known location, or
        // the dummy one.
        FoursquareLocation location = LocationHistory.getLocation();
        return LatLngConverter.toLatLng(location == null ? LocManager.getLastKnownLocationOrDummy() : location);
    }

    /**
     * This is run when a cluster of markers is clicked.
     */
    private final ClusterManager.OnClusterClickListener<MapMarkerManager.MarkerItem> clusterClickListener = new ClusterManager.OnClusterClickListener<MapMarkerManager.MarkerItem>() {
        @Override public boolean onClusterClick(Cluster<MapMarkerManager.MarkerItem> cluster) {
            FoursquareType item = markerManager3.getItemForCluster(cluster);
            LatLng location;
            // When the tapped cluster holds the focused item, the zoom centres on that item
            // instead of the cluster's centre.
            if (item != null && item == markerManager3.getFocusedItem()) {
                location = MapMarkerManager.getLatLng(item);
            } else {
                location = cluster.getPosition();
            }

            // Zoom in on the tapped cluster
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, getMap().getCameraPosition().zoom + 1.5f);
            getMap().animateCamera(update, 350, null);
            // Returning true stops the map's default marker click handling.
            return true;
        }
    };

    private final ClusterManager.OnClusterItemClickListener<MapMarkerManager.MarkerItem> clusterItemClickListener = new ClusterManager.OnClusterItemClickListener() {
        @Override
        public boolean onClusterItemClick(ClusterItem clusterItem) {
            // The cast to MarkerItem matches the ClusterManager type set up in setMarkerListeners.
            MapMarkerManager.MarkerItem item = (MapMarkerManager.MarkerItem) clusterItem;
            FoursquareType i = item.getItem();
            Marker marker = markerManager3.getMarker(i);
            // Shows the item's info window; tapping that window reaches onInfoWindowItemClick
            // through the info window listener.
            marker.showInfoWindow();
            onMarkerItemClick(marker, i);
            return true;
        }
    };

}
