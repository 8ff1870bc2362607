/*
 * Wraps the top-level activity feed reply: the card container, a leaderboard score entry, a status
 * and a modal, exposed only through getters. Its only constructor reads a Parcel, in the same
 * order writeToParcel writes: activities, leaderboard, status, modal.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityCardContainerResponse implements Parcelable, FoursquareType {

    private ActivityCardContainer activities;
    private ScoreEntry leaderboard;
    private ActivityCardStatus status;
    private ActivityCardModal modal;

    protected ActivityCardContainerResponse(Parcel in) {
        // Any of the four may be null; writeParcelable and readParcelable carry a null through as
        // null.
        activities = in.readParcelable(ActivityCardContainer.class.getClassLoader());
        leaderboard = in.readParcelable(ScoreEntry.class.getClassLoader());
        status = in.readParcelable(ActivityCardStatus.class.getClassLoader());
        modal = in.readParcelable(ActivityCardModal.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(activities, flags);
        dest.writeParcelable(leaderboard, flags);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(modal, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ActivityCardContainerResponse> CREATOR = new Parcelable.Creator<ActivityCardContainerResponse>() {
        public ActivityCardContainerResponse createFromParcel(Parcel in) {
            return new ActivityCardContainerResponse(in);
        }

        public ActivityCardContainerResponse[] newArray(int size) {
            return new ActivityCardContainerResponse[size];
        }
    };

    public ActivityCardContainer getActivities() {
        return activities;
    }

    public ScoreEntry getLeaderboard() {
        return leaderboard;
    }

    public ActivityCardStatus getStatus() {
        return status;
    }

    public ActivityCardModal getModal() {
        return modal;
    }
}
