package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * An image given, like an ImageResource, as prefix + size + name, for images (notification icons,
 * special icons, event provider icons) that may instead come as one full path when the server
 * offers no sizes.
 */
public class ImageUrl extends ImageResource {

    public static final Parcelable.Creator<ImageUrl> CREATOR = new Parcelable.Creator<ImageUrl>() {
        public ImageUrl createFromParcel(Parcel in) {
            return new ImageUrl(in);
        }

        public ImageUrl[] newArray(int size) {
            return new ImageUrl[size];
        }
    };

    private String mFullPath;

    public ImageUrl() {
    }

    /**
     * The ImageResource fields first, then the full path, as writeToParcel writes them.
     */
    private ImageUrl(Parcel in) {
        super(in);
        mFullPath = ParcelUtils.readStringFromParcel(in);
    }

    public String getFullPath() {
        return mFullPath;
    }

    public void setFullPath(String fullPath) {
        mFullPath = fullPath;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        ParcelUtils.writeStringToParcel(out, mFullPath);
    }
}
