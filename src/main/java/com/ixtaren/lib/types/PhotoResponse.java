/*
 * Wraps one Photo for Parcel transport. An instance is either built empty and filled through
 * setPhoto, or restored through CREATOR from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoResponse implements Parcelable, FoursquareType {

	private Photo photo;

  public PhotoResponse() {

  }

  /**
   * Protected, so code outside this package and its subclasses restores instances through CREATOR;
   * a photo left null reads back as null.
   */
  protected PhotoResponse(Parcel in) {
    this.photo = in.readParcelable(Photo.class.getClassLoader());
  }

  @Override
	public int describeContents() {
		return 0;
	}

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(photo, flags);
  }

  public Photo getPhoto() {
    return photo;
  }

  public void setPhoto(Photo photo) {
    this.photo = photo;
  }

  public static final Parcelable.Creator<PhotoResponse> CREATOR = new Parcelable.Creator<PhotoResponse>() {
    @Override
    public PhotoResponse createFromParcel(Parcel source) {
      return new PhotoResponse(source);
    }

    @Override
    public PhotoResponse[] newArray(int size) {
      return new PhotoResponse[size];
    }
  };
}
