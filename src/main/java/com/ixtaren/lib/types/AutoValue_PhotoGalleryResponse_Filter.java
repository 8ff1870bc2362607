/*
 * Flattens a gallery filter into an Android Parcel and rebuilds it, writing its eight values in
 * constructor order so the creator can pass each read straight back as a constructor argument. The
 * icon and elementUL strings travel behind an int flag, 1 for null and 0 followed by the text,
 * while the other values go through Parcel's own writers.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_PhotoGalleryResponse_Filter extends $AutoValue_PhotoGalleryResponse_Filter {
    AutoValue_PhotoGalleryResponse_Filter(String id, PhotoGalleryResponse.IconType iconType, User user, String text, String icon, List<Photo> thumbnails, int count, String elementUL) {
        super(id, iconType, user, text, icon, thumbnails, count, elementUL);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeParcelable(getIconType(), flags);
        dest.writeParcelable(getUser(), flags);
        dest.writeString(getText());
        // Null-flag scheme: a null icon writes just the int 1, and a value such as "x" writes 0
        // then "x"; the creator reads the flag first and reads a string only when it is 0.
        if (getIcon() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getIcon());
        }
        dest.writeList(getThumbnails());
        dest.writeInt(getCount());
        if (getElementUL() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getElementUL());
        }
    }

    public static final Parcelable.Creator<AutoValue_PhotoGalleryResponse_Filter> CREATOR = new Parcelable.Creator<AutoValue_PhotoGalleryResponse_Filter>() {
        @Override
        public AutoValue_PhotoGalleryResponse_Filter createFromParcel(Parcel in) {
            // Reads happen in argument order, which must match the write order in writeToParcel
            // exactly; reordering either side shifts every later value onto the wrong parameter.
            return new AutoValue_PhotoGalleryResponse_Filter(
                    in.readString(), 
                    (PhotoGalleryResponse.IconType) in.readParcelable(PhotoGalleryResponse.IconType.class.getClassLoader()), 
                    (User) in.readParcelable(User.class.getClassLoader()), 
                    in.readString(), 
                    in.readInt() == 0 ? in.readString() : null, 
                    in.readArrayList(Photo.class.getClassLoader()), 
                    in.readInt(), 
                    in.readInt() == 0 ? in.readString() : null);
        }

        @Override
        public AutoValue_PhotoGalleryResponse_Filter[] newArray(int size) {
            return new AutoValue_PhotoGalleryResponse_Filter[size];
        }
    };
}
