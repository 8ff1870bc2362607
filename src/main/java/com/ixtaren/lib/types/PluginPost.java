/*
 * Extends PluginType with a checkin, a photo and a photo id, and parcels them together with the
 * inherited fields, which it reaches through getters and setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginPost extends PluginType {
    private Checkin checkin;
    private Photo photo;
    /**
     * photoId has a getter but no setter here; the Parcel constructor is the one place shown that
     * assigns it.
     */
    private String photoId;

    public Checkin getCheckin() {
        return checkin;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getPhotoId() {
        return photoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited and own fields are interleaved in one sequence: id, checkin, createdAt,
        // source, text, photo, photoId, url, contentId, type; the Parcel constructor reads them
        // back in this same sequence.
        dest.writeString(getId());
        dest.writeParcelable(checkin, flags);
        dest.writeLong(getCreatedAt());
        dest.writeParcelable(getSource(), flags);
        dest.writeString(getText());
        dest.writeParcelable(photo, flags);
        dest.writeString(photoId);
        dest.writeString(getUrl());
        dest.writeString(getContentId());
        dest.writeString(getType());
    }

    /**
     * Private, so CREATOR is the route that builds an instance from a Parcel.
     */
    private PluginPost(Parcel in) {
        setId(in.readString());
        checkin = in.readParcelable(Checkin.class.getClassLoader());
        setCreatedAt(in.readLong());
        // The explicit cast pins readParcelable's generic result to Plugin, the type setSource
        // takes.
        setSource((Plugin) in.readParcelable(Plugin.class.getClassLoader()));
        setText(in.readString());
        photo = in.readParcelable(Photo.class.getClassLoader());
        photoId = in.readString();
        setUrl(in.readString());
        setContentId(in.readString());
        setType(in.readString());
    }

    public static final Creator<PluginPost> CREATOR = new Creator<PluginPost>() {
        @Override
        public PluginPost createFromParcel(Parcel in) {
            return new PluginPost(in);
        }

        @Override
        public PluginPost[] newArray(int size) {
            return new PluginPost[size];
        }
    };
}
