/*
 * Holds an action's id and link and carries them across a Parcel. writeToParcel writes the id and
 * then the link, and CREATOR reads them back in that same order, so the two sides must change
 * together.
 */
package com.usebutton.sdk.internal.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An action offered by the partner: its id and the link that carries it out.
 */
public class Action implements Parcelable {

    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            // Uri's class loader lets readParcelable rebuild the link; a null link written by
            // writeParcelable reads back as null.
            return new Action(in.readString(), in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    private final String id;
    private final Uri link;

    public Action(String id, Uri link) {
        this.id = id;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public Uri getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(link, 0);
    }
}
