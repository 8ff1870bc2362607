package com.teltania.foursquared.map.markers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.ixtaren.common.app.map.MarkerManager;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;

import java.util.Set;

/**
 * Marker manager of the gallery and list map screens. With clustering on, items lying close
 * together are grouped by a ClusterManager, which the screen also gives the map's clicks;
 * otherwise every item gets its own marker. One item at a time is selected (blue pin); an item
 * selected before its marker exists is kept pending and selected once the marker is drawn.
 */
public class MapMarkerManager extends MarkerManager {

    /**
     * One item of the map as the ClusterManager sees it.
     */
    public static class MarkerItem implements ClusterItem {
        private final FoursquareType item;
        private final LatLng position;

        public MarkerItem(FoursquareType item, LatLng position) {
            this.item = item;
            this.position = position;
        }

        public FoursquareType getItem() {
            return item;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }
    }

    private final Fragment host;
    private final ClusterManager<MarkerItem> clusterManager;
    private boolean clusteringEnabled;
    private FoursquareType selectedItem;
    private FoursquareType pendingItem;

    public MapMarkerManager(Context context, GoogleMap map, Fragment host, boolean clusteringEnabled) {
        super(context, map);
        this.host = host;
        this.clusterManager = new ClusterManager<>(context, map);
        this.clusterManager.setRenderer(new ItemRenderer(context, map, clusterManager));
        setClusteringEnabled(clusteringEnabled);
    }

    /**
     * With clustering on, the groups are recomputed on every camera change.
     */
    public void setClusteringEnabled(boolean enabled) {
        this.clusteringEnabled = enabled;
        if (enabled) {
            map.setOnCameraChangeListener(clusterManager);
        }
    }

    public boolean isClusteringEnabled() {
        return clusteringEnabled;
    }

    public ClusterManager<MarkerItem> getClusterManager() {
        return clusterManager;
    }

    @Override
    protected void addItem(FoursquareType item, LatLng position) {
        if (clusteringEnabled) {
            clusterManager.addItem(new MarkerItem(item, position));
        } else {
            super.addItem(item, position);
            Marker marker = getMarker(item);
            if (item == pendingItem) {
                pendingItem = null;
                selectItem(item, marker);
            }
        }
    }

    @Override
    protected void onItemsAdded() {
        if (clusteringEnabled) {
            clusterManager.cluster();
        }
    }

    @Override
    public void clear() {
        super.clear();
        clusterManager.clearItems();
        if (clusteringEnabled) {
            clusterManager.cluster();
        }
        selectedItem = null;
    }

    @Override
    protected BitmapDescriptor getIcon(FoursquareType item, boolean selected) {
        return BitmapDescriptorFactory.defaultMarker(selected ? BitmapDescriptorFactory.HUE_AZURE : BitmapDescriptorFactory.HUE_RED);
    }

    /**
     * The item of the cluster to zoom to: the selected item when the cluster holds it, else the
     * cluster's first item.
     */
    public FoursquareType getItemForCluster(Cluster<MarkerItem> cluster) {
        FoursquareType first = null;
        for (MarkerItem markerItem : cluster.getItems()) {
            if (markerItem.getItem() == selectedItem) {
                return selectedItem;
            }
            if (first == null) {
                first = markerItem.getItem();
            }
        }
        return first;
    }

    /**
     * Selects the item; when it has no marker yet it is selected once its marker is drawn.
     */
    public void setFocusedItem(FoursquareType item) {
        Marker marker = getMarker(item);
        if (marker != null) {
            selectItem(item, marker);
        } else {
            setPendingItem(item);
        }
    }

    public FoursquareType getFocusedItem() {
        return selectedItem;
    }

    public FoursquareType getSelectedItem() {
        return selectedItem;
    }

    /**
     * Only the markers of single items have an item icon; cluster markers keep theirs.
     */
    public boolean shouldUpdateIcon(Marker marker) {
        return marker != null && getItem(marker.getId()) != null;
    }

    public void updateIcon(Marker marker, FoursquareType item) {
        marker.setIcon(getIcon(item, item == selectedItem));
    }

    public void selectItem(FoursquareType item, Marker marker) {
        selectedItem = item;
        setSelectedMarker(marker);
    }

    /**
     * Redraws the marker for the current selection.
     */
    public void refreshMarker(Marker marker) {
        FoursquareType item = getItem(marker.getId());
        if (item != null) {
            updateIcon(marker, item);
        }
    }

    public void setPendingItem(FoursquareType item) {
        this.pendingItem = item;
    }

    /**
     * Draws item markers with the item icons and keeps the item of each marker known; selects the
     * pending item when its marker appears.
     */
    private class ItemRenderer extends DefaultClusterRenderer<MarkerItem> {

        ItemRenderer(Context context, GoogleMap map, ClusterManager<MarkerItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        public void onClustersChanged(Set<? extends Cluster<MarkerItem>> clusters) {
            // Markers of the earlier grouping are gone: only those drawn now are known.
            unregisterMarkers();
            if (host != null && !host.isAdded()) {
                return;
            }
            super.onClustersChanged(clusters);
        }

        @Override
        protected void onBeforeClusterItemRendered(MarkerItem markerItem, MarkerOptions markerOptions) {
            FoursquareType item = markerItem.getItem();
            Venue venue = getVenue(item);
            if (venue != null) {
                markerOptions.title(venue.getName());
            }
            markerOptions.icon(getIcon(item, item == selectedItem));
        }

        @Override
        protected void onClusterItemRendered(MarkerItem markerItem, Marker marker) {
            FoursquareType item = markerItem.getItem();
            registerMarker(marker, item);
            if (item == pendingItem) {
                pendingItem = null;
                selectItem(item, marker);
            }
        }
    }
}
