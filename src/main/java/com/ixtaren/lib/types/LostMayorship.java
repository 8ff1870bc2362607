/*
 * Describes a lost mayorship: the user involved, a summary text and a sharing message, carried
 * through a Parcel. The protected constructor reads user, summary and sharing message in the same
 * order writeToParcel writes them, so any new field must be added at the same position in both
 * methods.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class LostMayorship implements FoursquareType, Parcelable {

  private User user;
  private String summary;
  private ShareMessage sharingMessage;

  public User getUser() {
    return user;
  }

  public String getSummary() {
    return summary;
  }

  public ShareMessage getSharingMessage() {
    return sharingMessage;
  }

  protected LostMayorship(Parcel in) {
    user = in.readParcelable(User.class.getClassLoader());
    summary = in.readString();
    sharingMessage = in.readParcelable(ShareMessage.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(user, flags);
    dest.writeString(summary);
    dest.writeParcelable(sharingMessage, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<LostMayorship> CREATOR = new Creator<LostMayorship>() {
    @Override
    public LostMayorship createFromParcel(Parcel in) {
      return new LostMayorship(in);
    }

    @Override
    public LostMayorship[] newArray(int size) {
      return new LostMayorship[size];
    }
  };
}
