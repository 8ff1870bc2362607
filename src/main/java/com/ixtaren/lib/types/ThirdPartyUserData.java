/*
 * Holds an email, a first and last name, a gender, a photo string and a long named
 * birthdayInMillis, with a getter and setter for each and a Parcelable form. The parcel
 * constructor reads the five strings and then the long in the same order writeToParcel writes
 * them, so any change to one side has to be made on the other as well.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile data from a third-party login, used to prefill the signup form. The birthday is in
 * seconds despite the name (callers multiply by 1000).
 */
public class ThirdPartyUserData implements FoursquareType, Parcelable {
    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    /**
     * This is a plain String, not a Photo object, so it goes through writeString and readString.
     */
    private String photo;
    /**
     * Stored and parcelled exactly as given; nothing in this class converts its unit.
     */
    private long birthdayInMillis;

    /**
     * Every string starts as null and the long starts at 0.
     */
    public ThirdPartyUserData() {
    }

    protected ThirdPartyUserData(Parcel in) {
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        gender = in.readString();
        photo = in.readString();
        // readLong matches writeLong; reading the value as an int would take only four of its
        // eight bytes.
        birthdayInMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(gender);
        dest.writeString(photo);
        dest.writeLong(birthdayInMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ThirdPartyUserData> CREATOR = new Parcelable.Creator<ThirdPartyUserData>() {
        @Override
        public ThirdPartyUserData createFromParcel(Parcel in) {
            return new ThirdPartyUserData(in);
        }

        @Override
        public ThirdPartyUserData[] newArray(int size) {
            return new ThirdPartyUserData[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getBirthdayInMillis() {
        return birthdayInMillis;
    }

    public void setBirthdayInMillis(long birthdayInMillis) {
        this.birthdayInMillis = birthdayInMillis;
    }

}
