/*
 * Carries the arguments for an explore search in a Parcelable form and turns a deep-link Uri into
 * them. fromUri reads the query parameters into a BrowseExploreFilters with a group of refinements
 * and into an ExploreArgsBuilder. It then marks the result as a SEARCH with source "dl" and
 * attaches an ExploreLocation built from the nearGeoId, displayName and superVenueId parameters.
 * The Parcel constructor and writeToParcel read and write the fields in the same order, so a
 * change to one side needs the matching change to the other. RecommendationRequest.applyArgs later
 * turns these values into request parameters.
 */
package com.teltania.foursquared.wearable.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.util.ParcelUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.util.StringUtils;
import com.teltania.foursquared.wearable.util.ExploreLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are set only through ExploreArgsBuilder or the Parcel constructor; the no-argument
 * constructor leaves every field null or zero.
 */
public final class ExploreArgs implements Parcelable {

    private static final String TAG = ExploreArgs.class.getSimpleName();

    /**
     * createFromParcel delegates to the Parcel constructor, so it depends on that constructor
     * matching the order used by writeToParcel.
     */
    public static final Parcelable.Creator<ExploreArgs> CREATOR = new Parcelable.Creator<ExploreArgs>() {
        @Override
        public ExploreArgs createFromParcel(Parcel parcel) {
            return new ExploreArgs(parcel);
        }

        @Override
        public ExploreArgs[] newArray(int i) {
            return new ExploreArgs[i];
        }
    };


    public enum ExploreType {
        SEARCH,
        TASTE_EXPLORE,
        HOMEPAGE,
    }

    public enum DisplayMode {
        LIST,
        MAP,
    }

    private ExploreLocation location;
    private BrowseExploreFilters filters;
    private ExploreType type;
    private DisplayMode displayMode;
    /**
     * Holds the venue ids from the comma-separated includeVenues parameter;
     * RecommendationRequest.applyArgs clears this list after copying it into a request.
     */
    private List<String> includeVenues;
    private String lastVenue;
    private String mode;
    /**
     * fromUri leaves this at zero; it is sent as initialOffset.
     */
    private int initialOffset;
    /**
     * Zero means no limit was given, and applyArgs then sends 30 instead; fromUri also stores zero
     * when the limit parameter does not parse as an int.
     */
    private int limit;
    private String suggestionId;
    private String adsPassthrough;
    private String source;
    /**
     * Parceled as a list holding at most one map; on reading, every map in the list is merged into
     * one HashMap, so a later map's key replaces an earlier one.
     */
    private Map<String, List<String>> extraParams;

