/*
 * Carries search parameters across Android Parcels. The Parcel constructor reads the four fields
 * in exactly the order that writeToParcel writes them, because a Parcel stores no field names.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class QueryTargetParams implements Parcelable, FoursquareType {
    public static final Parcelable.Creator<QueryTargetParams> CREATOR = new QueryTargetParamsCreator();

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    private String query;
    private String ll;
    private String radius;
    private int noCorrect;

    /**
     * Returns the text before the first comma in ll, or null if ll is empty or has no comma;
     * "40.7,-74.0" gives "40.7", but "40.7," gives null because split drops the trailing empty
     * part.
     */
    public String getLat() {
        if (TextUtils.isEmpty(ll) || !ll.contains(","))
            return null;
        String[] lls = ll.split(",");
        return lls == null || lls.length <= 1 ? null : lls[0];
    }

    /**
     * Makes the same checks as getLat but returns the second comma-separated part, so ",5" gives
     * "5".
     */
    public String getLng() {
        if (TextUtils.isEmpty(ll) || !ll.contains(","))
            return null;
        String[] lls = ll.split(",");
        return lls == null || lls.length <= 1 ? null : lls[1];
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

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
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(query);
        out.writeString(ll);
        out.writeString(radius);
        out.writeInt(noCorrect);
    }
}
