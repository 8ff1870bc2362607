/*
 * Holds a user's profile values (birthday, email, names, gender, home city and an id) with getters
 * and setters, parcels them, and compares instances by id. The parcel constructor and
 * writeToParcel share one order: birthday, email, first name, gender, home city, last name.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelHelper;

public class PrefilledUser implements Parcelable, FoursquareType {
	
    public static final Parcelable.Creator<PrefilledUser> CREATOR = new Parcelable.Creator<PrefilledUser>() {
        @Override
        public PrefilledUser createFromParcel(Parcel source) {
            return new PrefilledUser(source);
        }
        @Override
        public PrefilledUser[] newArray(int size) {
            return new PrefilledUser[size];
        }
    };

    /**
     * An Integer so that it can be null; writeValue and readValue carry that null through the
     * parcel.
     */
    private Integer birthday;
    private String email;
    private String firstName;
    private String gender;
    private String homeCity;
    private String id;
    private String lastName;

    /**
     * Protected, so besides CREATOR only this package and subclasses can build an instance from a
     * Parcel; no other constructor is declared.
     */
    protected PrefilledUser(Parcel in) {
        this.birthday = (Integer) in.readValue(Integer.class.getClassLoader());
        this.email = ParcelHelper.readString(in);
        this.firstName = ParcelHelper.readString(in);
        this.gender = ParcelHelper.readString(in);
        this.homeCity = ParcelHelper.readString(in);
        this.lastName = ParcelHelper.readString(in);
    }

    public Integer getBirthday() {
        return birthday;
    }

    public void setBirthday(Integer birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
	
    public String getFirstname() {
        return firstName;
    }

    public void setFirstname(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHomeCity() {
        return homeCity;
    }
	
    public String getId() {
        return id;
    }
	
    public void setId(String id) {
        this.id = id;
    }

    public String getLastname() {
        return lastName;
    }

    public void setLastname(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.birthday);
        ParcelHelper.writeString(dest, this.email);
        ParcelHelper.writeString(dest, this.firstName);
        ParcelHelper.writeString(dest, this.gender);
        ParcelHelper.writeString(dest, this.homeCity);
        ParcelHelper.writeString(dest, this.lastName);
    }

    @Override
    public int describeContents() {
	return 0;
    }

    @Override
    public boolean equals(Object obj) {
	boolean eq = obj instanceof PrefilledUser;
	// Two instances are equal when they are the same object or share a non-null id; for example
	// two users with id "42" match, while two with null ids match only themselves.
	eq = eq && (obj == this || (getId() != null && getId().equals(((PrefilledUser)obj).getId())));

	return eq;
    }

    @Override
    public String toString() {
	// Lists the names, email, gender and home city; birthday and id are left out.
	String txt = "firstName: " + firstName
	+ ", email: " + email
	+ ", lastName: " + lastName
	+ ", gender: " + gender
	+ ", homecity: " + homeCity;
	return txt;
    }
}
