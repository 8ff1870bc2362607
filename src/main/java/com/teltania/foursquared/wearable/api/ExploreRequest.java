package com.teltania.foursquared.wearable.api;

import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.OpenAtFilter;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.util.StaticMapUrls;
import com.teltania.foursquared.wearable.util.ExploreLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request for explore search recommendations.
 */
public class ExploreRequest extends ApiRequest {

    public ExploreRequest() {
        super();
        setPath("/search/recommendations");
        setResponseType(BrowseExplore.class);
        setAuthenticated(true);
    }

    /**
     * Set all relevant parameters from an ExploreArgs object, collecting information from the data
     * we care about in ExploreArgs, like lat/lng, venue ids, etc. Calls other set methods to
     * accomplish this.
     * @param args <Valid object>
     * @return this; forward chaining
     */
    public ExploreRequest applyArgs(ExploreArgs args) {

        ExploreLocation location = args.getLocation();
        if (location == null) {
            location = new ExploreLocation();
        }

        setSuggestionId(args.getSuggestionId());
        setAdsPassthrough(args.getAdsPassthrough());
        setSnippetLimit(80);

        List<String> includeVenueIds = args.getIncludeVenueIds();

        if (includeVenueIds != null && !includeVenueIds.isEmpty()) {
            setIncludeVenues(new ArrayList<>(args.getIncludeVenueIds()));

            // Clear the args' list once it has been copied into the request.
            includeVenueIds.clear();
        }

        setLastVenue(args.getLastVenueId());

        setMode(args.getMode());

        // Limit defaults to 30
        setLimit(args.getLimit() > 0 ? args.getLimit() : 30);

        setInitialOffset(args.getInitialOffset());

        String locationSearchSubtitle = location.getSearchSubtitle();
        CurrentVenue currentVenue = location.getCurrentVenue();
        CurrentVenue nearbyVenue = location.getNearbyVenue();
        FoursquareLocation lastLocation = location.getLastLocation();

        String searchQuery = location.getSearchTitle();

        FoursquareLocation neCorner = location.getNearbyLocation();
        FoursquareLocation swCorner = location.getSearchLocation();

        // There are a variety of ways to set the search location. Decide what to do based on
        // checking for data in the provided ExploreLocation
        if (!TextUtils.isEmpty(locationSearchSubtitle)) {
            // The search location subtitle is sent as the geo id
            setNearGeoId(locationSearchSubtitle);

        } else if (currentVenue != null) {
            setNearVenueId(currentVenue.getVenueId());
            setLatLng(new FoursquareLocation(currentVenue.getLatlng()));

        } else if (nearbyVenue != null) {
            setSuperVenueId(nearbyVenue.getVenueId());

        } else if (lastLocation != null) {
            //then use lat long to query explore
            setGeocodeLatLng(lastLocation);
            setNear(searchQuery);

        } else if (neCorner != null && swCorner != null) {
            setBounds(neCorner, swCorner);

        } else {
            // Default case: send the current lat/lng together with near and the geo id.
            FoursquareLocation lastFoursquareLocation = location.getLocation();
            setLatLng(lastFoursquareLocation);
            setNear(searchQuery);
            setNearGeoId(locationSearchSubtitle);
        }

        return this;
    }

