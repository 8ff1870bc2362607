/*
 * Parcelable filter settings: a currency string, a list of disabled-filter rules and a list of
 * hidden filter names. The outer class writes them in that order, using the nested
 * DisabledFilter's CREATOR for the typed list. Each DisabledFilter pairs an intent string with a
 * list of filter names and parcels them the same way.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FiltersInfo implements Parcelable, FoursquareType {

    private String currency;
    private List<DisabledFilter> disabledFilterRules;
    private List<String> hiddenFilters;

    protected FiltersInfo(Parcel in) {
        currency = in.readString();
        // Reads with DisabledFilter.CREATOR to match writeTypedList, so both sides must use the
        // same element type.
        disabledFilterRules = in.createTypedArrayList(DisabledFilter.CREATOR);
        // Must follow the typed list because writeToParcel writes the string list last.
        hiddenFilters = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeTypedList(disabledFilterRules);
        dest.writeStringList(hiddenFilters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FiltersInfo> CREATOR = new Creator<FiltersInfo>() {
        @Override
        public FiltersInfo createFromParcel(Parcel in) {
            return new FiltersInfo(in);
        }

        @Override
        public FiltersInfo[] newArray(int size) {
            return new FiltersInfo[size];
        }
    };

    public String getCurrency() {
        return currency;
    }

    public List<DisabledFilter> getDisabledFilterRules() {
        return disabledFilterRules;
    }

    public List<String> getHiddenFilters() {
        return hiddenFilters;
    }

    /**
     * Rule entry pairing one intent string with a list of filter names; it is parceled on its own
     * through its CREATOR.
     */
    public static class DisabledFilter implements Parcelable, FoursquareType {

        private String intent;
        private List<String> filters;

        public DisabledFilter(Parcel in) {
            intent = in.readString();
            // readStringList fills an existing list rather than creating one, so the list is
            // created first; after reading, filters is never null.
            filters = new ArrayList<>();
            in.readStringList(filters);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(intent);
            dest.writeStringList(filters);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DisabledFilter> CREATOR = new Creator<DisabledFilter>() {
            @Override
            public DisabledFilter createFromParcel(Parcel in) {
                return new DisabledFilter(in);
            }

            @Override
            public DisabledFilter[] newArray(int size) {
                return new DisabledFilter[size];
            }
        };

        public String getIntent() {
            return intent;
        }

        public List<String> getFilters() {
            return filters;
        }
    }
}
