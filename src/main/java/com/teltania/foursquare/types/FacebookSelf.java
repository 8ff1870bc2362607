/*
 * Holds profile data for a Facebook user as plain fields with getters and setters, and can pass it
 * through an Android Parcel. The private Parcel constructor and writeToParcel must handle the
 * fields in the same order: type, first name, last name, photo, gender, birthday, friends, then
 * email. A new field has to go at the same position in both, or every later value is read into the
 * wrong field.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * Facebook user type returned for an authenticated user.
 *
 */
public class FacebookSelf implements FoursquareType, Parcelable {
    public static final String TYPE_NEW = "new";
    public static final String TYPE_EXISTING = "existing";
    
    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel hands the Parcel to
     * the private constructor, which reads values in writeToParcel order.
     */
    public static final Parcelable.Creator<FacebookSelf> CREATOR = new Parcelable.Creator<FacebookSelf>() {
        public FacebookSelf createFromParcel(Parcel in) {
            return new FacebookSelf(in);
        }

        public FacebookSelf[] newArray(int size) {
            return new FacebookSelf[size];
        }
    };
    
    private String mType;
    private String mEmail;
    private String mFirstName;
    private String mLastName;
    private String mPhoto;
    private String mGender;
    /**
     * Stored as a millisecond long and parcelled with writeLong; it stays zero unless a setter or
     * the Parcel supplies it.
     */
    private long mBirthdayInMillis;
    private Group<User> mFriends;
    
    private FacebookSelf(Parcel in) {
        mType = ParcelUtils.readStringFromParcel(in);
        mFirstName = ParcelUtils.readStringFromParcel(in);
        mLastName = ParcelUtils.readStringFromParcel(in);
        mPhoto = ParcelUtils.readStringFromParcel(in);
        mGender = ParcelUtils.readStringFromParcel(in);
        mBirthdayInMillis = in.readLong();
        // The friends group is read as a nested Parcelable with Group's class loader, and Group
        // then reads its own item class name to rebuild the users.
        mFriends = in.readParcelable(Group.class.getClassLoader());
        // Email is read last because writeToParcel writes it after the friends group, even though
        // the field is declared second.
        mEmail = ParcelUtils.readStringFromParcel(in);
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mType);
        ParcelUtils.writeStringToParcel(out, mFirstName);
        ParcelUtils.writeStringToParcel(out, mLastName);
        ParcelUtils.writeStringToParcel(out, mPhoto);
        ParcelUtils.writeStringToParcel(out, mGender);
        out.writeLong(mBirthdayInMillis);
        out.writeParcelable(mFriends, flags);
        ParcelUtils.writeStringToParcel(out, mEmail);
    }

    /**
     * Starts with an empty friends group rather than null, so getFriends on a fresh instance can
     * be iterated until setFriends replaces it.
     */
    public FacebookSelf() {
        mFriends = new Group<User>();
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setBirthdayInMillis(long birthdayInMillis) {
        mBirthdayInMillis = birthdayInMillis;
    }

    public long getBirthdayInMillis() {
        return mBirthdayInMillis;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setFriends(Group<User> friends) {
        mFriends = friends;
    }

    public Group<User> getFriends() {
        return mFriends;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getGender() {
        return mGender;
    }

    public int describeContents() { 
        return 0;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
