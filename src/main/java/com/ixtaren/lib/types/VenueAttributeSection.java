/*
 * Describes one attribute section: a section title, a display type, a machine name and a Group of
 * VenueAttribute items, all parceled in a fixed order. getAttributes and setAttributes expose the
 * field named items.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueAttributeSection implements Parcelable, FoursquareType
{
    private String section;
    private String displayType;
    private String machineName;
    private Group<VenueAttribute> items;

    public String getSection()
    {
        return section;
    }

    public void setSection(String section)
    {
        this.section = section;
    }

    public Group<VenueAttribute> getAttributes()
    {
        return items;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setAttributes(Group<VenueAttribute> items)
    {
        this.items = items;
    }

    public String getDisplayType() {
        return displayType;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Reads three strings and then the Group. The strings must stay in the order section,
     * displayType, machineName, because they share one type and a swap would mix them up without
     * any error.
     */
    public VenueAttributeSection(Parcel parcel)
    {
        this.section = parcel.readString();
        this.displayType = parcel.readString();
        this.machineName = parcel.readString();
        // The Group is resolved from the class name stored by writeParcelable, and a null items
        // value is restored as null.
        this.items = parcel.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(this.section);
        out.writeString(this.displayType);
        out.writeString(this.machineName);
        out.writeParcelable(this.items, flags);
    }

    public static final Creator<VenueAttributeSection> CREATOR = new Creator<VenueAttributeSection>()
    {
        public VenueAttributeSection createFromParcel(Parcel source)
        {
            return new VenueAttributeSection(source);
        }

        public VenueAttributeSection[] newArray(int size)
        {
            return new VenueAttributeSection[size];
        }
    };
}
