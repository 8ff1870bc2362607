/*
 * Carries the parameters of an explore or search request in one Parcelable object, so they can
 * pass between Android components and be rebuilt on the other side. Values are set through the
 * nested Builder, which writes straight into one ExploreArgs instance, or parsed from a deep-link
 * Uri by fromUri, which fills filters, refinements and a location and marks the source as a deep
 * link. ExploreLocation holds where to search; its timed getters restart a clock and wipe the
 * location after more than fifteen minutes without access. Each writeToParcel and its Parcel
 * constructor must handle fields in exactly the same order.
 */
package com.ixtaren.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.LatLng;

import com.ixtaren.core.Logger;
import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


/**
 * Fields are private and have no public setters besides setAdditionalParams and setSuggestionId,
 * so other values are set through the Builder or the Parcel constructor.
 */
public final class ExploreArgs implements Parcelable {

    /**
     * fromUri always selects SEARCH; the other modes can only be set through the Builder.
     */
    public static enum BrowseMode {
        SEARCH, TASTE_EXPLORE, HOMEPAGE
    }

    public static enum ViewMode {
        LIST, MAP
    }

    /**
     * Tags stored in overrideFilterSource; fromUri stores SOURCE_DEEPLINK there.
     */
    public static final String SOURCE_DEEPLINK = "dl";
    public static final String SOURCE_HOMEPAGE = "hp";
    public static final String SOURCE_QUERY = "q";
    public static final String SOURCE_TASTE = "t";

    private static final String TAG = ExploreArgs.class.getSimpleName();
    /**
     * Type strings attached to each BrowseExploreRefinement; the features, categories, tastes and
     * prices values are also the query parameter names that fromUri reads.
     */
    private static final String REFINEMENT_FEATURES = "features";
    private static final String REFINEMENT_PRICES = "prices";
    private static final String REFINEMENT_CATEGORIES = "categories";
    private static final String REFINEMENT_TASTES = "tastes";

    /**
     * Mutates the single ExploreArgs held in args instead of copying values at the end, so build()
     * returns that same object and setter calls made after build() still change it; a Builder from
     * getBuilder() edits an existing instance in place.
     */
    public static class Builder {

        private ExploreArgs args;

        public Builder() {
            args = new ExploreArgs();
        }

        public ExploreArgs build() {
            return args;
        }

        public Builder clearLocation() {
            args.exploreLocation = null;
            return this;
        }

        public Builder setActiveFilters(BrowseExploreFilters filters) {
            args.activeFilters = filters;
            return this;
        }

        /**
         * Flattens a list of maps into one new map; when a key repeats, the later map wins, e.g.
         * [{a:[x]}, {a:[y]}] yields {a:[y]}. A null list yields an empty map, never null.
         */
        public Builder setAdditionalParams(List<Map<String, List<String>>> additionalParams) {
            Map<String, List<String>> map = new HashMap<>();
            if (additionalParams != null) {
                for (Map<String, List<String>> param : additionalParams) {
                    for (final String key : param.keySet()) {
                        map.put(key, param.get(key));
                    }
                }
            }

            args.additionalParams = map;

            return this;
        }

        /**
         * Stores the given map itself, null included, with no merging.
         */
        public Builder setAdditionalParams(Map<String, List<String>> additionalParams) {
            args.additionalParams = additionalParams;
            return this;
        }

        public Builder setAdsPassthrough(String adsPassthrough) {
            args.adsPassthrough = adsPassthrough;
            return this;
        }

        public Builder setBrowseMode(BrowseMode browseMode) {
            args.browseModel = browseMode;
            return this;
        }

        public Builder setExploreLocation(ExploreLocation exploreLocation) {
            args.exploreLocation = exploreLocation;
            return this;
        }

        public Builder setIncludeVenues(List<String> includeVenues) {
            args.includeVenues = includeVenues;
            return this;
        }

        public Builder setInitialOffset(int offset) {
            args.initialOffset = offset;
            return this;
        }

        public Builder setInterpHint(String hint) {
            args.interpHint = hint;
            return this;
        }

        public Builder setLastVenue(String lastVenue) {
            args.lastVenue = lastVenue;
            return this;
        }

        public Builder setLimit(int limit) {
            args.limit = limit;
            return this;
        }

