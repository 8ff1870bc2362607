/*
 * Describes a query target as a type string, a url and a nested QueryTargetParams, parcelled in
 * that order. QueryTargetParams holds a query, a radius, an int named noCorrect and a combined
 * coordinate string ll; getLat and getLng split ll into its two parts. The outer and nested
 * classes each pair a Parcel constructor with a writeToParcel, and each pair must keep the same
 * field order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class QueryTarget implements Parcelable, FoursquareType {

    QueryTarget(Parcel in) {
        type = in.readString();
        url = in.readString();
        // The nested params may be null. When present they are rebuilt through
        // QueryTargetParams.CREATOR, found via its class loader.
        params = in.readParcelable(QueryTargetParams.class.getClassLoader());
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
        dest.writeParcelable(params, flags);
    }

    public static final Creator<QueryTarget> CREATOR = new Creator<QueryTarget>() {
        @Override
        public QueryTarget createFromParcel(Parcel in) {
            return new QueryTarget(in);
        }

        @Override
        public QueryTarget[] newArray(int size) {
            return new QueryTarget[size];
        }
    };

    private String type;
    private String url;
    private QueryTargetParams params;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public QueryTargetParams getParams() {
        return params;
    }

    public void setParams(QueryTargetParams params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class QueryTargetParams implements Parcelable, FoursquareType {

        private String query;
        /**
         * A comma-separated pair; getLat reads the first part as latitude and getLng the second as
         * longitude.
         */
        private String ll;
        private String radius;
        private int noCorrect;

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        /**
         * Splits ll on commas and returns the first part; for "40.7,-74.0" it returns "40.7".
         * Empty or comma-free input gives null. So does "40.7,", because split drops the trailing
         * empty part and leaves one element.
         */
        public String getLat() {
            if (!TextUtils.isEmpty(ll) && ll.contains(",")) {
                String[] latlng = ll.split(",");
                if (latlng != null && latlng.length > 1) {
                    return latlng[0];
                }
            }

            return null;
        }

        /**
         * Same split as getLat but returns the second part; for "40.7,-74.0" that is "-74.0". For
         * "1,2,3" it returns "2", since parts past the second are ignored.
         */
        public String getLng() {
            if (!TextUtils.isEmpty(ll) && ll.contains(",")) {
                String[] latlng = ll.split(",");
                if (latlng != null && latlng.length > 1) {
                    return latlng[1];
                }
            }

            return null;
        }

        public String getRadius() {
            return radius;
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

        /**
         * Reads query, ll, radius and noCorrect in the order writeToParcel writes them.
         */
        public QueryTargetParams(Parcel in) {
            query = in.readString();
            ll = in.readString();
            radius = in.readString();
            noCorrect = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(query);
            dest.writeString(ll);
            dest.writeString(radius);
            dest.writeInt(noCorrect);
        }

        public static final Creator<QueryTargetParams> CREATOR = new Creator<QueryTargetParams>() {
            @Override
            public QueryTargetParams createFromParcel(Parcel in) {
                return new QueryTargetParams(in);
            }

            @Override
            public QueryTargetParams[] newArray(int size) {
                return new QueryTargetParams[size];
            }
        };
    }
}
