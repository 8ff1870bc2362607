package com.ixtaren.network.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Something mentioned in a shout: the span of the shout's text it covers (start and end index) and
 * the id of what is mentioned. Subclasses name the kind of mention; their Parcel constructors
 * restore this state through {@link #Mention(Parcel)}.
 */
public abstract class Mention implements Parcelable {

    private int start;
    private int end;
    private String id;

    /**
     * Must read in the same order writeToParcel writes: start, end, id.
     */
    protected Mention(Parcel in) {
        start = in.readInt();
        end = in.readInt();
        id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(id);
    }
}
