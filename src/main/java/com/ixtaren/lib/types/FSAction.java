/*
 * An action with display text, a Target and an optional style string, passed through Parcels.
 * writeToParcel writes text, target and style, and the Parcel constructor, used by CREATOR, reads
 * them back in that order. The two-argument constructor leaves style null until setStyle is
 * called.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FSAction implements FoursquareType, Parcelable {

	private String text;
    private Target target;
    private String style;

    public FSAction(String text, Target target) {
        this.text = text;
        this.target = target;
    }

    public String getStyle() {
        return style;
    }

    public Target getTarget() {
        return target;
    }

    public String getText() {
        return text;
    }

    public FSAction() {}

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Android finds this static field by name to rebuild FSAction objects from a Parcel.
     */
    public static final Parcelable.Creator<FSAction> CREATOR = new Parcelable.Creator<FSAction>() {
		public FSAction createFromParcel(Parcel in) {
			return new FSAction(in);
		}

		public FSAction[] newArray(int size) {
			return new FSAction[size];
		}
	};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeParcelable(target, flags);
        dest.writeString(style);
    }

    /**
     * Must read in the same order that writeToParcel writes. The Target class loader lets the
     * nested Parcelable be recreated.
     */
    public FSAction(Parcel in) {
        this.text = in.readString();
        this.target = (Target) in.readParcelable(Target.class.getClassLoader());
        this.style = in.readString();
    }
}
