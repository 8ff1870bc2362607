/*
 * Rebuilds VideoAdInsight from a Parcel via its constructor that takes the Parcel, and creates
 * null-filled VideoAdInsight arrays of the requested size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAdInsightCreator implements Parcelable.Creator<VideoAdInsight> {
    @Override
    public VideoAdInsight createFromParcel(Parcel source) {
        return new VideoAdInsight(source);
    }

    @Override
    public VideoAdInsight[] newArray(int size) {
        return new VideoAdInsight[size];
    }
}
