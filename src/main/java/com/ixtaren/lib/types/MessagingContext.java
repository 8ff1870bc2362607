/*
 * Read-only Parcelable holder for one text string, written and read through the ParcelUtils string
 * helpers.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class MessagingContext implements Parcelable, FoursquareType {

	private String text;

	public MessagingContext(Parcel p){
		// This must stay the mirror of writeToParcel, which writes only this string.
		text = ParcelUtils.readString(p);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		ParcelUtils.writeString(out, text);
	}

	public String getText() {
		return text;
	}

	public static final Creator<MessagingContext> CREATOR = new Parcelable.Creator<MessagingContext>() {
		public MessagingContext createFromParcel(Parcel p) {
			return new MessagingContext(p);
		}

		public MessagingContext[] newArray(int size) {
			return new MessagingContext[size];
		}
	};
}
