package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps the items that were added to a list. The only field is parceled as one Parcelable, so a
 * null group comes back as null.
 */
public class AddToListResponse implements Parcelable, FoursquareType {
	/** A collection of items which have been added to the list */
	private Group<Share> listItems;

	protected AddToListResponse(Parcel in) {
		listItems = in.readParcelable(Group.class.getClassLoader());
	}

	/** @return A collection of items which have been added to the list */
	public Group<Share> getListItems() {
		return listItems;
	}

	public void setListItems(final Group<Share> listItems) {
		this.listItems = listItems;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(listItems, flags);
	}

	public static final Parcelable.Creator<AddToListResponse> CREATOR = new Creator<AddToListResponse>() {
		@Override
		public AddToListResponse createFromParcel(final Parcel in) {
			return new AddToListResponse(in);
		}

		@Override
		public AddToListResponse[] newArray(final int size) {
			return new AddToListResponse[size];
		}
	};
}
