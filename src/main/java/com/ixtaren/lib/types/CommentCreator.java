/*
 * Parcelable creator for Comment: createFromParcel leaves all reading to Comment's Parcel
 * constructor, and newArray returns a null-filled array of the given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator<Comment> {

    CommentCreator() {}

    @Override
    public Comment createFromParcel(Parcel source) {
        return new Comment(source);
    }

    @Override
    public Comment[] newArray(int size) {
        return new Comment[size];
    }
}
