/*
 * Puts a marker on a GoogleMap for each item that has a position, and keeps lookup tables from
 * marker id to item, from marker id to marker, and from a venue-style id to marker. showItems
 * clears the map and tables, converts each item with getLatLng, adds the markers, and returns the
 * bounds that enclose them. The map's info window adapter reads typeById by marker id and calls
 * back into createInfoWindow. createInfoWindow inflates a venue layout only for items that resolve
 * to a venue.
 */
package com.teltania.foursquared.wearable.util;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.Comment;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.GroupedCheckin;
import com.ixtaren.lib.types.GroupedGeoPin;
import com.ixtaren.lib.types.PassiveLocation;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.core.Logger;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teltania.foursquared.wearable.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles map pins and info windows for foursquare types.
 */
public class MapPinManager {

    static final String TAG = MapPinManager.class.getName();

    private static TypeEvaluator markerEvaluator = new LatLngEvaluator();

    /**
     * Keyed by Marker.getId(), and read by MapInfoWindowAdapter and getTypeById to find the item
     * behind a tapped marker.
     */
    protected final ConcurrentHashMap<String, FoursquareType> typeById = new ConcurrentHashMap<String, FoursquareType>();
    /**
     * Keyed by the id from getVenueId, so a later marker with the same id replaces the earlier
     * entry.
     */
    protected final ConcurrentHashMap<String, Marker> markerByVenueId = new ConcurrentHashMap<String, Marker>();
    /**
     * showItems checks whether this table is empty to decide whether any marker was added.
     */
    private final ConcurrentHashMap<String, Marker> markerById = new ConcurrentHashMap<String, Marker>();
    private final GoogleMap.InfoWindowAdapter infoWindowAdapter = new MapInfoWindowAdapter(this);
    /**
     * new Handler() binds to the looper of the constructing thread, so the manager must be created
     * on a thread with a Looper.
     */
    protected final Handler handler = new Handler();
    protected final GoogleMap map;
    protected Marker selectedMarker;
    protected final LayoutInflater inflater;
    /**
     * Stays null until showItems runs, and clear() sets it back to null.
     */
    protected LatLngBounds.Builder boundsBuilder;

    public MapPinManager(Context context, GoogleMap map) {
        this.map = map;
        inflater = LayoutInflater.from(context);
        // The adapter is installed before clear(), and clear() also wipes anything already drawn
        // on the map.
        this.map.setInfoWindowAdapter(infoWindowAdapter);
        clear();
    }

    protected synchronized void addMarker(LatLng latLng, FoursquareType type, int index) {
        BitmapDescriptor description = createMarkerIcon();
        Marker marker = this.map.addMarker(new MarkerOptions().position(latLng).icon(description));
        // A null marker is left out of every table, so it can never get an info window.
        if (marker != null) {
            typeById.put(marker.getId(), type);
            markerById.put(marker.getId(), marker);
            // For PassiveLocation the key is a user id and for GroupedGeoPin a display-geo id, so
            // this table mixes id kinds.
            String venueId = getVenueId(type);
            if (venueId != null) markerByVenueId.put(venueId, marker);
        }
    }

    public BitmapDescriptor createMarkerIcon() {
        // The argument is a hue in degrees on the 0 to 360 color wheel, equal to
        // BitmapDescriptorFactory.HUE_AZURE.
        return BitmapDescriptorFactory.defaultMarker(210.0F);
    }

    /**
     * Clears the map, the type and marker-by-id caches, and resets the bounds builder and the
     * selected marker.
     */
    public void clear() {
        this.map.clear();
        typeById.clear();
        markerById.clear();
        boundsBuilder = null;
        selectedMarker = null;
    }

    public FoursquareType getTypeById(String id) {
        // The id must be a marker id, not a venue id, and a null id returns null without touching
        // the map.
        return id == null ? null : typeById.get(id);
    }

    /**
     * Items that are null or have no position are skipped without using an index, so [promoted,
     * venue, null, venue] gets indices 0, 1 and 2, while [venue, venue] gets 1 and 2.
     */
    public LatLngBounds showItems(List<? extends FoursquareType> items) {
        clear();
        boundsBuilder = new LatLngBounds.Builder();
        // Start the index at 0 if the first item is a promoted venue.
        int index = items.size() >= 1 && isPromoted(items.get(0)) ? 0 : 1;
        for (FoursquareType item : items) {
            if (item == null) continue;
            LatLng latLng = getLatLng(item);
            if (latLng == null) continue;
            addMarker(latLng, item, index);
            boundsBuilder.include(latLng);
            ++index;
        }
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // an empty list, or one where every item is null or has no position, returns null.
        return markerById.isEmpty() ? null : boundsBuilder.build();

    }

    /**
     * An item counts as promoted only if it is a BrowseExploreItem whose promoted data is
     * non-null.
     */
    private static boolean isPromoted(FoursquareType model) {
        return model instanceof BrowseExploreItem && ((BrowseExploreItem) model).getPromoted() != null;
    }