        public Builder setMode(String mode) {
            args.mode = mode;
            return this;
        }

        public Builder setOverrideFilterSource(String source) {
            args.overrideFilterSource = source;
            return this;
        }

        public Builder setStartingViewMode(ViewMode viewMode) {
            args.startingViewMode = viewMode;
            return this;
        }

        public Builder setSuggestionId(String suggestionId) {
            args.suggestionId = suggestionId;
            return this;
        }

    }

    /**
     * A search location that can be described several ways at once (display name, polygon, venues,
     * near text, geo id, bounds, coordinates); getType picks which description applies. Instances
     * are mutable and reused: set overwrites the fields in place and restarts the timeout clock.
     */
    public static final class ExploreLocation implements Parcelable {

        public static enum Type {
            NEAR,
            CURRENT_LOCATION,
            DISPLAY_NAME,
            MAP,
            NEAR_VENUE,
            IN_VENUE,
            POLYGON
        }

        /**
         * Mutable holder with chained setters, applied to an ExploreLocation through set(Data) or
         * ExploreLocation.from(Data); it carries no timestamp.
         */
        public static class Data {

            private FoursquareLocation location;
            private boolean isLocationFromCurrentLocation = false;
            private FoursquareLocation googleGeocodeLocation;
            private FoursquareLocation northEastBound;
            private FoursquareLocation southWestBound;
            private FoursquareLocation updatedMapNorthEastBound;
            private FoursquareLocation updatedMapSouthWestBound;
            private String displayName;
            private String near;
            private String nearGeoId;
            private CurrentVenue nearVenue;
            private CurrentVenue superVenue;
            private List<LatLng> polygon;

            public Data() {

            }

            /**
             * Reads through the location's getters, so the first call, getLocation, runs
             * checkTimeout and, after more than fifteen minutes idle, clears the source before any
             * field is copied. getLocation also substitutes the default when none is stored, so
             * the copy holds that default rather than null and then reports NEAR instead of
             * CURRENT_LOCATION when nothing else is set. isLocationFromCurrentLocation is not
             * copied and keeps its current value.
             */
            public Data from(ExploreLocation location) {
                this.location = location.getLocation();
                this.googleGeocodeLocation = location.getGoogleGeocodeLocation();
                this.northEastBound = location.getNortheastBound();
                this.southWestBound = location.getSouthwestBound();
                this.updatedMapNorthEastBound = location.getUpdatedMapNorthEastBound();
                this.updatedMapSouthWestBound = location.getUpdatedMapSouthWestBound();
                this.displayName = location.getDisplayName();
                this.near = location.getNear();
                this.nearGeoId = location.getNearGeoId();
                this.nearVenue = location.getNearVenue();
                this.superVenue = location.getSuperVenue();
                this.polygon = location.getPolygon();
                return this;
            }

            public Data displayName(String displayName) {
                this.displayName = displayName;
                return this;
            }

            public Data googleGeocodeLocation(FoursquareLocation googleGeocodeLocation) {
                this.googleGeocodeLocation = googleGeocodeLocation;
                return this;
            }

            public Data isLocationFromCurrentLocation(boolean isLocationFromCurrentLocation) {
                this.isLocationFromCurrentLocation = isLocationFromCurrentLocation;
                return this;
            }

            public Data location(FoursquareLocation location) {
                this.location = location;
                return this;
            }

            public Data near(String near) {
                this.near = near;
                return this;
            }

            public Data nearGeoId(String nearGeoId) {
                this.nearGeoId = nearGeoId;
                return this;
            }

            public Data nearVenue(CurrentVenue nearVenue) {
                this.nearVenue = nearVenue;
                return this;
            }

            public Data northEastBound(FoursquareLocation northEastBound) {
                this.northEastBound = northEastBound;
                return this;
            }

            public Data polygon(List<LatLng> polygon) {
                this.polygon = polygon;
                return this;
            }

            public Data southWestBound(FoursquareLocation southWestBound) {
                this.southWestBound = southWestBound;
                return this;
            }

            public Data superVenue(CurrentVenue superVenue) {
                this.superVenue = superVenue;
                return this;
            }

            public Data updatedMapNorthEastBound(FoursquareLocation alternateNortheast) {
                this.updatedMapNorthEastBound = alternateNortheast;
                return this;
            }

