/*
 * Turns a deep-link Uri's query string into an ExploreArgs bundle for an explore search, and
 * carries that bundle across Parcel boundaries. buildArgs reads each known query parameter and,
 * where it is present and non-empty, passes it to an ExploreArgsBuilder or adds refinements to a
 * shared filters object. Most parameters are first run through QueryDecoder, but categories,
 * tastes, prices and nearGeoId are used raw. ExploreArgs holds the result: its Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, params travels as a list of maps,
 * and sort travels as an enum ordinal.
 */
package com.ixtaren.common.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.util.ParcelUtils;
import com.ixtaren.util.FoursquareLog;
import com.ixtaren.util.QueryDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExploreApi {

    private static final String TAG = ExploreApi.class.getSimpleName();

    /**
     * priceHtmlEntity is repeated once per price level to make the display label of each price
     * refinement. Every call ends with type SEARCH, the filters and source "dl", whether or not
     * the Uri had parameters.
     */
    public static ExploreArgs buildArgs(Uri uri, String priceHtmlEntity) {
        ExploreArgsBuilder builder = new ExploreArgsBuilder();
        BrowseExploreFilters filters = new BrowseExploreFilters();
        Group<BrowseExploreRefinement> refinements = new Group<BrowseExploreRefinement>();
        // The refinement group is attached to filters before it is filled, so every later add
        // lands in the filters handed to the builder.
        filters.setRefinements(refinements);
        // Only a Uri with no parameter names at all gets the default refinement; "?query=" has a
        // name with an empty value, so it takes the else branch and can end with no refinements.
        if (uri.getQueryParameterNames().isEmpty()) {
            // default feature refinement when no parameters are given
            refinements.add(new BrowseExploreRefinement("8", null, "features"));
        } else {
            if (!TextUtils.isEmpty(uri.getQueryParameter("query"))) {
                filters.setQuery(QueryDecoder.decode(uri.getQueryParameter("query")));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("intents"))) {
                String id = QueryDecoder.decode(uri.getQueryParameter("intents"));
                BrowseExploreIntent mainIntent = new BrowseExploreIntent(id, null);
                filters.setIntent(mainIntent);
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("subintents"))) {
                String id = QueryDecoder.decode(uri.getQueryParameter("subintents"));
                BrowseExploreIntent subintent = new BrowseExploreIntent(id, null);
                filters.setSubintent(subintent);
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("includeVenues"))) {
                String includeVenuesParam = QueryDecoder.decode(uri.getQueryParameter("includeVenues"));
                // "a,b" splits to ["a","b"]; it is copied into an ArrayList because Arrays.asList
                // gives a fixed-size view.
                String[] includeVenuesArray = TextUtils.split(includeVenuesParam, ",");
                builder.setVenueIds(new ArrayList<String>(Arrays.asList(includeVenuesArray)));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("lastVenue"))) {
                builder.setLastVenue(QueryDecoder.decode(uri.getQueryParameter("lastVenue")));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("features"))) {
                String ids = QueryDecoder.decode(uri.getQueryParameter("features"));

                // each entry has the form featId-featName; only the id is used
                String[] splitIds = TextUtils.split(ids, ",");
                for (String id : splitIds) {
                    // "12-Wifi" gives ["12","Wifi"] and symbol "12"; an entry with no dash keeps
                    // the whole entry, and an entry of only dashes splits to an empty array and is
                    // skipped by the length check.
                    String[] featIdName = id.split("-");
                    if (featIdName.length >= 1) {
                        String symbol = featIdName[0];
                        BrowseExploreRefinement refinement = new BrowseExploreRefinement(symbol, "", "features");
                        refinements.add(refinement);
                    }
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("limit"))) {
                String limit = QueryDecoder.decode(uri.getQueryParameter("limit"));
                // A limit that does not parse, for example "ten", is stored as 0 instead of
                // aborting the whole build.
                try {
                    builder.setLimit(Integer.parseInt(limit));
                } catch (Exception e) {
                    builder.setLimit(0);
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("mode"))) {
                String mode = QueryDecoder.decode(uri.getQueryParameter("mode"));
                builder.setMode(mode);
            }

            // One refinement is added per comma-separated entry, so "a,b" adds two category
            // refinements, each with an empty label.
            String cat = uri.getQueryParameter("categories");
            if (!TextUtils.isEmpty(cat)) {
                for (String category : cat.split(",")) {
                    refinements.add(new BrowseExploreRefinement(category, "", "categories"));
                }
            }
            String tastes = uri.getQueryParameter("tastes");
            if (!TextUtils.isEmpty(tastes)) {
                for (String taste : tastes.split(",")) {
                    refinements.add(new BrowseExploreRefinement(taste, "", "tastes"));
                }
            }
            String price = uri.getQueryParameter("prices");
            if (!TextUtils.isEmpty(price)) {
                for (String p : price.split(",")) {
                    try {
                        // Negative numbers are rethrown as NumberFormatException so they are
                        // logged and skipped like non-numeric entries, and the remaining entries
                        // are still processed.
                        int priceInt = Integer.parseInt(p);
                        if (priceInt < 0) {
                            throw new NumberFormatException(p);
                        }
                        // A new char array is zero-filled, so every '\0' becomes priceHtmlEntity:
                        // for "3" and entity E the label is "EEE", and for "0" it is empty. A
                        // count too large to allocate is caught as OutOfMemoryError and skipped.
                        char[] priceSymbols = new char[priceInt];
                        String replacement = priceHtmlEntity;
                        String priceReal = new String(priceSymbols).replace("\0", replacement);
                        refinements.add(new BrowseExploreRefinement(p, priceReal, "prices"));
                    } catch (NumberFormatException e) {
                        FoursquareLog.e(TAG, "Price not recognized: " + p);
                    } catch (OutOfMemoryError e) {
                        FoursquareLog.e(TAG, "Price not recognized: " + p);
                    }
                }
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("adsPassthrough"))) {
                builder.setAdsPassthrough(QueryDecoder.decode(uri.getQueryParameter("adsPassthrough")));
            }
        }
        builder.setType(ExploreKind.SEARCH);
        builder.setFilters(filters);
        builder.setSource("dl");
        // nearGeoId is read whether or not other parameters were present, and only a non-empty
        // value is passed on.
        String nearGeoId = uri.getQueryParameter("nearGeoId");
        if (!TextUtils.isEmpty(nearGeoId)) {
            builder.setNearGeoId(nearGeoId);
        }

        return builder.build();
    }

    /**
     * mode and params are the only fields that can be set from outside this package. Every other
     * field is written only by the Parcel constructor or by code in this package.
     */
    public static class ExploreArgs implements Parcelable {

        BrowseExploreFilters filters;
        ExploreKind type;
        List<String> venueIds;
        String lastVenue;
        String nearGeoId;
        int limit;
        int offset;
        String query;
        BrowseSuggestionsLocations.GeoCircle bounds;
        String section;
        FoursquareLocation location;
        FoursquareLocation nearLocation;
        String mode;
        boolean deepLink;
        String adsPassthrough;
        Map<String, ArrayList<String>> params;
        ExploreSort sort;

        public static final Parcelable.Creator<ExploreArgs> CREATOR = new ExploreArgsCreator();

        public ExploreArgs() {

        }

        /**
         * Any field added or reordered here must change in the same way in writeToParcel. After
         * this constructor runs, params is never null, even when no map was written.
         */
        public ExploreArgs(Parcel p) {
            filters = p.readParcelable(BrowseExploreFilters.class.getClassLoader());
            type = (ExploreKind) p.readSerializable();
            venueIds = ParcelUtils.readStringList(p);
            lastVenue = p.readString();
            nearGeoId = p.readString();
            bounds = p.readParcelable(BrowseSuggestionsLocations.GeoCircle.class.getClassLoader());
            section = p.readString();
            location = p.readParcelable(FoursquareLocation.class.getClassLoader());
            nearLocation = p.readParcelable(FoursquareLocation.class.getClassLoader());
            mode = p.readString();
            deepLink = 1 == p.readInt();
            adsPassthrough = p.readString();
            params = new HashMap<>();
            // writeToParcel writes params as a list holding at most one map. Merging flattens it
            // back, and on a duplicate key the later map's value wins.
            List<Map<String, ArrayList<String>>> paramList = ParcelUtils.readMapList(p);
            if (paramList != null) {
                for (Map<String, ArrayList<String>> setParams : paramList) {
                    for (Map.Entry<String, ArrayList<String>> entry : setParams.entrySet()) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // -1 is written when no sort is set
            int paramListIdx = p.readInt();
            // The ordinal indexes ExploreSort.values(), so reordering that enum changes what an
            // already written parcel decodes to.
            sort = paramListIdx >= 0 ? ExploreSort.values()[paramListIdx] : null;
            limit = p.readInt();
            offset = p.readInt();
            query = ParcelUtils.readString(p);
        }

        /**
         * The builder is given this same instance, not a copy.
         */
        public ExploreArgsBuilder toBuilder() {
            ExploreArgsBuilder builder = new ExploreArgsBuilder();
            builder.args = this;
            return builder;
        }

        public BrowseExploreFilters getFilters() {
            return filters;
        }

        public ExploreKind getType() {
            return type;
        }

        public List<String> getVenueIds() {
            return venueIds;
        }

        public String getLastVenue() {
            return lastVenue;
        }

        public String getNearGeoId() {
            return nearGeoId;
        }

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public String getQuery() {
            return query;
        }

        public BrowseSuggestionsLocations.GeoCircle getBounds() {
            return bounds;
        }

        public String getSection() {
            return section;
        }

        public FoursquareLocation getLocation() {
            return location;
        }

        public FoursquareLocation getNearLocation() {
            return nearLocation;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public boolean isDeepLink() {
            return deepLink;
        }

        public String getAdsPassthrough() {
            return adsPassthrough;
        }

        public Map<String, ArrayList<String>> getParams() {
            return params;
        }

        public void setParams(Map<String,ArrayList<String>> params) {
            this.params = params;
        }

        /*
        Merges all maps of the list into a single params map.
         */
        public void setParamList(List<Map<String,ArrayList<String>>> paramList) {
            // A null list leaves params as an empty map rather than null, and on a duplicate key
            // the value from the later map replaces the earlier one.
            Map<String, ArrayList<String>> params = new HashMap<>();
            if (paramList != null) {
                for(Map<String,ArrayList<String>> setParams : paramList) {
                    for(Map.Entry<String,ArrayList<String>> entry : setParams.entrySet()) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            this.setParams(params);
        }

        public ExploreSort getSort() {
            return sort;
        }

        @Override
            public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(filters, flags);
            dest.writeSerializable(type);
            ParcelUtils.writeStringList(dest, venueIds);
            dest.writeString(lastVenue);
            dest.writeString(nearGeoId);
            dest.writeParcelable(bounds, flags);
            dest.writeString(section);
            dest.writeParcelable(location, flags);
            dest.writeParcelable(nearLocation, flags);
            dest.writeString(mode);
            dest.writeInt(deepLink ? 1 : 0);
            dest.writeString(adsPassthrough);
            // Null params are written as an empty list, which the Parcel constructor reads back as
            // an empty map, so null does not survive a round trip.
            List<Map<String,ArrayList<String>>> paramList = new ArrayList<>();
            if (params != null) {
                paramList.add(params);
            }
            ParcelUtils.writeMapList(dest, paramList);
            dest.writeInt(sort != null ? sort.ordinal() : -1);
            dest.writeInt(limit);
            dest.writeInt(offset);
            ParcelUtils.writeString(dest, query);
        }
    }
}
