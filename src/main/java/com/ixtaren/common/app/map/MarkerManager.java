package com.ixtaren.common.app.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the items of a map screen on the map, one marker per item with a place, and remembers
 * which item each marker stands for and which marker is selected.
 */
public abstract class MarkerManager {

    protected final Context context;
    protected final GoogleMap map;
    private final Map<String, FoursquareType> itemsByMarkerId = new HashMap<>();
    private final Map<FoursquareType, Marker> markersByItem = new HashMap<>();
    private Marker selectedMarker;

    protected MarkerManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * The venue an item is at: the item itself, or the venue of an explore item, tip, share or
     * photo. Null for other types.
     */
    public static Venue getVenue(FoursquareType item) {
        if (item instanceof Venue) {
            return (Venue) item;
        } else if (item instanceof BrowseExploreItem) {
            return ((BrowseExploreItem) item).getVenue();
        } else if (item instanceof Tip) {
            return ((Tip) item).getVenue();
        } else if (item instanceof Share) {
            return ((Share) item).getAssociatedVenue();
        } else if (item instanceof Photo) {
            return ((Photo) item).getVenue();
        }
        return null;
    }

    /**
     * The place of the item's venue; null when the item has no venue or the venue no location.
     */
    public static LatLng getLatLng(FoursquareType item) {
        Venue venue = getVenue(item);
        return venue == null ? null : LatLngConverter.toLatLng(venue.getLocation());
    }

    /**
     * Replaces the markers with one for each item that has a place, and returns the bounds of
     * those places; null when no item has one.
     */
    public LatLngBounds getBounds(List<? extends FoursquareType> items) {
        clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (FoursquareType item : items) {
            LatLng position = getLatLng(item);
            if (position == null) {
                continue;
            }
            addItem(item, position);
            builder.include(position);
            any = true;
        }
        onItemsAdded();
        return any ? builder.build() : null;
    }

    public LatLngBounds computeBounds(List<? extends FoursquareType> items) {
        return getBounds(items);
    }

    /**
     * Replaces the markers with one for each item that has a place.
     */
    public void setItems(List<? extends FoursquareType> items) {
        getBounds(items);
    }

    /**
     * Puts the marker of one item on the map. Subclasses that group markers collect the item here
     * instead.
     */
    protected void addItem(FoursquareType item, LatLng position) {
        MarkerOptions options = new MarkerOptions().position(position);
        Venue venue = getVenue(item);
        if (venue != null) {
            options.title(venue.getName());
        }
        options.icon(getIcon(item, false));
        Marker marker = map.addMarker(options);
        registerMarker(marker, item);
    }

    /**
     * Called once all items of a getBounds call are added.
     */
    protected void onItemsAdded() {
    }

    /**
     * The icon of an item's marker, selected or not.
     */
    protected abstract com.google.android.gms.maps.model.BitmapDescriptor getIcon(FoursquareType item, boolean selected);

    protected void registerMarker(Marker marker, FoursquareType item) {
        itemsByMarkerId.put(marker.getId(), item);
        markersByItem.put(item, marker);
    }

    protected void unregisterMarkers() {
        itemsByMarkerId.clear();
        markersByItem.clear();
    }

    public FoursquareType getItem(String markerId) {
        return itemsByMarkerId.get(markerId);
    }

    /**
     * The marker shown for the item; null when it has none (yet).
     */
    public Marker getMarker(FoursquareType item) {
        return markersByItem.get(item);
    }

    /**
     * The previously selected marker gets its plain icon back, the new one the selected icon.
     */
    public void setSelectedMarker(Marker marker) {
        if (selectedMarker != null && selectedMarker != marker) {
            FoursquareType previous = getItem(selectedMarker.getId());
            if (previous != null) {
                selectedMarker.setIcon(getIcon(previous, false));
            }
        }
        selectedMarker = marker;
        if (marker != null) {
            FoursquareType item = getItem(marker.getId());
            if (item != null) {
                marker.setIcon(getIcon(item, true));
            }
        }
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    /**
     * Takes all markers of this manager off the map.
     */
    public void clear() {
        for (Marker marker : markersByItem.values()) {
            marker.remove();
        }
        unregisterMarkers();
        selectedMarker = null;
    }
}