    public ExploreArgs() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving a line on either side
     * shifts every later value.
     */
    public ExploreArgs(Parcel parcel) {
        location = parcel.readParcelable(ExploreLocation.class.getClassLoader());
        filters = parcel.readParcelable(BrowseExploreFilters.class.getClassLoader());
        type = (ExploreType)parcel.readSerializable();
        includeVenues = parcel.createStringArrayList();
        lastVenue = parcel.readString();
        mode = parcel.readString();
        suggestionId = parcel.readString();
        source = parcel.readString();

        // Always non-null after unparceling, even when the list read back is empty or null.
        extraParams = new HashMap<String, List<String>>();
        List<Map<String, List<String>>> mapList = ParcelUtils.readListOfMaps(parcel);
        if (mapList != null) {
            for (Map<String, List<String>> map : mapList) {
                for(Map.Entry<String, List<String>> entry : map.entrySet()) {
                    extraParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        int displayOrdinal = parcel.readInt();
        displayMode = displayOrdinal > 0 ? DisplayMode.values()[displayOrdinal] : null;
        limit = parcel.readInt();
        initialOffset = parcel.readInt();
        adsPassthrough = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(location, flags);
        parcel.writeParcelable(filters, flags);
        parcel.writeSerializable(type);
        parcel.writeStringList(includeVenues);
        parcel.writeString(lastVenue);
        parcel.writeString(mode);
        parcel.writeString(suggestionId);
        parcel.writeString(source);

        // The map is wrapped in a list because ParcelUtils writes lists of maps; a null
        // extraParams becomes an empty list, which reads back as an empty map.
        List<Map<String, List<String>>> mapList = new ArrayList<Map<String, List<String>>>();
        if (extraParams != null) {
            mapList.add(extraParams);
        }
        ParcelUtils.writeListOfMaps(parcel, mapList);

        // -1 stands for a null display mode.
        parcel.writeInt(displayMode != null ? displayMode.ordinal() : -1);
        parcel.writeInt(limit);
        parcel.writeInt(initialOffset);
        parcel.writeString(adsPassthrough);
    }

    /**
     * currencySymbol is used only to build price labels. Parameters other than categories, tastes
     * and prices are url-decoded with StringUtils.urlDecode, and a parameter that is absent or
     * empty leaves its field unset.
     */
    public static ExploreArgs fromUri(final Uri uri, String currencySymbol) {
        ExploreArgsBuilder builder = new ExploreArgsBuilder();
        BrowseExploreFilters filters = new BrowseExploreFilters();
        Group<BrowseExploreRefinement> refinementGroup = new Group<BrowseExploreRefinement>();
        filters.setRefinements(refinementGroup);

        // A Uri with no query parameters gets one default features refinement with id "8" and
        // skips all the parsing below.
        if (uri.getQueryParameterNames().isEmpty()) {
            refinementGroup.add(new BrowseExploreRefinement("8", null, "features"));
        } // only parse the parameters if the uri isn't empty

        else {
            if (!TextUtils.isEmpty(uri.getQueryParameter("query"))) {
                filters.setQuery(StringUtils.urlDecode(uri.getQueryParameter("query")));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("intents"))) {
                String intent = StringUtils.urlDecode(uri.getQueryParameter("intents"));
                filters.setIntent(new BrowseExploreIntent(intent, null));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("subintents"))) {
                String subIntent = StringUtils.urlDecode(uri.getQueryParameter("subintents"));
                filters.setSubintent(new BrowseExploreIntent(subIntent, null));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("includeVenues"))) {
                String venueString = StringUtils.urlDecode(uri.getQueryParameter("includeVenues"));
                // TextUtils.split keeps empty pieces, so "a,,b" yields three ids, one of them
                // empty.
                String[] venues = TextUtils.split(venueString, ",");
                // Copied into an ArrayList because applyArgs later calls clear on it, which the
                // fixed-size list from Arrays.asList would reject.
                builder.setIncludeVenues(new ArrayList(Arrays.asList(venues)));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("lastVenue"))) {
                String vid = StringUtils.urlDecode(uri.getQueryParameter("lastVenue"));
                builder.setLastVenue(vid);
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("features"))) {
                String featureString = StringUtils.urlDecode(uri.getQueryParameter("features"));
                String[] features = TextUtils.split(featureString, ",");
                for (String feature : features) {
                    // Features come as a comma and dash delimited string such as 17-2,22,19-3;
                    // the part after a dash is the refinement's position.
                    String[] refinementComponents = feature.split("-");
                    // Example: "17-2,22" adds refinements 17 and 22. A piece such as "-3" still
                    // adds an empty id, and only a piece made of dashes alone splits to nothing
                    // and is skipped.
                    if (refinementComponents.length >= 1) {

                        // Only the feature id is kept
                        String featureId = refinementComponents[0];
                        refinementGroup.add(new BrowseExploreRefinement(featureId, "", "features"));
                    }
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("limit"))) {
                String countString = StringUtils.urlDecode(uri.getQueryParameter("limit"));
                try {
                    builder.setLimit(Integer.parseInt(countString));
                } catch (Exception e) {
                    // A non-numeric or overflowing limit falls back to zero, which applyArgs later
                    // replaces with 30.
                    builder.setLimit(0);
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("mode"))) {
                builder.setMode(StringUtils.urlDecode(uri.getQueryParameter("mode")));
            }

            // comma delimited id lists, used without url decoding
            String categories = uri.getQueryParameter("categories");
            if (!TextUtils.isEmpty(categories)) {
                // String.split drops trailing empty strings, so "1,2," gives two ids while "1,,2"
                // adds an empty one.
                String[] ids = categories.split(",");
                for (String categoryId : ids) {
                    refinementGroup.add(new BrowseExploreRefinement(categoryId, "", "categories"));
                }
            }

            String tastes = uri.getQueryParameter("tastes");
            if (!TextUtils.isEmpty(tastes)) {
                String[] ids = tastes.split(",");
                for (String tasteId : ids) {
                    refinementGroup.add(new BrowseExploreRefinement(tasteId, "", "tastes"));
                }
            }


