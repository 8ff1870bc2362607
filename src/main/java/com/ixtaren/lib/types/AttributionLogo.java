/*
 * Holds a logo key, a text and a link, each parceled as a plain string in the order logo, text,
 * url; the fields have getters but no setters, and instances come only from the Parcel constructor
 * through CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributionLogo implements Parcelable, FoursquareType {
	// Logo type for Microsoft attribution.
    public static final String TYPE_LOGO_MICROSOFT = "microsoft";

	private String logo;
	private String text;
	private String url;

	/**
	 * writeString itself records null, so a null field reads back as null with no extra marker.
	 */
	protected AttributionLogo(final Parcel in) {
		logo = in.readString();
		text = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(logo);
		dest.writeString(text);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getLogo() {
		return logo;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}


	public static final Creator<AttributionLogo> CREATOR = new Creator<AttributionLogo>() {
		@Override
		public AttributionLogo createFromParcel(final Parcel in) {
			return new AttributionLogo(in);
		}

		@Override
		public AttributionLogo[] newArray(final int size) {
			return new AttributionLogo[size];
		}
	};
}
