/*
 * Wraps a group of users as votes and carries it through an Android Parcel. The constructor reads
 * the group back with the Group class loader, mirroring the single writeParcelable in
 * writeToParcel, and getVotes returns the stored reference.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VotesResponse implements Parcelable, FoursquareType {

	private Group<User> votes;

	protected VotesResponse(Parcel in) {
		votes = in.readParcelable(Group.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(votes, flags);
	}

	public static final Creator<VotesResponse> CREATOR = new Creator<VotesResponse>() {
		@Override
		public VotesResponse createFromParcel(Parcel in) {
			return new VotesResponse(in);
		}

		@Override
		public VotesResponse[] newArray(int size) {
			return new VotesResponse[size];
		}
	};

	public Group<User> getVotes() {
		return votes;
	}
}
