/*
 * Builds the GET request for /search/recommendations from explore arguments and filters. A caller
 * creates a RecommendationRequest and can call applyArgs with an ExploreArgs and applyFilters with
 * a BrowseExploreFilters. Each setter adds one query parameter through addParam and returns the
 * builder for chaining. applyArgs sends paging, venue and tracking values and picks one way to
 * express the search location. applyFilters flattens the query, intents, opening-time filter and
 * refinements into parameters. applyArgs also clears the includeVenues list of the ExploreArgs it
 * is given, so the call changes that object.
 */
package com.teltania.foursquared.wearable.api;

import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.OpenAtFilter;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.LocationParams;
import com.teltania.foursquared.wearable.util.ExploreLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecommendationRequests {

    /**
     * The constructor fixes the endpoint and the BrowseExplore response type, so only the
     * parameters differ between instances.
     */
    public static class RecommendationRequest extends ApiRequest.Builder {
        public RecommendationRequest() {
            get("/search/recommendations");
            type(BrowseExplore.class);
        }

        /**
         * A null location is replaced by a new ExploreLocation so the getters below can be called
         * without null checks.
         */
        public RecommendationRequest applyArgs(ExploreArgs args) {
            ExploreLocation location = args.getLocation();
            if (location == null) {
                location = new ExploreLocation();
            }

            setSuggestionId(args.getSuggestionId());
            setAdsPassthrough(args.getAdsPassthrough());
            // The snippet character limit is always 80.
            setSnippetLimit(80);

            List<String> includeVenues = args.getIncludeVenues();
            if (includeVenues != null && !includeVenues.isEmpty()) {
                // The ids are joined into the parameter before the clear; after it, a later
                // applyArgs with the same args object sends no includeVenues.
                setIncludeVenues(new ArrayList(args.getIncludeVenues()));
                includeVenues.clear();
            }

            setLastVenue(args.getLastVenue());
            setMode(args.getMode());
            // A limit of zero or below, which fromUri stores for a missing or unparsable value,
            // becomes 30.
            setLimit(args.getLimit() > 0 ? args.getLimit() : 30);
            setInitialOffset(args.getInitialOffset());

            // Location parameters, in order of precedence

            String city = location.getCity();
            CurrentVenue currentLocation = location.getCurrentVenue();
            CurrentVenue nearbyVenue = location.getNearbyVenue();
            FoursquareLocation coarseLocation = location.getCoarseLocation();
            String coarseName = location.getAddress();
            FoursquareLocation fineLocation = location.getFineLocation();
            FoursquareLocation lastKnownLocation = location.getLastKnownLocation();

            // Only the first matching branch is applied. Example: a deep link carrying nearGeoId
            // sends only nearGeoId, and one carrying only superVenueId sends superVenueId,
            // provided the location reports no current venue.
            if (!TextUtils.isEmpty(city)) {
                setNearGeoId(city);
            } else if (currentLocation != null){
                setNearVenueId(currentLocation.getVenueId());
                // The current venue's own coordinates go in ll beside its id.
                setLatLng(new FoursquareLocation(currentLocation.getLatlng()));
            } else if (nearbyVenue != null) {
                setSuperVenueId(nearbyVenue.getVenueId());
            } else if (coarseLocation != null) {
                // The coarse fix goes in geocodell, with the address as near.
                setGeocodeLatLng(coarseLocation);
                setNear(coarseName);
            } else if (fineLocation != null && lastKnownLocation != null) { // Used to search within a bounding box
                // fineLocation becomes the ne corner and lastKnownLocation the sw corner.
                setBounds(fineLocation, lastKnownLocation);
            } else { // Otherwise fall back to the plain location
                setLatLng(location.getLocation());
                setNear(coarseName);
                setNearGeoId(city);
            }
            return this;
        }


        public RecommendationRequest applyFilters(BrowseExploreFilters filters) {
            // A null filters adds nothing.
            if (filters != null) {

                if (!TextUtils.isEmpty(filters.getQuery())) {
                    addParam("query", filters.getQuery());
                }

                if (filters.getIntent() != null) {
                    addParam("intent", filters.getIntent().getId());
                }

                if (filters.getSubintent() != null) {
                    addParam("subintent", filters.getSubintent().getId());
                }

                // An open-now filter sends only openNow; otherwise the chosen local day and time
                // are sent.
                if (filters.getOpenAt() != null) {
                    OpenAtFilter filter = filters.getOpenAt();
                    if (filter.isOpenNow()) {
                        addParam("openNow", "1");
                    } else {
                        addParam("localDay", String.valueOf(filter.getLocalDay()));
                        addParam("localTime", filter.getLocalTime());
                    }
                }

                if (filters.getRefinements() != null) {

                    // Refinements are grouped by group type into one comma-joined value per type.
                    // Each entry carries its index in the whole refinement list, not its index
                    // within its type. Example: ids a and b of type categories and 2 of type
                    // prices, none with a source, give categories=a-0,b-1 and prices=2-2.
                    Map<String, String> refinements = new HashMap<String, String>();
                    for (int i = 0; i < filters.getRefinements().size(); i++) {
                        BrowseExploreRefinement r = filters.getRefinements().get(i);

                        String key = r.getGroupType();

                        // Refinements with no group type are skipped but still use up their index.
                        if (!TextUtils.isEmpty(key)) {
                            if (refinements.containsKey(r.getGroupType())) {
                                String existingValue = refinements.get(r.getGroupType());
                                refinements.put(key, existingValue + "," + formatRefinement(r, i));
                            } else {
                                refinements.put(key, formatRefinement(r, i));
                            }
                        }
                    }

                    // HashMap iteration decides the order of these parameters, so it is not fixed
                    // across types.
                    for (Map.Entry<String, String> r : refinements.entrySet()) {
                        addParam(r.getKey(), r.getValue());
                    }
                }
            }
            return this;
        }

        public RecommendationRequest setLatLng(FoursquareLocation latLng) {
            addParam("ll", LocationParams.getLlValue(latLng));
            return this;
        }

        public RecommendationRequest setGeocodeLatLng(FoursquareLocation latLng) {
            addParam("geocodell", LocationParams.getLlValue(latLng));
            return this;
        }

        public RecommendationRequest setNear(String near) {
            addParam("near", near);
            return this;
        }

        public RecommendationRequest setNearGeoId(String nearGeoId) {
            addParam("nearGeoId", nearGeoId);
            return this;
        }

        public RecommendationRequest setNearVenueId(String nearVenueId) {
            addParam("nearVenueId", nearVenueId);
            return this;
        }

        public RecommendationRequest setSuperVenueId(String superVenueId) {
            addParam("superVenueId", superVenueId);
            return this;
        }

        public RecommendationRequest setBounds(FoursquareLocation ne, FoursquareLocation sw) {
            addParam("ne", LocationParams.getLlValue(ne));
            addParam("sw", LocationParams.getLlValue(sw));
            return this;
        }

        public RecommendationRequest setSnippetLimit(int limit) {
            addParam("snippetCharacterLimit", String.valueOf(limit));
            return this;
        }

        public RecommendationRequest setMode(String suggestedMode) {
            addParam("mode", suggestedMode);
            return this;
        }
        /**
         * Unlike setSuggestionId or setAdsPassthrough, this and setLastVenue add nothing when the
         * value is empty.
         */
        public RecommendationRequest setIncludeVenues(List<String> includeVenues){
            if (includeVenues != null && !includeVenues.isEmpty()) {
                addParam("includeVenues", TextUtils.join(",", includeVenues));
            }
            return this;
        }

        public RecommendationRequest setLastVenue(String lastVenue) {
            if (!TextUtils.isEmpty(lastVenue))
            addParam("lastVenue", lastVenue);
            return this;
        }

        public RecommendationRequest setLimit(int suggestedLimit) {
            addParam("limit", String.valueOf(suggestedLimit));
            return this;
        }

        public RecommendationRequest setInitialOffset(int initialOffset) {
            addParam("initialOffset", String.valueOf(initialOffset));
            return this;
        }

        public RecommendationRequest setSuggestionId(String suggestionId) {
            addParam("suggestionId", suggestionId);
            return this;
        }

        public RecommendationRequest setAdsPassthrough(String adsPassthrough) {
            addParam("adsPassthrough", adsPassthrough);
            return this;
        }

        /**
         * Produces id-position, or id-position-source when a source is set; for example, 17-0 or
         * 17-0-x for a source x.
         */
        private String formatRefinement(BrowseExploreRefinement r, int position) {
            StringBuilder buf = new StringBuilder(r.getId());
            buf.append('-').append(position);
            if (!TextUtils.isEmpty(r.getSource())) {
                buf.append('-').append(r.getSource());
            }
            return buf.toString();
        }

    }
}
