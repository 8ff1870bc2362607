/*
 * Parcelable record for one face-pile entry: a user, an id, a photo, and display and interaction
 * type strings. The constructor reads the fields in exactly the order writeToParcel writes them
 * (user, id, photo, displayType, interactionType), which differs from the declaration order.
 * getPhoto prefers the user's own photo over the stored one.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FacePile implements Parcelable, FoursquareType {
    private String displayType;
    private User user;
    private String id;
    private Photo photo;
    private String interactionType;

    /**
     * Package-private, so code outside the package builds instances from a parcel through CREATOR;
     * the read order must stay in step with writeToParcel.
     */
    FacePile(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        id = in.readString();
        photo = in.readParcelable(Photo.class.getClassLoader());
        displayType = in.readString();
        interactionType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(id);
        dest.writeParcelable(photo, flags);
        dest.writeString(displayType);
        dest.writeString(interactionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FacePile> CREATOR = new Parcelable.Creator<FacePile>() {
        @Override
        public FacePile createFromParcel(Parcel in) {
            return new FacePile(in);
        }

        @Override
        public FacePile[] newArray(int size) {
            return new FacePile[size];
        }
    };

    public String getId() { return id; }

    public void setId(String id) {
        this.id = id;
    }

    public Photo getPhoto() {
        // When a user is present its photo is returned and the photo field is ignored, so setPhoto
        // only matters for entries without a user.
        return getUser() == null ? photo : getUser().getPhoto();
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public User getUser() { return user; }

    public void setUser(User user) { this.user = user; }

    public String getDisplayType() {
        return displayType;
    }

    public String getInteractionType() {
        return interactionType;
    }
}
