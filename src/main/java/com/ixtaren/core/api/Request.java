/*
 * Keeps parameters in an insertion-ordered map keyed by name, with one value per name. Setting a
 * name again replaces its value in place, and a null value removes it. Subclasses pass their end
 * point and answer type to the protected constructor and then fill the map with putParam.
 * getParams turns the map into an array in insertion order. Equality and hashing look only at the
 * end point and the map.
 */
package com.ixtaren.core.api;

import android.text.TextUtils;

import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.LocationParams;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request of the browse screens, by end point, answer type and parameters. The public
 * constructor makes the explore request of a browse screen: its filters and sort, the place
 * (a circle around a location, a named place or a map area) and the page; two such requests with
 * the same parameters are equal, so a screen can tell it already asked.
 */
public class Request extends ApiRequest2 {

    private final String path;
    private final Type answerType;
    /**
     * getParams keeps this map's first-insertion order.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String path, Type answerType) {
        this.path = path;
        this.answerType = answerType;
    }

    public Request(BrowseExploreFilters filters, ExploreRequests.SortOrder sortOrder, String near,
                   String nearGeoId, int snippetLimit, FoursquareLocation location,
                   FoursquareLocation deviceLocation, FoursquareLocation boundsFirst,
                   FoursquareLocation boundsSecond, boolean fetchFromCache, int radius,
                   BrowseSuggestionsLocations.GeoCircle geoCircle, boolean useCurrentLocation,
                   Map<String, ArrayList<String>> extraParams) {
        // The answer is read as BrowseExplore. Only filters, sort, location and extras go through
        // the shared builder, and the constructor adds the other parameters itself below.
        this("/search/recommendations", com.ixtaren.lib.types.BrowseExplore.class);
        // Copied into a List-valued map for the builder. Null extras give an empty map.
        Map<String, List<String>> extras = new LinkedHashMap<>();
        if (extraParams != null) {
            extras.putAll(extraParams);
        }
        // location is passed as given, with no fallback to the device location (unlike
        // BrowseFiltersRequest).
        ApiRequest2 explore = new ExploreRequests.BrowseBuilder()
                .setFilters(filters)
                .setSortOrder(sortOrder)
                .setCurrentLocation(location)
                .setExtraParams(extras)
                .build();
        for (RequestParam param : explore.getParams()) {
            putParam(param.getName(), param.getValue());
        }
        // A named place is sent only when the screen is not searching around the current location.
        if (!useCurrentLocation && !TextUtils.isEmpty(near)) {
            putParam("near", near);
        }
        putParam("nearGeoId", nearGeoId);
        // A positive radius wins over the map area: with radius 500 and both corners set, only
        // radius=500 is sent and ne/sw are left out. A radius of zero or less falls through to the
        // corners.
        if (radius > 0) {
            putParam("radius", String.valueOf(radius));
        } else if (boundsFirst != null && boundsSecond != null) {
            // boundsFirst is sent as the north-east corner and boundsSecond as the south-west
            // corner.
            putParam("ne", LocationParams.getLlValue(boundsFirst));
            putParam("sw", LocationParams.getLlValue(boundsSecond));
        }
        // A circle without a centre sends neither circle parameter.
        if (geoCircle != null && geoCircle.getCenter() != null) {
            putParam("circleCenter", LocationParams.formatLl(geoCircle.getCenter().getLat(),
                    geoCircle.getCenter().getLng()));
            putParam("circleRadius", String.valueOf(geoCircle.getRadius()));
        }
        // This compares references. deviceLl is added whenever the device location is a different
        // object from location, even when both hold the same coordinates.
        if (deviceLocation != null && location != deviceLocation) {
            putParam("deviceLl", LocationParams.getLlValue(deviceLocation));
        }
        // Always sent, zero included.
        putParam("snippetLimit", String.valueOf(snippetLimit));
    }

    /**
     * Sets a parameter; a null value removes it.
     */
    protected final void putParam(String name, String value) {
        // Lets the optional setters clear a value they set earlier.
        if (value == null) {
            params.remove(name);
        } else {
            params.put(name, value);
        }
    }

    /**
     * Venues put first in the results.
     */
    public void setBoostVenues(List<String> venueIds) {
        // A null or empty list removes the parameter, and ["a", "b"] is sent as "a,b".
        putParam("boostVenues", venueIds == null || venueIds.isEmpty() ? null : TextUtils.join(",", venueIds));
    }

    /**
     * Where the search came from.
     */
    public void setReferral(String referral) {
        putParam("referral", referral);
    }

    public void setFilterIds(List<String> filterIds) {
        putParam("filterIds", filterIds == null || filterIds.isEmpty() ? null : TextUtils.join(",", filterIds));
    }

    public void setLimit(int limit) {
        // Always sent, even when zero or negative.
        putParam("limit", String.valueOf(limit));
    }

    public void setOffset(int offset) {
        // An offset of 0 or less removes the parameter, so a first page carries no offset.
        putParam("offset", offset > 0 ? String.valueOf(offset) : null);
    }

    @Override
    public String getEndPoint() {
        return path;
    }

    @Override
    public RequestParam[] getParams() {
        RequestParam[] out = new RequestParam[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out[i++] = new RequestParam(entry.getKey(), entry.getValue());
        }
        return out;
    }

    @Override
    public Type getType() {
        return answerType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        // The answer type is not compared, and Map.equals ignores order. Two requests with the
        // same path and the same name-value pairs are therefore equal.
        return TextUtils.equals(path, other.path) && params.equals(other.params);
    }

    @Override
    public int hashCode() {
        // Matches equals because it uses the same two values. A request held as a hash key must
        // not get further putParam calls, since they change its hash.
        return Arrays.hashCode(new Object[]{path, params});
    }
}
