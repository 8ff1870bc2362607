/*
 * Holds the arguments for one explore or search request and carries them between Android
 * components as a Parcelable. Instances come from the nested builder, from the Parcel constructor,
 * or from parse, which turns a deep-link Uri's query parameters into filters, refinements, paging
 * values and a location. The builder and toBuilder work on the same object rather than a copy, so
 * any builder call after build changes the instance already handed out. The Parcel constructor and
 * writeToParcel share one fixed field order, so adding a field means changing both in the same
 * place in the sequence.
 */
package com.ixtaren.common.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.core.Logger;
import com.ixtaren.api.SignatureUtils;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExploreArgs implements Parcelable {
    private static final String TAG = ExploreArgs.class.getSimpleName();

    /**
     * Written with writeSerializable, so values travel by constant name; parse always picks
     * SEARCH.
     */
    public enum ExploreType {
        SEARCH,
        TASTE_EXPLORE,
        HOMEPAGE;
    }

    public static class ExploreArgsBuilder {
        /**
         * Created eagerly and returned as-is by build, so calling build twice yields the same
         * object and later setter calls still alter it.
         */
        private ExploreArgs mExploreArgs = new ExploreArgs();

        public ExploreArgsBuilder setLocation(ExploreLocation location) {
            mExploreArgs.location = location;
            return this;
        }

        public ExploreArgsBuilder setFilters(BrowseExploreFilters filters) {
            mExploreArgs.filters = filters;
            return this;
        }

        public ExploreArgsBuilder setExploreType(ExploreType exploreType) {
            mExploreArgs.exploreType = exploreType;
            return this;
        }

        public ExploreArgsBuilder setVenueIds(List<String> venueIds) {
            mExploreArgs.venueIds = venueIds;
            return this;
        }

        public ExploreArgsBuilder setLastVenueId(String id) {
            mExploreArgs.lastVenueId = id;
            return this;
        }

        public ExploreArgsBuilder setMode(String mode) {
            mExploreArgs.mode = mode;
            return this;
        }

        public ExploreArgsBuilder setLimit(int limit) {
            mExploreArgs.limit = limit;
            return this;
        }

        public ExploreArgsBuilder setOffset(int offset) {
            mExploreArgs.offset = offset;
            return this;
        }

        public ExploreArgsBuilder setAdsPassthrough(String adsPassthrough) {
            mExploreArgs.adsPassthrough = adsPassthrough;
            return this;
        }

        public ExploreArgsBuilder setSearchTag(String tag) {
            mExploreArgs.searchTag = tag;
            return this;
        }

        public ExploreArgsBuilder setSource(String source) {
            mExploreArgs.source = source;
            return this;
        }

        public ExploreArgsBuilder setInterpHint(String interpHint) {
            mExploreArgs.interpHint = interpHint;
            return this;
        }

        public ExploreArgsBuilder setExtraParams(Map<String, List<String>> extraParams) {
            mExploreArgs.extraParams = extraParams;
            return this;
        }

        /**
         * Merges the maps in list order with put, so a key in a later map replaces the earlier
         * value: [{a:[1]}, {a:[2], b:[3]}] gives {a:[2], b:[3]}. A null list leaves an empty map,
         * not null.
         */
        public ExploreArgsBuilder setExtraParamsFromList(List<Map<String, List<String>>> extraParams) {
            Map<String, List<String>> params = new HashMap<String, List<String>>();
            if (extraParams != null) {
                for (Map<String, List<String>> map : extraParams) {
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            mExploreArgs.extraParams = params;
            return this;
        }

        public ExploreArgsBuilder setDisplayMode(DisplayMode mode) {
            mExploreArgs.displayMode = mode;
            return this;
        }

        /**
         * Sets the tag back to null so no search tag is carried.
         */
        public ExploreArgsBuilder clearSearchTag() {
            mExploreArgs.searchTag = null;
            return this;
        }

        /**
         * Alias kept for callers using the shorter builder style; same merge rules as
         * setExtraParamsFromList.
         */
        public ExploreArgsBuilder extraParamsList(List<Map<String, List<String>>> extraParams) {
            return setExtraParamsFromList(extraParams);
        }

        public ExploreArgsBuilder extraParams(Map<String, List<String>> extraParams) {
            return setExtraParams(extraParams);
        }

        public ExploreArgsBuilder location(ExploreLocation location) {
            return setLocation(location);
        }

        /**
         * Leaves location null, unlike parse, which always sets one.
         */
        public ExploreArgsBuilder clearLocation() {
            mExploreArgs.location = null;
            return this;
        }

        public ExploreArgs build() {
            return mExploreArgs;
        }
    }

    /**
     * Unset fields stay null, and limit and offset stay 0; extraParams is null unless a setter
     * ran, except after unparcelling.
     */
    private ExploreLocation location;
    private BrowseExploreFilters filters;
    private ExploreType exploreType;
    private List<String> venueIds;
    private String lastVenueId;
    private String mode;
    private String searchTag;
    private int limit;
    private int offset;
    private String adsPassthrough;
    private String interpHint;
    private Map<String, List<String>> extraParams;
    private String source;
    private DisplayMode displayMode;

    public ExploreArgs() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * any mismatch shifts every later field.
     */
    public ExploreArgs(Parcel in) {
        location = (ExploreLocation) in.readParcelable(ExploreLocation.class.getClassLoader());
        filters = (BrowseExploreFilters) in.readParcelable(BrowseExploreFilters.class.getClassLoader());
        exploreType = (ExploreType) in.readSerializable();
        venueIds = in.createStringArrayList();
        lastVenueId = in.readString();
        mode = in.readString();
        searchTag = in.readString();
        source = in.readString();

        //aggregate multiple maps in the list to 1
        extraParams = new HashMap<String, List<String>>();
        // The writer stores the single map wrapped in a list; the merge folds it back into one
        // map, so extraParams is an empty map rather than null here even when the writer had null.
        List<Map<String, List<String>>> lst =  ParcelUtils.readMapList(in);
        if (lst != null) {
        	for (Map<String, List<String>> mp : lst) {
        		for (Map.Entry<String, List<String>> entry : mp.entrySet()) {
        			extraParams.put(entry.getKey(), entry.getValue());
        		}
        	}
        }
        
        // -1 marks a null displayMode; other values index DisplayMode.values(), so reordering the
        // enum changes what stored parcels mean.
        int o = in.readInt();
        if (o>=0) displayMode = DisplayMode.values()[o];
        limit = in.readInt();
        offset = in.readInt();
        adsPassthrough = in.readString();
        interpHint = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field.
        dest.writeParcelable(location, flags);
        dest.writeParcelable(filters, flags);
        dest.writeSerializable(exploreType);
        dest.writeStringList(venueIds);
        dest.writeString(lastVenueId);
        dest.writeString(mode);
        dest.writeString(searchTag);
        dest.writeString(source);
        
        // Wraps the single map in a list to reuse the list format of ParcelUtils; a null map is
        // written as an empty list.
        List<Map<String, List<String>>> list = new ArrayList<Map<String, List<String>>>();
        if (extraParams != null) list.add(extraParams);
        ParcelUtils.writeMapList(dest, list);
        
        // The ordinal, or -1 as the null marker the reader checks with o >= 0.
        dest.writeInt(displayMode!=null ? displayMode.ordinal() : -1);
        
        dest.writeInt(limit);
        dest.writeInt(offset);
        dest.writeString(adsPassthrough);
        dest.writeString(interpHint);
    }

    /**
     * Builds a SEARCH request with source "dl" from a deep link. With no query parameters at all,
     * the only refinement is a "features" one with id "8". Otherwise each recognised parameter
     * fills its field, and most pass through SignatureUtils.decode first. categories, tastes,
     * prices, interpHint and the location parameters are used raw. starEntity is the text repeated
     * once per price level in price descriptions.
     */
    public static ExploreArgs parse(Uri u, String starEntity) {
        ExploreArgsBuilder builder = new ExploreArgsBuilder();
        BrowseExploreFilters filters = new BrowseExploreFilters();
        Group<BrowseExploreRefinement> refinements = new Group<BrowseExploreRefinement>();
        filters.setRefinements(refinements);
        Set<String> params = u.getQueryParameterNames();
        if (params.isEmpty()) {
          refinements.add(new BrowseExploreRefinement("8", null, "features"));
        } else {
          if (!TextUtils.isEmpty(u.getQueryParameter("query"))) {
            filters.setQuery(SignatureUtils.decode(u.getQueryParameter("query")));
          }
          if (!TextUtils.isEmpty(u.getQueryParameter("intents"))) {
            filters.setIntent(new BrowseExploreIntent(SignatureUtils.decode(u.getQueryParameter("intents")), null));
          }
          if (!TextUtils.isEmpty(u.getQueryParameter("subintents"))) {
            filters.setSubintent(new BrowseExploreIntent(SignatureUtils.decode(u.getQueryParameter("subintents")), null));
          }
          if (!TextUtils.isEmpty(u.getQueryParameter("includeVenues"))) {
            // Comma-separated ids, e.g. "a,b" gives [a, b]; copying into an ArrayList makes the
            // list growable, which the fixed-size Arrays.asList view is not.
            String[] venueIds = TextUtils.split(SignatureUtils.decode(u.getQueryParameter("includeVenues")), ",");
            List<String> venueIdList = new ArrayList<String>(Arrays.asList(venueIds));
            builder.setVenueIds(venueIdList);
          }
          if (!TextUtils.isEmpty(u.getQueryParameter("lastVenue"))) {
            String lastVenueId = SignatureUtils.decode(u.getQueryParameter("lastVenue"));
            builder.setLastVenueId(lastVenueId);
          }
          // Keeps only the text before the first hyphen of each item as the refinement id, with an
          // empty description: "12-x,34" gives ids "12" and "34". An item of just "-" splits to an
          // empty array and is skipped by the length check.
          if (!TextUtils.isEmpty(u.getQueryParameter("features"))) {
            String featuresString = SignatureUtils.decode(u.getQueryParameter("features"));
            String[] features = TextUtils.split(featuresString, ",");
            for (String feature : features) {
              String[] split = feature.split("-");
              if (split.length >= 1) {
                String id = split[0];
                String description = "";
                refinements.add(new BrowseExploreRefinement(id, description, "features"));
              }
            }
          }
          // A value that is not an int sets limit to 0, the same as when the parameter is absent.
          if (!TextUtils.isEmpty(u.getQueryParameter("limit"))) {
            String limitString = SignatureUtils.decode(u.getQueryParameter("limit"));
            try {
              int limit = Integer.parseInt(limitString);
              builder.setLimit(limit);
            } catch (Exception e) {
              builder.setLimit(0);
            }
          }
          if (!TextUtils.isEmpty(u.getQueryParameter("mode"))) {
            String mode = SignatureUtils.decode(u.getQueryParameter("mode"));
            builder.setMode(mode);
          }
          // Each comma piece becomes a refinement with an empty description; these and tastes are
          // not decoded.
          String categoryString = u.getQueryParameter("categories");
          if (!TextUtils.isEmpty(categoryString)) {
            for (String category : categoryString.split(",")) {
              refinements.add(new BrowseExploreRefinement(category, "", "categories"));
            }
          }
          String tasteString = u.getQueryParameter("tastes");
          if (!TextUtils.isEmpty(tasteString)) {
            for (String taste : tasteString.split(",")) {
              refinements.add(new BrowseExploreRefinement(taste, "", "tastes"));
            }
          }
          // Each price number n becomes a description of starEntity repeated n times: new char[n]
          // gives n NUL characters, and replace turns each into starEntity, so "3" with "*" gives
          // "***". Non-numeric values, negative numbers and sizes too large to allocate are logged
          // and skipped without stopping the other prices.
          String priceString = u.getQueryParameter("prices");
          if (!TextUtils.isEmpty(priceString)) {
            for (String priceValue : priceString.split(",")) {
              try {
                int i = Integer.parseInt(priceValue);
                StringBuilder description = new StringBuilder();
                description.append(new String(new char[i]).replace("\0", starEntity));
                refinements.add(new BrowseExploreRefinement(priceValue,
                    description.toString(), "prices"));
              } catch (NumberFormatException | NegativeArraySizeException | OutOfMemoryError e) {
                Logger.e(TAG, "Price not recognized: " + priceValue);
              }
            }
          }
          if (!TextUtils.isEmpty(u.getQueryParameter("adsPassthrough"))) {
            String passthrough = SignatureUtils.decode(u.getQueryParameter("adsPassthrough"));
            builder.setAdsPassthrough(passthrough);
          }
        }

        // Read even when the Uri had no other parameters, and used undecoded.
        String interpHint = u.getQueryParameter("interpHint");
        if (!TextUtils.isEmpty(interpHint)) {
          builder.setInterpHint(interpHint);
        }
        // Set on every parse regardless of the parameters present.
        builder.setExploreType(ExploreType.SEARCH);
        builder.setFilters(filters);
        builder.setSource("dl");

        // A location is always attached, even when nearGeoId, displayName and superVenueId are all
        // absent and the builder gets nulls. A non-empty superVenueId becomes a CurrentVenue
        // holding only that id.
        ExploreLocation loc = new ExploreLocation();
        String region = u.getQueryParameter("nearGeoId");
        String displayName = u.getQueryParameter("displayName");
        String venueId = u.getQueryParameter("superVenueId");
        loc.setFromBuilder(new ExploreLocation.ExploreLocationBuilder()
            .setRegionName(region)
            .setDisplayName(displayName)
            .setInVenue(!TextUtils.isEmpty(venueId) ? new CurrentVenue(venueId, null, null, null) : null));

        builder.setLocation(loc);
        return builder.build();
    }

    /**
     * Points the builder at this instance, so builder setters change this object directly; build a
     * fresh builder instead to get an independent copy.
     */
    public ExploreArgsBuilder toBuilder() {
        ExploreArgsBuilder builder = new ExploreArgsBuilder();
        builder.mExploreArgs = this;
        return builder;
    }

    public ExploreLocation getLocation() {
        return location;
    }

    public BrowseExploreFilters getFilters() {
        return filters;
    }

    public ExploreType getExploreType() {
        return exploreType;
    }

    public List<String> getVenueIds() {
        return venueIds;
    }

    public String getLastVenueId() {
        return lastVenueId;
    }

    public String getMode() {
        return mode;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getAdsPassthrough() {
        return adsPassthrough;
    }

    public String getSearchTag() {
        return searchTag;
    }

    /**
     * Changes this instance in place.
     */
    public void setSearchTag(String tag) {
        searchTag = tag;
    }
    
    public String getSource() {
        return source;
    }

    public String getInterpHint() {
        return interpHint;
    }

    /**
     * Returns the stored map itself, which is null for a built instance whose extra params were
     * never set.
     */
    public Map<String, List<String>> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, List<String>> extraParams_) {
        this.extraParams = extraParams_;
    }

    /**
     * Same merge as the builder's version: later maps win on duplicate keys, and a null list gives
     * an empty map.
     */
    public void setExtraParamsFromList(List<Map<String, List<String>>> extraParams_) {
    	//aggregate multiple maps in the list to 1
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        if (extraParams_ != null) {
        	for (Map<String, List<String>> mp : extraParams_) {
        		for (Map.Entry<String, List<String>> entry : mp.entrySet()) {
        			params.put(entry.getKey(), entry.getValue());
        		}
        	}
        }
        setExtraParams(params);
    }
    
    public DisplayMode getDisplayMode() {
        return displayMode;
    }
    
    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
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

    /**
     * Stored in parcels by ordinal, so add new constants only at the end.
     */
    public enum DisplayMode {
        LIST,
        MAP;
    }
}
