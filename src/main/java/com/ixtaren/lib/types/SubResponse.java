/*
 * Holds one typed, signed sub-response: a type string, a signature string and a nested ResponseV2.
 * JSON decoding goes through the adapter factory named in the annotation. Parcelling writes the
 * type, then the signature, then the nested response as a Java-serialized object, and reads them
 * back in the same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.parsers.gson.SubResponseTypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(SubResponseTypeAdapterFactory.class)
public class SubResponse implements Parcelable, FoursquareType {

	private String mType;
	private String mSignature;
	private ResponseV2<FoursquareType> mSubResponse;

	public SubResponse() {
	}

	public SubResponse(Parcel in) {
		mType = in.readString();
		mSignature = in.readString();
		// readSerializable returns a plain object and this cast is unchecked, so the generic
		// element type is not verified here.
		mSubResponse = (ResponseV2<FoursquareType>) in.readSerializable();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mType);
		dest.writeString(mSignature);
		// writeSerializable uses Java serialization, so the nested response and everything it
		// holds must be Serializable when this runs.
		dest.writeSerializable(mSubResponse);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SubResponse> CREATOR = new Creator<SubResponse>() {

		@Override
		public SubResponse createFromParcel(Parcel source) {
			return new SubResponse(source);
		}

		@Override
		public SubResponse[] newArray(int size) {
			return new SubResponse[size];
		}
	};

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getSignature() {
		return mSignature;
	}

	public void setSignature(String signature) {
		mSignature = signature;
	}

	public ResponseV2<FoursquareType> getSubResponse() {
		return mSubResponse;
	}

	public void setSubResponse(ResponseV2<FoursquareType> mSubResponse) {
		this.mSubResponse = mSubResponse;
	}
}