            public Data updatedMapSouthWestBound(FoursquareLocation alternateSouthwest) {
                this.updatedMapSouthWestBound = alternateSouthwest;
                return this;
            }
        }

        public static final Creator<ExploreLocation> CREATOR = new Creator<ExploreLocation>() {
            @Override
            public ExploreLocation createFromParcel(Parcel in) {
                return new ExploreLocation(in);
            }

            @Override
            public ExploreLocation[] newArray(int size) {
                return new ExploreLocation[size];
            }
        };

        private static final long FIFTEEN_MINUTES_IN_MILLIS = TimeUnit.MINUTES.toMillis(15);

        private FoursquareLocation location;
        private boolean isLocationFromCurrentLocation = false;
        private FoursquareLocation googleGeocodeLocation;
        private FoursquareLocation northEastBound;
        private FoursquareLocation southWestBound;
        private FoursquareLocation updatedMapNorthEastBound;
        private FoursquareLocation updatedMapSouthWestBound;
        /**
         * Milliseconds of the last set or timed getter call; it stays zero for a location made
         * with the no-argument constructor, so its first timed getter call finds it expired and
         * runs clear().
         */
        private long time;
        private String displayName;
        private String near;
        private String nearGeoId;
        private CurrentVenue nearVenue;
        private CurrentVenue superVenue;
        private List<LatLng> polygon;

        /**
         * Reads in the same order writeToParcel writes; time is restored as written, so the
         * fifteen-minute window keeps counting from before the object was parcelled.
         */
        protected ExploreLocation(Parcel in) {
            location = in.readParcelable(FoursquareLocation.class.getClassLoader());
            isLocationFromCurrentLocation = in.readInt() != 0;
            googleGeocodeLocation = in.readParcelable(FoursquareLocation.class.getClassLoader());
            northEastBound = in.readParcelable(FoursquareLocation.class.getClassLoader());
            southWestBound = in.readParcelable(FoursquareLocation.class.getClassLoader());
            updatedMapNorthEastBound = in.readParcelable(FoursquareLocation.class.getClassLoader());
            updatedMapSouthWestBound = in.readParcelable(FoursquareLocation.class.getClassLoader());
            time = in.readLong();
            displayName = in.readString();
            near = in.readString();
            nearGeoId = in.readString();
            nearVenue = in.readParcelable(CurrentVenue.class.getClassLoader());
            superVenue = in.readParcelable(CurrentVenue.class.getClassLoader());
            polygon = in.createTypedArrayList(LatLng.CREATOR);
        }

        /**
         * Measures the gap since the last access, then restarts the clock before deciding, so any
         * timed getter call within fifteen minutes keeps the data alive: reads at 0, 10 and 20
         * minutes never clear it, while a read after a 16-minute gap does. clear() resets every
         * field, including isLocationFromCurrentLocation.
         */
        private void checkTimeout() {
            long delta = System.currentTimeMillis() - time;
            setTimestamp();

            if (delta > FIFTEEN_MINUTES_IN_MILLIS) {
                clear();
            }
        }

        public static ExploreLocation from(Data data) {
            ExploreLocation location = new ExploreLocation();
            location.set(data);

            return location;
        }

        public FoursquareLocation getGoogleGeocodeLocation() {
            checkTimeout();
            return googleGeocodeLocation;
        }

        /**
         * Falls back to LocationDefaults.defaultLocation() when nothing is stored, including right
         * after checkTimeout has cleared the data, so the result does not show whether a location
         * was set; hasLocation does.
         */
        public FoursquareLocation getLocation() {
            checkTimeout();
            if (this.location == null) {
                return LocationDefaults.defaultLocation();
            } else {
                return this.location;
            }
        }

        public FoursquareLocation getNortheastBound() {
            checkTimeout();
            return northEastBound;
        }

        public FoursquareLocation getSouthwestBound() {
            checkTimeout();
            return southWestBound;
        }

