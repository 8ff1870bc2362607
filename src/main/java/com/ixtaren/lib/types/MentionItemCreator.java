/*
 * Parcelable factory for MentionItem that passes each Parcel to the MentionItem constructor and
 * allocates null-filled arrays.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class MentionItemCreator implements Parcelable.Creator<MentionItem> {

	@Override
	public MentionItem createFromParcel(Parcel source) {
		return new MentionItem(source);
	}

	@Override
	public MentionItem[] newArray(int size) {
		return new MentionItem[size];
	}

}
