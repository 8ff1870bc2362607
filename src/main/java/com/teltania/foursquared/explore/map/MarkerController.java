package com.teltania.foursquared.explore.map;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtaren.common.app.map.MarkerManager;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.FoursquareType;

import java.util.List;

/**
 * The markers of the explore map: one per result (a red pin, blue while its card is shown) and,
 * when the search is near a venue, a marker for that venue.
 */
public class MarkerController extends MarkerManager {

    private Marker venueMarker;

    public MarkerController(Context context, GoogleMap map) {
        super(context, map);
    }

    /**
     * Replaces the markers with those of the items (and of the venue searched near, if any) and
     * returns the bounds of them all; null when none has a place. The host is the screen showing
     * them: nothing is added once it has left its activity.
     */
    public LatLngBounds addMarkers(Fragment host, List<BrowseExploreItem> items, CurrentVenue venue) {
        if (host != null && !host.isAdded()) {
            return null;
        }
        LatLngBounds bounds = getBounds(items);
        if (venue != null && venue.getLatlng() != null) {
            LatLng position = new LatLng(venue.getLatlng().getLat(), venue.getLatlng().getLng());
            venueMarker = map.addMarker(new MarkerOptions()
                    .position(position)
                    .title(venue.getVenueName())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            bounds = bounds == null ? new LatLngBounds(position, position) : bounds.including(position);
        }
        return bounds;
    }

    /**
     * Takes every marker off the map.
     */
    public void clearMarkers() {
        clear();
        if (venueMarker != null) {
            venueMarker.remove();
            venueMarker = null;
        }
    }

    /**
     * The marker stands for the selected result from now on; the one selected before is shown
     * plain again. A null marker (an item without one) only clears that highlight.
     */
    public void clonedMarkerClicked(Marker marker) {
        setSelectedMarker(marker);
    }

    public BrowseExploreItem getItemForMarkerId(String markerId) {
        FoursquareType item = getItem(markerId);
        return item instanceof BrowseExploreItem ? (BrowseExploreItem) item : null;
    }

    public Marker getMarkerForItem(BrowseExploreItem item) {
        return getMarker(item);
    }

    @Override
    protected BitmapDescriptor getIcon(FoursquareType item, boolean selected) {
        return BitmapDescriptorFactory.defaultMarker(selected ? BitmapDescriptorFactory.HUE_AZURE : BitmapDescriptorFactory.HUE_RED);
    }
}
