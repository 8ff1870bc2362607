/*
 * Holds two lists of Challenge entries, open and closed, along with the nested Challenge type, all
 * Parcelable. The response's only constructor takes a Parcel, so instances are rebuilt through
 * CREATOR and expose getters but no setters. Each Challenge carries an id, a title, accrued and
 * required counts, an end date and a Target.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChallengesResponse implements Parcelable, FoursquareType {
    private List<Challenge> open;
    private List<Challenge> closed;

    /**
     * Reads open and then closed, each through Challenge.CREATOR, matching writeToParcel. Either
     * list comes back null if it was written as null.
     */
    protected ChallengesResponse(Parcel in) {
        this.open = in.createTypedArrayList(Challenge.CREATOR);
        this.closed = in.createTypedArrayList(Challenge.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(open);
        dest.writeTypedList(closed);
    }

    public List<Challenge> getClosed() {
        return closed;
    }

    public List<Challenge> getOpen() {
        return open;
    }

    public static final Creator<ChallengesResponse> CREATOR = new Creator<ChallengesResponse>() {
        @Override
        public ChallengesResponse createFromParcel(Parcel in) {
            return new ChallengesResponse(in);
        }

        @Override
        public ChallengesResponse[] newArray(int size) {
            return new ChallengesResponse[size];
        }
    };

    public static class Challenge implements Parcelable, FoursquareType {
        private String id;
        private String title;
        private int accrued;
        private int required;
        /**
         * End date as a raw long. No unit is applied in this class.
         */
        private long endDate;
        private Target target;

        /**
         * Sets every field except id, which stays null for challenges built here. writeToParcel
         * still writes that null id, and it reads back as null.
         */
        public Challenge(int accrued, long endDate, int required, Target target, String title) {
            this.accrued = accrued;
            this.endDate = endDate;
            this.required = required;
            this.target = target;
            this.title = title;
        }

        /**
         * Mirrors writeToParcel: id, title, the two int counts, the end date as a long, then the
         * target.
         */
        protected Challenge(Parcel in) {
            id = in.readString();
            title = in.readString();
            accrued = in.readInt();
            required = in.readInt();
            endDate = in.readLong();
            target = in.readParcelable(Target.class.getClassLoader());
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getAccrued() {
            return accrued;
        }

        public int getRequired() {
            return required;
        }

        public long getEndDate() {
            return endDate;
        }

        public Target getTarget() {
            return target;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeInt(accrued);
            dest.writeInt(required);
            dest.writeLong(endDate);
            dest.writeParcelable(target, flags);
        }

        public static final Creator<Challenge> CREATOR = new Creator<Challenge>() {
            @Override
            public Challenge createFromParcel(Parcel in) {
                return new Challenge(in);
            }

            @Override
            public Challenge[] newArray(int size) {
                return new Challenge[size];
            }
        };
    }
}
