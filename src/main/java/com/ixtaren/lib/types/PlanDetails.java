/*
 * Wraps one Plan with an optional invitation error string and moves both through a Parcel, plan
 * first and error second.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanDetails implements Parcelable, FoursquareType {
    private Plan plan;
    private String invitationError;

    public PlanDetails() {
    }

    /**
     * Sets only the plan; invitationError stays null until setInvitationError is called.
     */
    public PlanDetails(Plan plan) {
        this.plan = plan;
    }

    public Plan getPlan() {
        return plan;
    }

    public String getInvitationError() {
        return invitationError;
    }

    public void setInvitationError(String error) {
        invitationError = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(plan, flags);
        dest.writeString(invitationError);
    }

    /**
     * Must follow writeToParcel's order: the nested Plan is rebuilt through its own CREATOR, found
     * with the Plan class loader, and then the error string is read.
     */
    public PlanDetails(Parcel in) {
        plan = in.readParcelable(Plan.class.getClassLoader());
        invitationError = in.readString();
    }

    public static final Parcelable.Creator<PlanDetails> CREATOR
            = new Parcelable.Creator<PlanDetails>() {
        @Override
        public PlanDetails createFromParcel(Parcel in) {
            return new PlanDetails(in);
        }

        @Override
        public PlanDetails[] newArray(int size) {
            return new PlanDetails[size];
        }
    };
}
