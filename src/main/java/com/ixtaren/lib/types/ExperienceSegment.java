/*
 * Names a group of Experience entries and carries both across Android Parcels, reading the name
 * and then the group in the same order writeToParcel writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class ExperienceSegment implements Parcelable, FoursquareType {
    private String name;
    /**
     * Written with writeParcelable, so its contents are handled by Group's own Parcelable code; a
     * null group written here reads back as null.
     */
    private Group<Experience> experiences;

    public ExperienceSegment(Parcel in) {
        name = ParcelUtils.readString(in);
        experiences = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeString(out, name);
        out.writeParcelable(experiences, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<ExperienceSegment> CREATOR = new Parcelable.Creator<ExperienceSegment>() {
        public ExperienceSegment createFromParcel(Parcel in) {
            return new ExperienceSegment(in);
        }
        public ExperienceSegment[] newArray(int size) {
            return new ExperienceSegment[size];
        }
    };
}
