package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pairs a Plan with a User.
 */
public class FoafMessagesOptIn implements FoursquareType, Parcelable {

    private Plan plan;
    private User user;

    public Plan getPlan() {
        return plan;
    }

    public User getUser() {
        return user;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * plan then user; the parcel constructor reads them in this order, each with its own class's
     * loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(plan, flags);
        dest.writeParcelable(user, flags);
    }

    /**
     * No-arg constructor for building an instance and filling it with the setters.
     */
    public FoafMessagesOptIn() {
    }


    public static final Creator<FoafMessagesOptIn> CREATOR = new Creator<FoafMessagesOptIn>() {
        public FoafMessagesOptIn createFromParcel(Parcel in) {
            return new FoafMessagesOptIn(in);
        }

        public FoafMessagesOptIn[] newArray(int size) {
            return new FoafMessagesOptIn[size];
        }
    };

    public FoafMessagesOptIn(Parcel in) {
        plan = in.readParcelable(Plan.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
    }
}