    /**
     * Set all relevant parameters from a provided {@link BrowseExploreFilters} object.
     * @param filters <nullable>
     * @return this; chaining
     */
    public ExploreRequest applyFilters(BrowseExploreFilters filters) {
        if (filters != null) {
            // Query text
            if (!TextUtils.isEmpty(filters.getQuery())) {
                addParam("query", filters.getQuery());
            }

            // Filter by intent
            if (filters.getIntent() != null) {
                addParam("intent", filters.getIntent().getId());
            }

            // Filter by subintent
            if (filters.getSubintent() != null) {
                addParam("subintent", filters.getSubintent().getId());
            }

            // Open at filter
            if (filters.getOpenAt() != null) {
                OpenAtFilter openAtFilter = filters.getOpenAt();

                if (openAtFilter.isOpenNow()) {
                    addParam("openNow", "1");
                } else {
                    addParam("localDay", String.valueOf(openAtFilter.getLocalDay()));
                    addParam("localTime", openAtFilter.getLocalTime());
                }
            }

            // Refinements
            if (filters.getRefinements() != null) {
                Map<String, String> refinementMap = new HashMap<>();

                for (int i = 0; i < filters.getRefinements().size(); i++) {
                    BrowseExploreRefinement refinement = filters.getRefinements().get(i);

                    String groupType = refinement.getGroupType();
                    if (!TextUtils.isEmpty(groupType)) {
                        if (refinementMap.containsKey(refinement.getGroupType())) {
                            String updateValue = refinementMap.get(refinement.getGroupType()) + "," + refinementValue(refinement, i);
                            refinementMap.put(groupType, updateValue);
                        } else {
                            refinementMap.put(groupType, refinementValue(refinement, i));
                        }
                    }
                }

                for (Map.Entry<String, String> entry : refinementMap.entrySet()) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public ExploreRequest setLatLng(FoursquareLocation latLng) {
        addParam("ll", StaticMapUrls.toLatLng(latLng));
        return this;
    }

    public ExploreRequest setGeocodeLatLng(FoursquareLocation geocodeLatLng) {
        addParam("geocodell", StaticMapUrls.toLatLng(geocodeLatLng));
        return this;
    }

    public ExploreRequest setNear(String near) {
        addParam("near", near);
        return this;
    }

    public ExploreRequest setNearGeoId(String nearGeoId) {
        addParam("nearGeoId", nearGeoId);
        return this;
    }

    public ExploreRequest setNearVenueId(String nearVenueId) {
        addParam("nearVenueId", nearVenueId);
        return this;
    }

    public ExploreRequest setSuperVenueId(String superVenueId) {
        addParam("superVenueId", superVenueId);
        return this;
    }

    public ExploreRequest setBounds(FoursquareLocation neCorner, FoursquareLocation swCorner) {
        addParam("ne", StaticMapUrls.toLatLng(neCorner));
        addParam("sw", StaticMapUrls.toLatLng(swCorner));
        return this;
    }

    public ExploreRequest setSnippetLimit(int snippetLimit) {
        addParam("snippetCharacterLimit", String.valueOf(snippetLimit));
        return this;
    }

    public ExploreRequest setMode(String mode) {
        addParam("mode", mode);
        return this;
    }

    public ExploreRequest setIncludeVenues(List<String> venueIds) {
        if (venueIds != null && !venueIds.isEmpty()) {
            addParam("includeVenues", TextUtils.join(",", venueIds));
        }
        return this;
    }

    public ExploreRequest setLastVenue(String lastVenue) {
        if (!TextUtils.isEmpty(lastVenue)) {
            addParam("lastVenue", lastVenue);
        }
        return this;
    }

    /**
     * @param limit The limit to apply to the request
     * @return this (request) object; chaining
     */
    public ExploreRequest setLimit(int limit) {
        addParam("limit", String.valueOf(limit));
        return this;
    }

    public ExploreRequest setInitialOffset(int offset) {
        addParam("initialOffset", String.valueOf(offset));
        return this;
    }

    public ExploreRequest setSuggestionId(String suggestionId) {
        addParam("suggestionId", suggestionId);
        return this;
    }

    public ExploreRequest setAdsPassthrough(String passthrough) {
        addParam("adsPassthrough", passthrough);
        return this;
    }

    // Builds "id-index" with an optional "-source" suffix for a refinement.
    private String refinementValue(BrowseExploreRefinement refinement, int index) {
        StringBuilder filterString = new StringBuilder(refinement.getId());
        filterString.append('-').append(index);
        if (!TextUtils.isEmpty(refinement.getSource())) {
            filterString.append('-').append(refinement.getSource());
        }
        return filterString.toString();
    }
}
