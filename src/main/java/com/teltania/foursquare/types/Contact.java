/*
 * Holds five contact strings (email, Facebook, formatted phone, raw phone and Twitter) and
 * flattens them into a Parcel and back. Each of the five goes through the ParcelUtils string
 * helpers. The private constructor reads them in the same order writeToParcel writes them.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * Represents foursquare contacts, such as phone, email, twitter username,
 * etc.
 * 
 */
public class Contact implements FoursquareType, Parcelable {

    /**
     * Android finds this field by name when unparcelling; it calls the private constructor.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {

        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }

    };

    private String mEmail;

    private String mFacebook;

    /**
     * The formatted and raw phone values are stored and parcelled separately, so setting one never
     * updates the other.
     */
    private String mFormattedPhone;

    private String mPhone;

    private String mTwitter;

    public Contact() {

    }

    /**
     * The order is email, Facebook, formatted phone, phone, then Twitter, and it must match
     * writeToParcel. All five values are strings, so a swapped step would raise no type error and
     * would silently put values in the wrong fields.
     */
    private Contact(Parcel in) {
        mEmail = ParcelUtils.readStringFromParcel(in);
        mFacebook = ParcelUtils.readStringFromParcel(in);
        mFormattedPhone = ParcelUtils.readStringFromParcel(in);
        mPhone = ParcelUtils.readStringFromParcel(in);
        mTwitter = ParcelUtils.readStringFromParcel(in);
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String val) {
        mEmail = val;
    }

    public String getFacebook() {
        return mFacebook;
    }

    public void setFacebook(String val) {
        mFacebook = val;
    }

    public String getFormattedPhone() {
        return mFormattedPhone;
    }

    public void setFormattedPhone(String val) {
        mFormattedPhone = val;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String val) {
        mPhone = val;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public void setTwitter(String val) {
        mTwitter = val;
    }

    /**
     * 0 means the flattened contact carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order needs the same change in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mEmail);
        ParcelUtils.writeStringToParcel(out, mFacebook);
        ParcelUtils.writeStringToParcel(out, mFormattedPhone);
        ParcelUtils.writeStringToParcel(out, mPhone);
        ParcelUtils.writeStringToParcel(out, mTwitter);
    }

}
