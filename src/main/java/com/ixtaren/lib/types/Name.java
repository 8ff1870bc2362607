/*
 * Pairs a name with a language string and parcels them through an Android Parcel, name first and
 * lang second.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A name in one language.
 */
public class Name implements FoursquareType, Parcelable {
    private String name;
    /**
     * Stored as given; nothing here checks it against a list of languages.
     */
    private String lang;

    public Name() {
    }

    protected Name(Parcel in) {
        // Order must match writeToParcel; both are strings, so a swap would go unnoticed and
        // exchange name and lang.
        name = in.readString();
        lang = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(lang);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Name> CREATOR = new Parcelable.Creator<Name>() {
        @Override
        public Name createFromParcel(Parcel in) {
            return new Name(in);
        }

        @Override
        public Name[] newArray(int size) {
            return new Name[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

}
