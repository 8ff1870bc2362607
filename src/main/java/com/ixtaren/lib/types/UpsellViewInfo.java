/*
 * Holds a title and a body as TextEntities plus a showSample flag, and moves them across an
 * Android Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so any new field must go at the same position in both methods.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class UpsellViewInfo implements Parcelable, FoursquareType
{

    private TextEntities title;
    private TextEntities body;
    private boolean showSample;

    public TextEntities getTitle()
    {
        return title;
    }

    public void setTitle(TextEntities title)
    {
        this.title = title;
    }

    public TextEntities getBody()
    {
        return body;
    }

    public void setBody(TextEntities body)
    {
        this.body = body;
    }

    protected UpsellViewInfo(Parcel in) {
        title = in.readParcelable(TextEntities.class.getClassLoader());
        body = in.readParcelable(TextEntities.class.getClassLoader());
        // The boolean is stored as a single byte, 1 for true and 0 for false, and on read any
        // nonzero byte counts as true.
        showSample = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(title, flags);
        dest.writeParcelable(body, flags);
        dest.writeByte((byte) (showSample ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpsellViewInfo> CREATOR = new Creator<UpsellViewInfo>() {
        @Override
        public UpsellViewInfo createFromParcel(Parcel in) {
            return new UpsellViewInfo(in);
        }

        @Override
        public UpsellViewInfo[] newArray(int size) {
            return new UpsellViewInfo[size];
        }
    };
}
