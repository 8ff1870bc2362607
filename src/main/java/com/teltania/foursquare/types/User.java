/*
 * Models a user as a mutable bean that Android can flatten into a Parcel and rebuild.
 * writeToParcel emits seven strings, then the Contact as a nested Parcelable, then the list of
 * type strings; the private Parcel constructor reads the same sequence. Checkin, Photo and Signup
 * each parcel a nested User, so any change to this order changes how those classes rebuild too.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

import java.util.ArrayList;

/**
 * A user as the API describes one: name, gender, photo url, home city, and the
 * relationship to the signed-in user ("self", "friend", ...).
 */
public class User implements FoursquareType, Parcelable {

    /**
     * Public, static, final and named CREATOR so Android can find it. Checkin, Photo and Signup
     * reach it through readParcelable with User's class loader.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private String mId;
    private String mFirstName;
    private String mLastName;
    private String mGender;
    private String mPhoto;
    private String mHomeCity;
    private String mRelationship;
    private Contact mContact;
    /**
     * Its type matches what ParcelUtils.readStringArrayListFromParcel returns, because the
     * constructor assigns that result to this field directly.
     */
    private ArrayList<String> mTypes;

    public User() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private User(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mFirstName = ParcelUtils.readStringFromParcel(in);
        mLastName = ParcelUtils.readStringFromParcel(in);
        mGender = ParcelUtils.readStringFromParcel(in);
        mPhoto = ParcelUtils.readStringFromParcel(in);
        mHomeCity = ParcelUtils.readStringFromParcel(in);
        mRelationship = ParcelUtils.readStringFromParcel(in);
        // Contact's class loader resolves the class name that writeParcelable stored. A null
        // contact reads back as null.
        mContact = in.readParcelable(Contact.class.getClassLoader());
        // The types list is last in the Parcel, after the Contact, to match writeToParcel.
        mTypes = ParcelUtils.readStringArrayListFromParcel(in);
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public String getHomeCity() {
        return mHomeCity;
    }

    public void setHomeCity(String homeCity) {
        mHomeCity = homeCity;
    }

    public String getRelationship() {
        return mRelationship;
    }

    public void setRelationship(String relationship) {
        mRelationship = relationship;
    }

    public Contact getContact() {
        return mContact;
    }

    public void setContact(Contact contact) {
        mContact = contact;
    }

    /**
     * The account's kinds as the API lists them (for example "canHaveFollowers"); null when the
     * reply named none.
     */
    public ArrayList<String> getTypes() {
        return mTypes;
    }

    /**
     * Stores the reference it is given without copying it, so later changes the caller makes to
     * that list show up through getTypes.
     */
    public void setTypes(ArrayList<String> types) {
        mTypes = types;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        ParcelUtils.writeStringToParcel(out, mFirstName);
        ParcelUtils.writeStringToParcel(out, mLastName);
        ParcelUtils.writeStringToParcel(out, mGender);
        ParcelUtils.writeStringToParcel(out, mPhoto);
        ParcelUtils.writeStringToParcel(out, mHomeCity);
        ParcelUtils.writeStringToParcel(out, mRelationship);
        // Contact, then the types list, always last. A new field belongs at the same position in
        // the constructor.
        out.writeParcelable(mContact, flags);
        ParcelUtils.writeStringArrayListToParcel(out, mTypes);
    }

    public int describeContents() {
        return 0;
    }
}