            // Price tiers come as numbers; the label repeats the currency symbol that many times
            String prices = uri.getQueryParameter("prices");
            if (!TextUtils.isEmpty(prices)) {

                // Example with currencySymbol "$": prices=1,3 adds tier 1 labelled "$" and tier 3
                // labelled "$$$"; tier 0 gets an empty label.
                String[] priceScale = prices.split(",");
                for (String priceTier : priceScale) {
                    try {
                        int id = Integer.parseInt(priceTier);
                        // Negative tiers are skipped because new char[id] would throw
                        // NegativeArraySizeException.
                        if (id < 0) {
                            Logger.d(TAG, "Price not recognized: " + priceTier);
                            continue;
                        }
                        String dollars = new String(new char[id]).replace("\0", currencySymbol);
                        refinementGroup.add(new BrowseExploreRefinement(priceTier, dollars, "prices"));
                    } catch (NumberFormatException | OutOfMemoryError e) {
                        Logger.d(TAG, "Price not recognized: " + priceTier);
                    }
                }
            }


            if (!TextUtils.isEmpty(uri.getQueryParameter("adsPassthrough"))) {
                builder.setAdsPassthrough(StringUtils.urlDecode(uri.getQueryParameter("adsPassthrough")));
            }
        }

        // These three are set whether or not the Uri had query parameters.
        builder.setType(ExploreType.SEARCH);
        builder.setFilters(filters);
        builder.setSource("dl");

        String city = uri.getQueryParameter("nearGeoId");
        String name = uri.getQueryParameter("displayName");
        String superVenueId = uri.getQueryParameter("superVenueId");
        // Only the venue id comes from the Uri, so the other constructor arguments are null.
        CurrentVenue superVenue = !TextUtils.isEmpty(superVenueId) ? new CurrentVenue(superVenueId, null, null, null) : null;

        // City and name are taken without url decoding and may be null; applyArgs sends a
        // non-empty city as nearGeoId ahead of every other location choice.
        ExploreLocation exploreLocation = new ExploreLocation();
        exploreLocation.apply(new ExploreLocation.ExploreLocationBuilder()
                .setCity(city)
                .setName(name)
                .setNearbyVenue(superVenue));

        builder.setLocation(exploreLocation);
        return builder.build();
    }

    public ExploreLocation getLocation() {
        return location;
    }

    /**
     * Returns the live list rather than a copy; applyArgs clears it through this reference.
     */
    public List<String> getIncludeVenues() {
        return includeVenues;
    }

    public String getLastVenue() {
        return lastVenue;
    }

    public String getMode() {
        return mode;
    }

    public int getLimit() {
        return limit;
    }

    public int getInitialOffset() {
        return initialOffset;
    }

    public String getAdsPassthrough() {
        return adsPassthrough;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    /**
     * Every setter writes into one ExploreArgs created up front, and build returns that same
     * instance rather than a copy, so setter calls made after build still change the returned
     * object.
     */
    public static class ExploreArgsBuilder {

        private ExploreArgs args;

        public ExploreArgsBuilder() {
            args = new ExploreArgs();
        }

        public ExploreArgsBuilder setLocation(ExploreLocation location) {
            args.location = location;
            return this;
        }

        public ExploreArgsBuilder setFilters(BrowseExploreFilters filters) {
            args.filters = filters;
            return this;
        }

        public ExploreArgsBuilder setType(ExploreType type) {
            args.type = type;
            return this;
        }

        public ExploreArgsBuilder setIncludeVenues(List<String> includeVenues) {
            args.includeVenues = includeVenues;
            return this;
        }

        public ExploreArgsBuilder setLastVenue(String lastVenue) {
            args.lastVenue = lastVenue;
            return this;
        }


        public ExploreArgsBuilder setMode(String mode) {
            args.mode = mode;
            return this;
        }

        public ExploreArgsBuilder setLimit(int limit) {
            args.limit = limit;
            return this;
        }

        public ExploreArgsBuilder setAdsPassthrough(String adsPassthrough) {
            args.adsPassthrough = adsPassthrough;
            return this;
        }

        public ExploreArgsBuilder setSource(String source) {
            args.source = source;
            return this;
        }

        public ExploreArgs build() {
            return args;
        }

    }

}
