/*
 * Holds two participant groups, one of users and one of off-network users, with a comment and an
 * invitation error string, all written to and read from a Parcel in one fixed order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PlanInvite implements Parcelable, FoursquareType {
    private Group<User> participants;
    private Group<OffNetworkUser> offNetworkParticipants;
    private Comment comment;
    private String invitationError;

    public PlanInvite() {
    }

    /**
     * The Group fields are returned as plain Lists, which compiles because Group is a List;
     * callers get the stored object itself, so changes to it affect this instance.
     */
    public List<User> getParticipants() {
        return participants;
    }

    public List<OffNetworkUser> getOffNetworkParticipants() {
        return offNetworkParticipants;
    }

    public Comment getComment() {
        return comment;
    }

    public String getInvitationError() {
        return invitationError;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(participants, flags);
        dest.writeParcelable(offNetworkParticipants, flags);
        dest.writeParcelable(comment, flags);
        dest.writeString(invitationError);
    }
    /**
     * Reads the two groups, then the comment, then the error string; any change here needs the
     * same change in writeToParcel.
     */
    public PlanInvite(Parcel in) {
        participants = in.readParcelable(Group.class.getClassLoader());
        offNetworkParticipants = in.readParcelable(Group.class.getClassLoader());
        comment = in.readParcelable(Comment.class.getClassLoader());
        invitationError = in.readString();
    }

    public static final Parcelable.Creator<PlanInvite> CREATOR
            = new Parcelable.Creator<PlanInvite>() {
        @Override
        public PlanInvite createFromParcel(Parcel in) {
            return new PlanInvite(in);
        }

        @Override
        public PlanInvite[] newArray(int size) {
            return new PlanInvite[size];
        }
    };
}
