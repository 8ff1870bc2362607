/*
 * Holds the texts and tip for a visit-confirmation shade as public final fields and carries them
 * through an Android Parcel. The only constructor reads from a Parcel, so instances come from
 * CREATOR or from subclasses. writeToParcel must write the six fields in the same order the
 * constructor reads them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueVisitConfirmShade implements Parcelable, FoursquareType {

	public final String confirmButtonText;
	public final String loadingStateText;
	public final String postConfirmText;
	public final String shadePrompt;
	public final Tip pingTip;
	public final String pCheckinId;

	protected VenueVisitConfirmShade(Parcel in) {
		confirmButtonText = in.readString();
		loadingStateText = in.readString();
		postConfirmText = in.readString();
		shadePrompt = in.readString();
		// The Tip class loader lets the nested parcelable be rebuilt, and a null tip written by
		// writeParcelable reads back as null.
		pingTip = in.readParcelable(Tip.class.getClassLoader());
		pCheckinId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(confirmButtonText);
		dest.writeString(loadingStateText);
		dest.writeString(postConfirmText);
		dest.writeString(shadePrompt);
		dest.writeParcelable(pingTip, flags);
		dest.writeString(pCheckinId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<VenueVisitConfirmShade> CREATOR = new Creator<VenueVisitConfirmShade>() {
		@Override
		public VenueVisitConfirmShade createFromParcel(Parcel in) {
			return new VenueVisitConfirmShade(in);
		}

		@Override
		public VenueVisitConfirmShade[] newArray(int size) {
			return new VenueVisitConfirmShade[size];
		}
	};
}
