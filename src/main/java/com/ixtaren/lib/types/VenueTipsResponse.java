package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
   * Tips of a venue.
   */
public class VenueTipsResponse implements Parcelable, FoursquareType {

  /**
   * Reads attributionLogo, tips and justifications in the order writeToParcel writes them. tips
   * and justifications are both read through Group's class loader, since generic element types are
   * erased at runtime.
   */
  public VenueTipsResponse(Parcel in) {
    attributionLogo = in.readParcelable(AttributionLogo.class.getClassLoader());
    tips = in.readParcelable(Group.class.getClassLoader());
    justifications = in.readParcelable(Group.class.getClassLoader());
  }

  public static final Creator<VenueTipsResponse> CREATOR = new Creator<VenueTipsResponse>() {
    @Override
    public VenueTipsResponse createFromParcel(Parcel in) {
      return new VenueTipsResponse(in);
    }

    @Override
    public VenueTipsResponse[] newArray(int size) {
      return new VenueTipsResponse[size];
    }
  };

  private AttributionLogo attributionLogo;

  private Group<Tip> tips;

  private Group<VenueTasteJustification> justifications;

  /**
   * A logo that can be displayed with the tips.
   */
  public AttributionLogo getAttributionLogo() {
    return attributionLogo;
  }

  /**
   * Group of tips and the tips themselves
   */
  public Group<Tip> getTips() {
    return tips;
  }

  public void setTips(Group<Tip> tips) {
    this.tips = tips;
  }

  /**
   * List of justifications as to why the list of tips was given
   */
  public Group<VenueTasteJustification> getJustifications() {
    return justifications;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Must stay in the same order as the Parcel constructor. Any field may be null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(attributionLogo, flags);
    dest.writeParcelable(tips, flags);
    dest.writeParcelable(justifications, flags);
  }

}
