/*
 * Pairs a content target with an indirect content target on top of the FoursquareBase state. It
 * parcels the base first and then the two targets, in the order the private constructor reads
 * them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityItem extends FoursquareBase implements Parcelable, FoursquareType {

    private Target content;
    /**
     * No accessor exposes this field; it is only read from and written to the parcel.
     */
    private Target indirectContent;

    private ActivityItem(Parcel in) {
        super(in);
        content = in.readParcelable(Target.class.getClassLoader());
        indirectContent = in.readParcelable(Target.class.getClassLoader());
    }

    public Target getContent() {
        return content;
    }

    public void setContent(Target content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(indirectContent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ActivityItem> CREATOR = new Parcelable.Creator<ActivityItem>() {
        public ActivityItem createFromParcel(Parcel in) {
            return new ActivityItem(in);
        }

        public ActivityItem[] newArray(int size) {
            return new ActivityItem[size];
        }
    };

}
