/*
 * Holds a seed string and a group of tastes so the response can be passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order, seed then tastes, or the tastes group is read from the wrong position.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TasteSuggestionsResponse implements Parcelable, FoursquareType {

    private String seed;
    private Group<Taste> tastes;

    /**
     * CREATOR calls this; it reads back exactly what writeToParcel wrote.
     */
    public TasteSuggestionsResponse(Parcel in) {
        seed = in.readString();
        tastes = in.readParcelable(Group.class.getClassLoader());
    }

    /**
     * Leaves seed and tastes null until setTastes or other code fills them.
     */
    public TasteSuggestionsResponse() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seed);
        dest.writeParcelable(tastes, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TasteSuggestionsResponse> CREATOR = new Creator<TasteSuggestionsResponse>() {
        @Override
        public TasteSuggestionsResponse createFromParcel(Parcel in) {
            return new TasteSuggestionsResponse(in);
        }

        @Override
        public TasteSuggestionsResponse[] newArray(int size) {
            return new TasteSuggestionsResponse[size];
        }
    };

    public String getSeed() {
        return seed;
    }

    public void setTastes(Group<Taste> tastes) {
        this.tastes = tastes;
    }

    public Group<Taste> getTastes() {
        return tastes;
    }

}
