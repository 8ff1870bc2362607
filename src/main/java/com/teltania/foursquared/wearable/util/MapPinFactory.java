/*
 * Places Google Maps markers for model objects and maps each marker back to its model, so the info
 * window can show venue details. addItems clears the map, adds an azure marker for each model with
 * a resolvable position, and collects the bounds of those positions. addMarker records each marker
 * by marker id and, when a venue key can be derived, by that key. The info window adapter
 * registered in the constructor looks up the model by marker id and inflates a venue view for it.
 * Positions and keys come from instanceof chains over the supported model types.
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

public class MapPinFactory {
    static final String TAG = MapPinFactory.class.getName();

    /**
     * Recreated by each addItems call and nulled by clear; it includes every position passed to
     * addMarker in that call.
     */
    protected LatLngBounds.Builder boundsBuilder;
    protected Marker selectedMarker;

    // Allow fragments/activities to make special behavior decisions depending on the attached model.
    protected final ConcurrentHashMap<String, FoursquareType> itemsById;
    /**
     * Keyed by getVenueId's result, which is the user's id for PassiveLocation and the display
     * geo's id for GroupedGeoPin; a later marker with the same key replaces the earlier one.
     */
    protected final ConcurrentHashMap<String, Marker> markersByVenueId;
    /**
     * Its emptiness decides whether addItems returns bounds.
     */
    private final ConcurrentHashMap<String, Marker> markersById;
    private final GoogleMap.InfoWindowAdapter infoWindowAdapter;
    protected final Handler handler;
    protected final GoogleMap map;
    protected final LayoutInflater inflater;

    public MapPinFactory(Context context, GoogleMap map) {
        itemsById = new ConcurrentHashMap<String, FoursquareType>();
        markersByVenueId = new ConcurrentHashMap<String, Marker>();
        markersById = new ConcurrentHashMap<String, Marker>();

        // getInfoWindow builds the whole window from the marker's model. When it returns null for
        // a null or unsupported model, the map falls back to getInfoContents, which also returns
        // null, so the map's default window is used.
        this.infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = null;
                if (marker != null) {
                    FoursquareType model = itemsById.get(marker.getId());
                    view = createInfoWindow(model);
                }
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        };

        this.handler = new Handler();
        this.map = map;
        this.inflater = LayoutInflater.from(context);
        this.map.setInfoWindowAdapter(this.infoWindowAdapter);

        // Removes anything already drawn on the map and empties the lookup tables before any
        // marker is added.
        clear();
    }

    /**
     * Synchronized so the tables are updated together for one marker; the model is stored under
     * the marker's id, which is the key the info window adapter and getItem look up.
     */
    protected synchronized void addMarker(LatLng latlng, FoursquareType model) {
        BitmapDescriptor icon = createDefaultIcon();
        Marker marker = this.map.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(icon));
        // Only a non-null marker is recorded; a model with a null venue key can be reached by
        // marker id alone.
        if (marker != null) {
            itemsById.put(marker.getId(), model);
            markersById.put(marker.getId(), marker);
            String markerKey = getVenueId(model);
            if (markerKey != null) {
                markersByVenueId.put(markerKey, marker);
            }
        }
    }

    public BitmapDescriptor createDefaultIcon() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }

    /**
     * Resets state for a fresh batch; addItems relies on this so marker ids from earlier batches
     * no longer resolve to models.
     */
    public void clear() {
        map.clear();
        itemsById.clear();
        markersById.clear();
        boundsBuilder = null;
        selectedMarker = null;
    }

    public FoursquareType getItem(String markerId) {
        // A null id returns null instead of reaching ConcurrentHashMap.get, which throws on a null
        // key.
        if (markerId == null) {
            return null;
        }
        return itemsById.get(markerId);
    }

    /**
     * Replaces all markers with the given models, skipping null models and those without a
     * position. If no model has a position, there are no bounds and null is returned.
     */
    public LatLngBounds addItems(List<? extends FoursquareType> models) {
        clear();
        // Created after clear, because clear nulls the builder.
        boundsBuilder = new LatLngBounds.Builder();

        // Example: of three models, where one is null and one has no position, only the third gets
        // a marker, and the returned bounds cover that single point.
        for (FoursquareType model : models) {
            if (model == null) {
                continue;
            }
            LatLng latlng = getLatLng(model);
            if (latlng == null) {
                continue;
            }
            addMarker(latlng, model);
            boundsBuilder.include(latlng);
        }
        // LatLngBounds.Builder.build throws when nothing was included, so a batch without markers
        // returns null instead.
        return markersById.isEmpty() ? null : boundsBuilder.build();
    }

    /**
     * Tests the model's type in order and returns the id of the venue it belongs to, or null for
     * other types or a missing venue; this is the key used in markersByVenueId.
     */
    protected String getVenueId(FoursquareType model) {
        String venueId = null;
        if (model != null) {
            if (model instanceof Venue) {
                venueId = ((Venue)model).getId();
            } else if (model instanceof Checkin) {
                Checkin checkin = (Checkin)model;
                if (checkin.getVenue() != null) {
                    venueId = checkin.getVenue().getId();
                }
            } else if (model instanceof BrowseExploreItem) {
                BrowseExploreItem exploreItem = (BrowseExploreItem)model;
                if (exploreItem.getVenue() != null) {
                    venueId = exploreItem.getVenue().getId();
                }
            } else if (model instanceof Share) {
                Venue venue = ((Share)model).getAssociatedVenue();
                if (venue != null) {
                    venueId = venue.getId();
                }
            } else if (model instanceof Tip) {
                Tip tip = (Tip)model;
                if (tip.getVenue() != null) {
                    venueId = tip.getVenue().getId();
                }
            } else if (model instanceof PassiveLocation) {
                PassiveLocation passiveLocation = (PassiveLocation) model;
                if (passiveLocation.getUser() != null) {
                    venueId = passiveLocation.getUser().getId();
                }
            } else if (model instanceof GroupedCheckin) {
                GroupedCheckin groupedCheckin = (GroupedCheckin) model;
                if (groupedCheckin.checkin != null && groupedCheckin.checkin.getVenue() != null) {
                    venueId = groupedCheckin.checkin.getVenue().getId();
                }
            } else if (model instanceof GroupedGeoPin) {
                GroupedGeoPin groupedGeoPin = (GroupedGeoPin) model;
                if (groupedGeoPin.passive != null) {
                    venueId = groupedGeoPin.passive.getDisplayGeo().getId();
                }
            }
        }
        return venueId;
    }

    /**
     * BrowseExploreItem is tested before Venue. Comment, PassiveLocation and GroupedGeoPin use
     * their raw coordinates, while the other types go through toLatLng on a venue or check-in
     * location.
     */
    public static LatLng getLatLng(FoursquareType model)  {
        LatLng latlng = null;
        if (model != null) {
            if (model instanceof BrowseExploreItem) {
                Venue venue = ((BrowseExploreItem)model).getVenue();
                if (venue != null) {
                    latlng = toLatLng(venue.getLocation());
                }
            } else if (model instanceof Venue) {
                latlng = toLatLng(((Venue)model).getLocation());
            } else if (model instanceof Checkin) {
                latlng = toLatLng(((Checkin)model).getLocation());
            } else if (model instanceof Tip) {
                Venue venue = ((Tip)model).getVenue();
                if (venue != null) {
                    latlng = toLatLng(venue.getLocation());
                }
            } else if (model instanceof Share) {
                Venue venue = ((Share)model).getAssociatedVenue();
                if (venue != null) {
                    latlng = toLatLng(venue.getLocation());
                }
            } else if (model instanceof Comment) {
                Comment comment = (Comment) model;
                latlng = new LatLng(comment.getLocation().getLat(), comment.getLocation().getLng());
            } else if (model instanceof PassiveLocation) {
                PassiveLocation passiveLocation = (PassiveLocation) model;
                latlng = new LatLng(passiveLocation.getLat(), passiveLocation.getLng());
            } else if (model instanceof GroupedGeoPin) {
                PassiveLocation groupedGeoPin = ((GroupedGeoPin) model).passive;
                latlng = new LatLng(groupedGeoPin.getLat(), groupedGeoPin.getLng());
            } else if (model instanceof GroupedCheckin) {
                latlng = toLatLng(((GroupedCheckin) model).checkin.getLocation());
            } else {
                // Any other type is logged and yields null, which addItems treats as having no
                // position and skips.
                Logger.warn(TAG, "NEED TO ADD MODEL TYPE TO MAP PIN FACTORY");
            }
        }
        return latlng;
    }

    /**
     * Only Venue, BrowseExploreItem, Share and Tip get a view; other types and null models return
     * null, so the map shows its default window.
     */
    protected View createInfoWindow(FoursquareType model) {
        View view = null;
        Venue venue = null;
        if (model != null) {
            if (model instanceof Venue) {
                venue = (Venue)model;
            } else if (model instanceof BrowseExploreItem) {
                venue = ((BrowseExploreItem)model).getVenue();
            } else if (model instanceof Share) {
                venue = ((Share)model).getAssociatedVenue();
            } else if (model instanceof Tip) {
                venue = ((Tip)model).getVenue();
            } else {
                Logger.warn(TAG, "Missing info window treatment for " + model.getClass().getSimpleName());
                return view;
            }
            // Inflated without a parent because the view is handed to the map rather than added to
            // a layout.
            view = inflater.inflate(R.layout.map_pin_info_window, null);
            TextView name = (TextView)view.findViewById(R.id.venueName);
            TextView category = (TextView)view.findViewById(R.id.venueCategory);
            TextView rating = (TextView)view.findViewById(R.id.venueRating);
            // Category and rating start hidden, and bindVenueInfo shows each only when the venue
            // has data for it; a null venue leaves an empty name.
            category.setVisibility(View.GONE);
            rating.setVisibility(View.GONE);
            bindVenueInfo(venue, name, category, rating);
        } else {
            Logger.warn(TAG, "Model is null in getInfoWindow!");
        }
        return view;
    }

    protected void bindVenueInfo(Venue venue, TextView name, TextView category, TextView rating) {
        if (venue != null) {
            name.setText(venue.getName());
            Category primaryCategory = venue.getPrimaryCategory();
            if (primaryCategory != null && !TextUtils.isEmpty(primaryCategory.getShortName())) {
                category.setText(primaryCategory.getShortName());
                category.setVisibility(View.VISIBLE);
            }
            // A rating of zero or less counts as absent and keeps the rating view hidden.
            if (venue.getRating() > 0) {
                DistanceFormatter.setRating(venue, rating);
                rating.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the map coordinate from a venue location's latitude and longitude.
     */
    public static LatLng toLatLng(Venue.Location location) {
        return new LatLng(location.getLat(), location.getLng());
    }

    // Interpolates linearly between two LatLng values.
    private static TypeEvaluator LATLNG_EVALUATOR = new TypeEvaluator<LatLng>() {
        @Override
        public LatLng evaluate(float t, LatLng startValue, LatLng endValue) {
            // For t = 0.25 from latitude 10 to 20 this gives 10 + 0.25 × 10 = 12.5; longitude is
            // interpolated the same way.
            double lat = startValue.latitude + (t * (endValue.latitude - startValue.latitude));
            double lng = startValue.longitude + (t * (endValue.longitude - startValue.longitude));
            return new LatLng(lat, lng);
        }
    };
}
