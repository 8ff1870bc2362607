/*
 * Extends AbsInsight with an image ad and reports the type string "videoAd". Parceling chains to
 * the superclass first in both directions, so the parent's fields come before imageAd in the
 * Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoAdInsight extends AbsInsight {

	private ImageAd imageAd;

	public ImageAd getImageAd() {
		return imageAd;
	}

	public void setImageAd(ImageAd imageAd) {
		this.imageAd = imageAd;
	}

	@Override
	public String getType() {
		return "videoAd";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass fields must be written first because the Parcel constructor calls super(in)
		// before it reads imageAd.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(imageAd, flags);
	}

	public VideoAdInsight() {}

	protected VideoAdInsight(Parcel in) {
		super(in);
		imageAd = in.readParcelable(ImageAd.class.getClassLoader());
	}

	public static final Parcelable.Creator<VideoAdInsight> CREATOR = new Parcelable.Creator<VideoAdInsight>() {
		@Override
		public VideoAdInsight createFromParcel(Parcel in) {
			return new VideoAdInsight(in);
		}

		@Override
		public VideoAdInsight[] newArray(int size) {
			return new VideoAdInsight[size];
		}
	};
}