        /**
         * Returns the first description that applies, in fixed priority: a non-empty display name,
         * a non-empty polygon, a super venue, a near venue; with none of those and no location,
         * near text, geo id or bounds it is CURRENT_LOCATION; otherwise NEAR unless either bound
         * is set, which gives MAP. For example, near text plus a northeast bound gives MAP, near
         * text alone gives NEAR. It reads fields directly and runs no timeout check.
         */
        public Type getType() {
            if (!TextUtils.isEmpty(displayName)) {
                return Type.DISPLAY_NAME;
            } else if (polygon != null && !polygon.isEmpty()) {
                return Type.POLYGON;
            } else if (superVenue != null) {
                return Type.IN_VENUE;
            } else if (nearVenue != null) {
                return Type.NEAR_VENUE;
            } else if (location == null && near == null && nearGeoId == null && northEastBound == null && southWestBound == null) {
                return Type.CURRENT_LOCATION;
            } else if (northEastBound == null && southWestBound == null) {
                return Type.NEAR;
            } else {
                return Type.MAP;
            }
        }

        // Convenience setter to update the variables in the object without having to
        // replace the object itself.
        public void set(Data data) {
            // Starts a new fifteen-minute window; every field, isLocationFromCurrentLocation
            // included, is overwritten, so Data fields left unset become null or false.
            setTimestamp();

            this.location = data.location;
            this.isLocationFromCurrentLocation = data.isLocationFromCurrentLocation;
            this.googleGeocodeLocation = data.googleGeocodeLocation;
            this.northEastBound = data.northEastBound;
            this.southWestBound = data.southWestBound;
            this.updatedMapNorthEastBound = data.updatedMapNorthEastBound;
            this.updatedMapSouthWestBound = data.updatedMapSouthWestBound;
            this.displayName = data.displayName;
            this.near = data.near;
            this.nearGeoId = data.nearGeoId;
            this.nearVenue = data.nearVenue;
            this.superVenue = data.superVenue;
            this.polygon = data.polygon;
        }

        // Copies the fields of another location, except isLocationFromCurrentLocation.
        public void set(ExploreLocation location) {
            // Restarts the timeout window for the copied data. Source fields are read directly, so
            // the source is neither timeout-checked nor refreshed, and both objects then share the
            // same polygon list and location objects.
            setTimestamp();

            this.location = location.location;
            this.googleGeocodeLocation = location.googleGeocodeLocation;
            this.northEastBound = location.northEastBound;
            this.southWestBound = location.southWestBound;
            this.updatedMapNorthEastBound = location.updatedMapNorthEastBound;
            this.updatedMapSouthWestBound = location.updatedMapSouthWestBound;
            this.displayName = location.displayName;
            this.near = location.near;
            this.nearGeoId = location.nearGeoId;
            this.nearVenue = location.nearVenue;
            this.superVenue = location.superVenue;
            this.polygon = location.polygon;
        }

        public ExploreLocation() {

        }

        /**
         * isLocationFromCurrentLocation stays false here because set(ExploreLocation) leaves it
         * untouched.
         */
        public ExploreLocation(ExploreLocation location) {
            set(location);
        }

        private void setTimestamp() {
            time = System.currentTimeMillis();
        }

        /**
         * Applying an empty Data nulls every field, sets isLocationFromCurrentLocation to false
         * and restarts the timestamp.
         */
        public void clear() {
            set(new Data());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * These plain getters return stored fields without checkTimeout, so they neither refresh
         * the timestamp nor trigger clearing.
         */
        public String getDisplayName() {
            return displayName;
        }

        public String getNear() {
            return near;
        }

        public String getNearGeoId() {
            return nearGeoId;
        }

        public CurrentVenue getNearVenue() {
            return nearVenue;
        }

        public List<LatLng> getPolygon() {
            return polygon;
        }

        public CurrentVenue getSuperVenue() {
            return superVenue;
        }

        public FoursquareLocation getUpdatedMapNorthEastBound() {
            return updatedMapNorthEastBound;
        }

        public FoursquareLocation getUpdatedMapSouthWestBound() {
            return updatedMapSouthWestBound;
        }

        /**
         * Reports the raw field, unlike getLocation; with no timeout check it may return true for
         * data that the next timed getter would clear.
         */
        public boolean hasLocation() {
            return location != null;
        }

        public boolean isLocationFromCurrentLocation() {
            return isLocationFromCurrentLocation;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean goes as an int and the polygon as a typed list, which comes back as null
            // through createTypedArrayList when it was null. Any change here needs the matching
            // change in the Parcel constructor.
            dest.writeParcelable(location, flags);
            dest.writeInt(isLocationFromCurrentLocation ? 1 : 0);
            dest.writeParcelable(googleGeocodeLocation, flags);
            dest.writeParcelable(northEastBound, flags);
            dest.writeParcelable(southWestBound, flags);
            dest.writeParcelable(updatedMapNorthEastBound, flags);
            dest.writeParcelable(updatedMapSouthWestBound, flags);
            dest.writeLong(time);
            dest.writeString(displayName);
            dest.writeString(near);
            dest.writeString(nearGeoId);
            dest.writeParcelable(nearVenue, flags);
            dest.writeParcelable(superVenue, flags);
            dest.writeTypedList(polygon);
        }
    }

