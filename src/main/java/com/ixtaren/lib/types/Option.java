/*
 * Holds one selectable answer as plain fields and moves it between Android components through a
 * Parcel. The Parcel constructor reads the five strings and the selected flag in exactly the order
 * writeToParcel writes them. CREATOR is how the framework rebuilds single instances and typed
 * arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a prompt: the key and value it sends and how it is shown.
 */
public class Option implements FoursquareType, Parcelable {
    private String key;
    private String value;
    private String displayName;
    private String iconType;
    private String attrName;
    private boolean selected;

    public Option() {
    }

    /**
     * Reads must mirror writeToParcel field for field. A Parcel carries no field names, so
     * swapping two readString calls would silently put, say, the display name into value.
     */
    protected Option(Parcel in) {
        key = in.readString();
        value = in.readString();
        displayName = in.readString();
        iconType = in.readString();
        attrName = in.readString();
        // The flag travels as an int, 1 for true and 0 for false; any other int reads back as
        // false.
        selected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(displayName);
        dest.writeString(iconType);
        dest.writeString(attrName);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks this static field up by name when unparcelling, so it must stay public
     * static final and named CREATOR.
     */
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
