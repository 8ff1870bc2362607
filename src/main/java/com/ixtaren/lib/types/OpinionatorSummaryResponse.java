/*
 * Wraps a single OpinionatorSummary so it can travel in a Parcel. The constructor, writeToParcel
 * and CREATOR form the round trip, and the summary is only set from a Parcel because the class has
 * neither a setter nor an empty constructor.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class OpinionatorSummaryResponse implements Parcelable, FoursquareType {

  private OpinionatorSummary summary;

  public OpinionatorSummaryResponse(Parcel src) {
    // Reads the one field writeToParcel writes, using OpinionatorSummary's class loader to rebuild
    // it.
    summary = src.readParcelable(OpinionatorSummary.class.getClassLoader());
  }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(summary, flags);
	}

  public OpinionatorSummary getSummary() {
    return summary;
  }

	public static final Parcelable.Creator<OpinionatorSummaryResponse> CREATOR = new Parcelable.Creator<OpinionatorSummaryResponse>() {
		@Override
		public OpinionatorSummaryResponse createFromParcel(Parcel source) {
			return new OpinionatorSummaryResponse(source);
		}

		@Override
		public OpinionatorSummaryResponse[] newArray(int size) {
			return new OpinionatorSummaryResponse[size];
		}
	};

  @Override
	public int describeContents() {
		return 0;
	}

}
