/*
 * A suggested search query that extends TextEntities and adds active browse filters, a browse
 * context and a list of extra parameter maps. Parcelling hands the inherited fields to the
 * superclass first, then writes the filters and the context. The parameter list goes through the
 * ParcelUtils pair writeListOfMaps and readListOfMaps.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.List;
import java.util.Map;

public class SuggestedQuery extends TextEntities implements Parcelable, FoursquareType {

    private BrowseExploreFilters activeFilters;
    private BrowseExploreContext context;
    /**
     * Each entry maps a key to a list of strings, so one key can carry several values.
     */
    private List<Map<String, List<String>>> additionalParams;

    protected SuggestedQuery(Parcel in) {
        // super(in) must run first because writeToParcel wrote the superclass fields first.
        super(in);
        this.activeFilters = in.readParcelable(BrowseExploreFilters.class.getClassLoader());
        this.context = in.readParcelable(BrowseExploreContext.class.getClassLoader());
        this.additionalParams = ParcelUtils.readListOfMaps(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.activeFilters, flags);
        dest.writeParcelable(this.context, flags);
        // This writer and readListOfMaps in the constructor must share one layout, so changing one
        // means changing the other.
        ParcelUtils.writeListOfMaps(dest, this.additionalParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SuggestedQuery> CREATOR = new Parcelable.Creator<SuggestedQuery>() {
        @Override
        public SuggestedQuery createFromParcel(Parcel source) {
            return new SuggestedQuery(source);
        }

        @Override
        public SuggestedQuery[] newArray(int size) {
            return new SuggestedQuery[size];
        }
    };

    public BrowseExploreFilters getActiveFilters() {
        return activeFilters;
    }

    public BrowseExploreContext getContext() {
        return context;
    }

    public List<Map<String, List<String>>> getAdditionalParams() {
        return additionalParams;
    }
}