    /**
     * Returns null for a null model, for types not listed here, or when the nested venue or user
     * is missing.
     */
    protected String getVenueId(FoursquareType model) {
        String id = null;
        if (model == null) return null;
        if (model instanceof Venue) {
            id = ((Venue) model).getId();
        } else if (model instanceof Checkin) {
            Checkin checkin = (Checkin) model;
            if (checkin.getVenue() != null) id = checkin.getVenue().getId();
        } else if (model instanceof BrowseExploreItem) {
            BrowseExploreItem exploreItem = (BrowseExploreItem) model;
            if (exploreItem.getVenue() != null) id = exploreItem.getVenue().getId();
        } else if (model instanceof Share) {
            Venue venue = ((Share) model).getAssociatedVenue();
            if (venue != null) {
                id = venue.getId();
            }
        } else if (model instanceof Tip) {
            Tip tip = (Tip) model;
            if (tip.getVenue() != null) {
                id = tip.getVenue().getId();
            }
        } else if (model instanceof PassiveLocation) {
            PassiveLocation pl = (PassiveLocation) model;
            if (pl.getUser() != null) id = pl.getUser().getId();
        } else if (model instanceof GroupedCheckin) {
            GroupedCheckin gc = (GroupedCheckin) model;
            if (gc.checkin != null && gc.checkin.getVenue() != null) id = gc.checkin.getVenue().getId();
        } else if (model instanceof GroupedGeoPin) {
            GroupedGeoPin gp = (GroupedGeoPin) model;
            if (gp.passive != null) id = gp.passive.getDisplayGeo().getId();
        }
        return id;
    }

    /**
     * Gets the LatLng described by the current type, if possible.
     *
     * @param model A foursquared type.
     * @return A LatLng object that represents the type's geographic parameters.
     */
    public static LatLng getLatLng(FoursquareType model) {
        LatLng latLng = null;
        if (model == null) return null;
        if (model instanceof BrowseExploreItem) {
            Venue venue = ((BrowseExploreItem) model).getVenue();
            if (venue != null) {
                latLng = toLatLng(venue.getLocation());
            }
        } else if (model instanceof Venue) {
            latLng = toLatLng(((Venue) model).getLocation());
        } else if (model instanceof Checkin) {
            latLng = toLatLng(((Checkin) model).getLocation());
        } else if (model instanceof Tip) {
            Venue venue = ((Tip) model).getVenue();
            if (venue != null) {
                latLng = toLatLng(venue.getLocation());
            }
        } else if (model instanceof Share) {
            Venue venue = ((Share) model).getAssociatedVenue();
            if (venue != null) {
                latLng = toLatLng(venue.getLocation());
            }
        } else if (model instanceof Comment) {
            Comment comment = (Comment) model;
            latLng = new LatLng(comment.getLocation().getLat(), comment.getLocation().getLng());
        } else if (model instanceof PassiveLocation) {
            PassiveLocation passiveLocation = (PassiveLocation) model;
            latLng = new LatLng(passiveLocation.getLat(), passiveLocation.getLng());
        } else if (model instanceof GroupedGeoPin) {
            PassiveLocation passiveLocation = (PassiveLocation) ((GroupedGeoPin) model).passive;
            latLng = new LatLng(passiveLocation.getLat(), passiveLocation.getLng());
        } else if (model instanceof GroupedCheckin) {
            latLng = toLatLng(((GroupedCheckin) model).checkin.getLocation());
        } else {
            Logger.warn(TAG, "NEED TO ADD MODEL TYPE TO MAP PIN FACTORY");
        }
        return latLng;
    }

    /**
     * Only Venue, BrowseExploreItem, Share and Tip get a custom window. Other types return null,
     * which leaves the choice to the map's default.
     */
    protected View createInfoWindow(FoursquareType item) {
        View infoWindow = null;
        if (item == null) {
            Logger.warn(TAG, "Model is null in getInfoWindow!");
            return null;
        }
        Venue venue;
        if (item instanceof Venue) {
            venue = (Venue) item;
        } else if (item instanceof BrowseExploreItem) {
            venue = ((BrowseExploreItem) item).getVenue();
        } else if (item instanceof Share) {
            venue = ((Share) item).getAssociatedVenue();
        } else if (item instanceof Tip) {
            venue = ((Tip) item).getVenue();
        } else {
            Logger.warn(TAG, "Missing info window treatment for " + item.getClass().getSimpleName());
            return infoWindow;
        }

        // When a BrowseExploreItem, Share or Tip has no venue, the inflated layout is still
        // returned, and fillInfoWindow leaves its fields untouched.
        infoWindow = inflater.inflate(R.layout.map_info_window, null);
        TextView name = (TextView) infoWindow.findViewById(R.id.venueName);
        TextView category = (TextView) infoWindow.findViewById(R.id.venueCategory);
        TextView subtitle = (TextView) infoWindow.findViewById(R.id.venueSubtitle);
        // Both optional rows are hidden first, so fillInfoWindow only has to show the ones it can
        // fill.
        category.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        fillInfoWindow(venue, name, category, subtitle);
        return infoWindow;
    }

    protected void fillInfoWindow(Venue venue, TextView name, TextView category, TextView subtitle) {
        if (venue != null) {
            name.setText(venue.getName());
            Category cat = venue.getPrimaryCategory();
            // The category row appears only for a primary category with a non-empty short name.
            if (cat != null && !TextUtils.isEmpty(cat.getShortName())) {
                category.setText(cat.getShortName());
                category.setVisibility(View.VISIBLE);
            }
            // A rating of zero or below keeps the subtitle hidden.
            if (venue.getRating() > 0) {
                DistanceFormatter.setRating(venue, subtitle);
                subtitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Converts a {@link com.ixtaren.lib.types.Venue.Location} to a
     * {@link LatLng} pair.
     */
    public static LatLng toLatLng(Venue.Location location) {
        // A null location throws NullPointerException here.
        return new LatLng(location.getLat(), location.getLng());
    }
}
