/*
 * Pairs a comment with a group of venues and carries both across an Android Parcel, writing the
 * comment before the venues and reading them back in that same order. Outside a Parcel, an
 * instance is built with the no-argument constructor and filled through the setters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentWithVenues implements FoursquareType, Parcelable{

    public static final Creator<CommentWithVenues> CREATOR = new Creator<CommentWithVenues>() {
        @Override
        public CommentWithVenues createFromParcel(Parcel parcel) {
            return new CommentWithVenues(parcel);
        }

        @Override
        public CommentWithVenues[] newArray(int i) {
            return new CommentWithVenues[i];
        }
    };
    private Comment comment;
    private Group<Venue> venues;

    /**
     * Reads in the order writeToParcel wrote, comment then venues; each class loader lets the
     * platform rebuild the nested type, and a null field written out comes back as null.
     */
    public CommentWithVenues(Parcel source) {

        comment = source.readParcelable(Comment.class.getClassLoader());
        venues = source.readParcelable(Group.class.getClassLoader());
    }

    public CommentWithVenues(){
    }

    public Comment getComment() {
        return comment;
    }

    public Group<Venue> getVenues() {
        return venues;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setVenues(Group<Venue> venues) {
        this.venues = venues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(comment, flags);
        dest.writeParcelable(venues, flags);
    }
}
