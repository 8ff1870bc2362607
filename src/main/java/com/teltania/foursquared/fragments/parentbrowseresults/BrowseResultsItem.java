package com.teltania.foursquared.fragments.parentbrowseresults;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A browse results search picked from another screen (a search suggestion, an explore query or a
 * home section): the filters it searches with and where, handed to the results screen as its args.
 */
public class BrowseResultsItem {

    private BrowseExploreFilters filters;
    private BrowseMode source;
    private Map<String, List<String>> additionalParams;
    private String sectionId;
    private List<BrowseExploreItem> items;
    private LatLng ne;
    private LatLng sw;
    private BrowseSuggestionsLocations.GeoCircle circle;
    private String geoId;
    private boolean useGeoBounds;

    public BrowseExploreFilters getFilters() {
        return filters;
    }

    public void setFilters(BrowseExploreFilters filters) {
        this.filters = filters;
    }

    public void setSource(BrowseMode source) {
        this.source = source;
    }

    public void setAdditionalParams(Map<String, List<String>> additionalParams) {
        this.additionalParams = additionalParams;
    }

    /**
     * The section the results were opened from; the results screen loads its own pages, so the id
     * and the section's items stay with the item.
     */
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setItems(List<BrowseExploreItem> items) {
        this.items = items;
    }

    public void setBounds(LatLng ne, LatLng sw) {
        this.ne = ne;
        this.sw = sw;
    }

    public void setCircle(BrowseSuggestionsLocations.GeoCircle circle) {
        this.circle = circle;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    /**
     * Whether the results search the bounds, circle or geo id set here rather than the app's location.
     */
    public void setUseGeoBounds(boolean useGeoBounds) {
        this.useGeoBounds = useGeoBounds;
    }

    /**
     * The args the results screen opens with (its "EXTRA_ARGS"). Bounds become the circle around
     * the box; a circle or geo id is searched as it is.
     */
    public ParentBrowseResultsArgs getArgs() {
        ParentBrowseResultsArgs args = new ParentBrowseResultsArgs();
        args.filters = filters;
        args.mode = source;
        if (additionalParams != null) {
            for (Map.Entry<String, List<String>> param : additionalParams.entrySet()) {
                args.personalizations.put(param.getKey(), new ArrayList<>(param.getValue()));
            }
        }
        if (useGeoBounds) {
            if (ne != null && sw != null) {
                args.toBuilder().setBounds(ne, sw);
            } else if (circle != null) {
                args.geoCircle = circle;
            } else {
                args.locationId = geoId;
            }
        }
        return args;
    }
}
