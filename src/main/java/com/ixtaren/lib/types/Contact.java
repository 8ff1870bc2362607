/*
 * Stores contact details (several phone forms, email, social handles and two verification flags)
 * and flattens them into an Android Parcel. The Parcel constructor is private, so other code gets
 * instances either from the no-argument constructor plus setters or from CREATOR. Reading and
 * writing follow one fixed order, which differs from the order the fields are declared in.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements FoursquareType, Parcelable {
    private String contactBookPhone;
    private String email;
    private String facebook;
    private String facebookName;
    private String formattedPhone;
    private String phone;
    private String twitter;
    private String instagram;

    private boolean verifiedEmail;
    private boolean verifiedPhone;

    // Parcelling part
    private Contact(Parcel in) {
        this.email = in.readString();
        this.facebook = in.readString();
        this.facebookName = in.readString();
        this.formattedPhone = in.readString();
        this.phone = in.readString();
        this.twitter = in.readString();
        this.contactBookPhone = in.readString();
        this.instagram = in.readString();

        // Each flag travels as one byte; any non-zero byte reads back as true, matching the 1 or 0
        // that writeToParcel writes.
        this.verifiedEmail = in.readByte() != 0;
        this.verifiedPhone = in.readByte() != 0;
    }

    public Contact() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor exactly: email, facebook, facebookName,
        // formattedPhone, phone, twitter, contactBookPhone, instagram, then the two flag bytes. A
        // new field has to be added at the same position in both places.
        dest.writeString(this.email);
        dest.writeString(this.facebook);
        dest.writeString(this.facebookName);
        dest.writeString(this.formattedPhone);
        dest.writeString(this.phone);
        dest.writeString(this.twitter);
        dest.writeString(this.contactBookPhone);
        dest.writeString(this.instagram);

        dest.writeByte((byte) (this.verifiedEmail ? 1 : 0));
        dest.writeByte((byte) (this.verifiedPhone ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Contact> CREATOR
            = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getContactBookPhone() {
        return contactBookPhone;
    }

    public String getFormattedPhone() {
        return formattedPhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    /**
     * The class has no setter for this flag, so it is set only by the Parcel constructor; a
     * Contact made with the no-argument constructor reports false, and the same holds for
     * hasVerifiedPhone.
     */
    public boolean hasVerifiedEmail() {
        return verifiedEmail;
    }

    public boolean hasVerifiedPhone() {
        return verifiedPhone;
    }

    public void setContactBookPhone(String contactBookPhone) {
        this.contactBookPhone = contactBookPhone;
    }

    public void setFormattedPhone(String formattedPhone) {
        this.formattedPhone = formattedPhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }
}
