package com.ixtaren.lib.types;

import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Class defining a gallery photo extended for use in a Tip.
 */
public class TipGalleryPhoto extends GalleryPhoto {
    private String id;
    private Photo swarmPhoto;

    /**
     * Instantiates a new Tip Gallery photo.
     * Either a standard Foursquare photo or a gallery photo can
     * be used as the back end.
     */
    public TipGalleryPhoto(Uri uri, Location location, Date date, String id, Photo swarmPhoto) {
        // Either swarmPhoto or the uri, location and date from the gallery identify the image.
        // Nothing here requires both.
        super(uri, location, date);
        this.id = id;
        this.swarmPhoto = swarmPhoto;
    }

    /**
     * Gallery fields come first, then id and swarmPhoto, as in writeToParcel.
     */
    public TipGalleryPhoto(Parcel in) {
        super(in);
        id = in.readString();
        swarmPhoto = in.readParcelable(Photo.class.getClassLoader());
    }

    public static final Parcelable.Creator<TipGalleryPhoto> CREATOR = new Parcelable.Creator<TipGalleryPhoto>() {
        @Override
        public TipGalleryPhoto createFromParcel(Parcel in) {
            return new TipGalleryPhoto(in);
        }

        @Override
        public TipGalleryPhoto[] newArray(int size) {
            return new TipGalleryPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeParcelable(swarmPhoto, flags);
    }

    public String getId() {
        return id;
    }

    public Photo getSwarmPhoto() {
        return swarmPhoto;
    }

    /**
     * Decided only by whether swarmPhoto is non-null. id and uri are not looked at.
     */
    public boolean isSwarmPhoto() {
        return getSwarmPhoto() != null;
    }
}
