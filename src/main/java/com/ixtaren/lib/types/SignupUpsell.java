/*
 * Carries a display type and a text string and parcels them in that order. The public Parcel
 * constructor, used by SignupUpsellCreator, reads them back the same way. Only the text has a
 * setter; in this code displayType is set only from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

public class SignupUpsell implements Parcelable {
	private String displayType;
	private String text;

	public static final Creator<SignupUpsell> CREATOR = 
			new SignupUpsellCreator();
	
	public SignupUpsell() {}

	public SignupUpsell(Parcel in) {
	    this.displayType = ParcelUtils.readString(in);
	    this.text = ParcelUtils.readString(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    ParcelUtils.writeString(dest, this.displayType);
	    ParcelUtils.writeString(dest, this.text);
	}
	
    public String getDisplayType() { return displayType; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