    /**
     * Same as builder(null): a Builder around a fresh ExploreArgs.
     */
    public static Builder builder() {
        return builder(null);
    }

    /**
     * With non-null args, returns a Builder that edits that instance itself, not a copy.
     */
    public static Builder builder(ExploreArgs args) {
        if (args == null) {
            return new Builder();
        } else {
            return args.getBuilder();
        }
    }

    /**
     * Builds search args from a deep link. A Uri without any query parameters yields a single
     * features refinement with a fixed id and skips the other query parsing; otherwise each
     * parameter is used only when non-empty. interpHint and the location parameters are read in
     * both cases. replacementChar is the text repeated to render a price level.
     */
    public static ExploreArgs fromUri(Uri uri, String replacementChar) {
        Builder builder = new Builder();
        BrowseExploreFilters filters = new BrowseExploreFilters();
        Group<BrowseExploreRefinement> refinementList = new Group<BrowseExploreRefinement>();

        // The list is attached before it is filled; refinements added below reach the filters
        // through this shared reference.
        filters.setRefinements(refinementList);

        if (uri.getQueryParameterNames().isEmpty()) {
            refinementList.add(new BrowseExploreRefinement("8", null, REFINEMENT_FEATURES));
        } else {
            if (!TextUtils.isEmpty(uri.getQueryParameter("query"))) {
                filters.setQuery(SignatureUtils.decode(uri.getQueryParameter("query")));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("intents"))) {
                String intent = SignatureUtils.decode(uri.getQueryParameter("intents"));
                filters.setIntent(new BrowseExploreIntent(intent, null));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("subintents"))) {
                String subintent = SignatureUtils.decode(uri.getQueryParameter("subintents"));
                filters.setSubintent(new BrowseExploreIntent(subintent, null));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("includeVenues"))) {
                String idList = SignatureUtils.decode(uri.getQueryParameter("includeVenues"));
                // Splits the decoded value on commas, e.g. "a,b" becomes [a, b] in a mutable
                // ArrayList.
                String[] ids = TextUtils.split(idList, ",");
                builder.setIncludeVenues(new ArrayList<String>(Arrays.asList(ids)));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("lastVenue"))) {
                builder.setLastVenue(SignatureUtils.decode(uri.getQueryParameter("lastVenue")));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(REFINEMENT_FEATURES))) {
                String features = uri.getQueryParameter(REFINEMENT_FEATURES);
                // Each comma-separated entry keeps only the text before its first hyphen as the
                // id, e.g. "12-x,34" gives refinements 12 and 34 with empty names. An entry made
                // only of hyphens splits to an empty array and is skipped by the length check.
                String[] featureIds = TextUtils.split(SignatureUtils.decode(features), ",");

                for (String feature : featureIds) {
                    String[] featureValue = feature.split("-");
                    if (featureValue.length >= 1) {
                        String id = featureValue[0];
                        refinementList.add(new BrowseExploreRefinement(id, "", REFINEMENT_FEATURES));
                    }
                }
            }

            // An unparsable value such as "abc" stores 0, the same as the field's default.
            if (!TextUtils.isEmpty(uri.getQueryParameter("limit"))) {
                String limit = SignatureUtils.decode(uri.getQueryParameter("limit"));
                try {
                    builder.setLimit(Integer.parseInt(limit));
                } catch (Exception e) {
                    builder.setLimit(0);
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("mode"))) {
                builder.setMode(SignatureUtils.decode(uri.getQueryParameter("mode")));
            }

            // Unlike the decoded parameters above, categories, tastes and prices are split as read
            // from the Uri, each comma-separated id becoming one refinement with an empty name.
            String categories = uri.getQueryParameter(REFINEMENT_CATEGORIES);
            if (!TextUtils.isEmpty(categories)) {
                String[] categoriesIds = categories.split(",");

                for (String categoryId : categoriesIds) {
                    refinementList.add(new BrowseExploreRefinement(categoryId, "", REFINEMENT_CATEGORIES));
                }
            }

            String tastes = uri.getQueryParameter(REFINEMENT_TASTES);
            if (!TextUtils.isEmpty(tastes)) {
                String[] tastesIds = tastes.split(",");

                for (String tasteId : tastesIds) {
                    refinementList.add(new BrowseExploreRefinement(tasteId, "", REFINEMENT_TASTES));
                }
            }

            String prices = uri.getQueryParameter(REFINEMENT_PRICES);
            if (!TextUtils.isEmpty(prices)) {
                String[] priceValues = prices.split(",");

                for (String priceValue : priceValues) {
                    try {
                        int priceInt = Integer.parseInt(priceValue);
                        // Builds priceInt copies of replacementChar, e.g. "3" with "$" gives "$$$"
                        // and "0" gives an empty string; the refinement keeps the raw value as its
                        // id and that string as its name.
                        String priceString = new String(new char[priceInt]).replace("\0", replacementChar);
                        refinementList.add(new BrowseExploreRefinement(priceValue, priceString, REFINEMENT_PRICES));
                    } catch (NumberFormatException | NegativeArraySizeException | OutOfMemoryError e) {
                        Logger.e(TAG, "Price not recognized: " + priceValue);
                    }
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("adsPassthrough"))) {
                builder.setAdsPassthrough(SignatureUtils.decode(uri.getQueryParameter("adsPassthrough")));
            }
        }

        // Read whether or not other parameters exist, and stored as read without
        // SignatureUtils.decode.
        String interpHint = uri.getQueryParameter("interpHint");
        if (!TextUtils.isEmpty(interpHint)) {
            builder.setInterpHint(interpHint);
        }

        // These three values are set on every path through fromUri.
        builder.setBrowseMode(BrowseMode.SEARCH);
        builder.setActiveFilters(filters);
        builder.setOverrideFilterSource(SOURCE_DEEPLINK);

        // Set location.
        String nearGeoId = uri.getQueryParameter("nearGeoId");
        String displayName = uri.getQueryParameter("displayName");
        String superVenueId = uri.getQueryParameter("superVenueId");
        CurrentVenue superVenue = null;

        // A super venue carries only its id; if displayName is also non-empty, getType still
        // reports DISPLAY_NAME because the display name is checked first.
        if (!TextUtils.isEmpty(superVenueId)) {
            superVenue = new CurrentVenue(superVenueId, null, null, null);
        }

        ExploreLocation location = new ExploreLocation();
        // Only three Data fields are set, so the type comes out as DISPLAY_NAME, IN_VENUE, NEAR (a
        // geo id, even a present but empty one) or CURRENT_LOCATION when all three parameters are
        // absent.
        location.set(new ExploreLocation.Data().nearGeoId(nearGeoId).displayName(displayName).superVenue(superVenue));
        builder.setExploreLocation(location);

        return builder.build();
    }

    public static final Creator<ExploreArgs> CREATOR = new Creator<ExploreArgs>() {
        @Override
        public ExploreArgs createFromParcel(Parcel in) {
            return new ExploreArgs(in);
        }

        @Override
        public ExploreArgs[] newArray(int size) {
            return new ExploreArgs[size];
        }
    };

    private ExploreLocation exploreLocation;
    private BrowseExploreFilters activeFilters;
    private String overrideFilterSource;
    private BrowseMode browseModel;
    private List<String> includeVenues;
    private String lastVenue;
    private String mode;
    private String interpHint;
    private String suggestionId;
    /**
     * A parcel round trip turns a null map into an empty one.
     */
    private Map<String, List<String>> additionalParams;
    private ViewMode startingViewMode;
    private int limit;
    private int initialOffset;
    private String adsPassthrough;

    public ExploreArgs() {

    }

    /**
     * Reads fields in the order writeToParcel writes them; additionalParams always comes back as a
     * new HashMap, empty when none was written, merged from the list of maps with later keys
     * overwriting earlier ones.
     */
    public ExploreArgs(Parcel in) {
        exploreLocation = in.readParcelable(ExploreLocation.class.getClassLoader());
        activeFilters = in.readParcelable(BrowseExploreFilters.class.getClassLoader());
        browseModel = (BrowseMode) in.readSerializable();
        includeVenues = in.createStringArrayList();
        lastVenue = in.readString();
        mode = in.readString();
        suggestionId = in.readString();
        overrideFilterSource = in.readString();
        additionalParams = new HashMap<>();

        List<Map<String, List<String>>> additionalParamsParcel = ParcelUtils.readListOfMaps(in);
        if (additionalParamsParcel != null) {
            for (Map<String, List<String>> params : additionalParamsParcel) {
                for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                    additionalParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // -1 marks a null view mode; any other value is taken as an index into ViewMode.values().
        int viewModeOrdinal = in.readInt();
        startingViewMode = viewModeOrdinal >= 0 ? ViewMode.values()[viewModeOrdinal] : null;
        limit = in.readInt();
        initialOffset = in.readInt();
        adsPassthrough = in.readString();
        interpHint = in.readString();
    }

    /**
     * Hands out a Builder bound to this object, so its setters and build() change and return this
     * same instance.
     */
    public Builder getBuilder() {
        ExploreArgs.Builder builder = new Builder();
        builder.args = this;
        return builder;
    }

    public void setAdditionalParams(Map<String, List<String>> additionalParams) {
        this.additionalParams = additionalParams;
    }

    /**
     * Same merge as Builder.setAdditionalParams(List): later maps win on duplicate keys and a null
     * list leaves an empty map.
     */
    public void setAdditionalParams(List<Map<String, List<String>>> additionalParams) {
        Map<String, List<String>> map = new HashMap<>();
        if (additionalParams != null) {
            for (Map<String, List<String>> param : additionalParams) {
                for (final String key : param.keySet()) {
                    map.put(key, param.get(key));
                }
            }
        }

        setAdditionalParams(map);
    }

    public void setSuggestionId(String id) {
        suggestionId = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor. The browse mode goes as a Serializable;
        // additionalParams is wrapped in a one-element list, or an empty list when null, to fit
        // ParcelUtils.writeListOfMaps.
        dest.writeParcelable(exploreLocation, flags);
        dest.writeParcelable(activeFilters, flags);
        dest.writeSerializable(browseModel);
        dest.writeStringList(includeVenues);
        dest.writeString(lastVenue);
        dest.writeString(mode);
        dest.writeString(suggestionId);
        dest.writeString(overrideFilterSource);
        List<Map<String, List<String>>> additionalParamsParcel = new ArrayList<>();
        if (additionalParams != null) {
            additionalParamsParcel.add(additionalParams);
        }
        ParcelUtils.writeListOfMaps(dest, additionalParamsParcel);
        // -1 stands for no view mode; the reader maps it back to null.
        dest.writeInt(startingViewMode != null ? startingViewMode.ordinal() : -1);
        dest.writeInt(limit);
        dest.writeInt(initialOffset);
        dest.writeString(adsPassthrough);
        dest.writeString(interpHint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BrowseExploreFilters getActiveFilters() {
        return activeFilters;
    }

    public Map<String, List<String>> getAdditionalParams() {
        return additionalParams;
    }

    public String getAdsPassthrough() {
        return adsPassthrough;
    }

    public BrowseMode getBrowseMode() {
        return browseModel;
    }

    public ExploreLocation getExploreLocation() {
        return exploreLocation;
    }

    public List<String> getIncludeVenues() {
        return includeVenues;
    }

    public int getInitialOffset() {
        return initialOffset;
    }

    public String getInterpHint() {
        return interpHint;
    }

    public String getLastVenue() {
        return lastVenue;
    }

    public int getLimit() {
        return limit;
    }

    public String getMode() {
        return mode;
    }

    public String getOverrideFilterSource() {
        return overrideFilterSource;
    }

    public ViewMode getStartingViewMode() {
        return startingViewMode;
    }

    public String getSuggestionId() {
        return suggestionId;
    }
}
