/*
 * Holds a single invite-friends flag on an insight tagged "invitefriend" and lets it travel
 * through an Android Parcel. The parent's fields are written first and then the flag; the parcel
 * constructor reads them back in that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteFriendInsight extends AbsInsight {

    private boolean inviteFriends;

    public boolean inviteFriends() {
        return inviteFriends;
    }

    public void setInviteFriends(boolean inviteFriends) {
        this.inviteFriends = inviteFriends;
    }

    public String getType() {
        return "invitefriend";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag is written as one byte, 1 or 0, after the parent's fields, so the read order
        // must match this.
        dest.writeByte(this.inviteFriends ? (byte) 1 : (byte) 0);
    }

    public InviteFriendInsight() {
    }

    protected InviteFriendInsight(Parcel in) {
        super(in);
        // Any nonzero byte reads back as true.
        this.inviteFriends = in.readByte() != 0;
    }

    public static final Parcelable.Creator<InviteFriendInsight> CREATOR = new Parcelable.Creator<InviteFriendInsight>() {
        public InviteFriendInsight createFromParcel(Parcel source) {
            return new InviteFriendInsight(source);
        }

        public InviteFriendInsight[] newArray(int size) {
            return new InviteFriendInsight[size];
        }
    };
}
