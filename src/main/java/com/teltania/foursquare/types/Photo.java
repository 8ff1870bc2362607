/*
 * Describes a photo as a mutable bean that round-trips through an Android Parcel. writeToParcel
 * emits the id, creation time, url and visibility, then the size group, the source and the user as
 * nested Parcelables; the private constructor reads the same sequence. The source type is
 * Checkin.Source, shared with check-ins, so any change to how Source parcels itself affects both.
 * Size is a nested Parcelable for one served size, and its fields go out as height, url, width.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * A photo with the sizes it is served in, who took it, and with what app.
 */
public class Photo implements FoursquareType, Parcelable {

    /**
     * Named CREATOR and public static final so Android can find it when rebuilding a Photo.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    private String mId;
    /**
     * Parcelled as a long with writeLong/readLong. It is 0 until set.
     */
    private long mCreatedAt;
    private String mUrl;
    private String mVisibility;
    private Group<Size> mSizes;
    private Checkin.Source mSource;
    private User mUser;

    public Photo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Photo(Parcel in) {
        mId = ParcelUtils.readStringFromParcel(in);
        mCreatedAt = in.readLong();
        mUrl = ParcelUtils.readStringFromParcel(in);
        mVisibility = ParcelUtils.readStringFromParcel(in);
        // Group's class loader resolves the stored class name. A null size group reads back as
        // null.
        mSizes = in.readParcelable(Group.class.getClassLoader());
        // Read with Checkin.Source's loader because the source type is nested inside Checkin.
        mSource = in.readParcelable(Checkin.Source.class.getClassLoader());
        mUser = in.readParcelable(User.class.getClassLoader());
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long createdAt) {
        mCreatedAt = createdAt;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getVisibility() {
        return mVisibility;
    }

    public void setVisibility(String visibility) {
        mVisibility = visibility;
    }

    public Group<Size> getSizes() {
        return mSizes;
    }

    public void setSizes(Group<Size> sizes) {
        mSizes = sizes;
    }

    public Checkin.Source getSource() {
        return mSource;
    }

    public void setSource(Checkin.Source source) {
        mSource = source;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mId);
        out.writeLong(mCreatedAt);
        ParcelUtils.writeStringToParcel(out, mUrl);
        ParcelUtils.writeStringToParcel(out, mVisibility);
        // Sizes, source and user, in that order, come after the four scalar fields. The
        // constructor depends on this sequence.
        out.writeParcelable(mSizes, flags);
        out.writeParcelable(mSource, flags);
        out.writeParcelable(mUser, flags);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * One served size of a photo.
     */
    public static class Size implements FoursquareType, Parcelable {

        public static final Parcelable.Creator<Size> CREATOR = new Parcelable.Creator<Size>() {
            public Size createFromParcel(Parcel in) {
                return new Size(in);
            }

            public Size[] newArray(int size) {
                return new Size[size];
            }
        };

        /**
         * Height and width are plain ints and are 0 until set.
         */
        private int mHeight;
        private String mUrl;
        private int mWidth;

        public Size() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        private Size(Parcel in) {
            // Reads height, url, width. The url string sits between the two ints, so swapping the
            // int reads on one side would mix up height and width without raising any error.
            mHeight = in.readInt();
            mUrl = ParcelUtils.readStringFromParcel(in);
            mWidth = in.readInt();
        }

        public int getHeight() {
            return mHeight;
        }

        public void setHeight(int height) {
            mHeight = height;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setWidth(int width) {
            mWidth = width;
        }

        public void writeToParcel(Parcel out, int flags) {
            // Must mirror the read order: int, string, int.
            out.writeInt(mHeight);
            ParcelUtils.writeStringToParcel(out, mUrl);
            out.writeInt(mWidth);
        }

        public int describeContents() {
            return 0;
        }
    }
}
