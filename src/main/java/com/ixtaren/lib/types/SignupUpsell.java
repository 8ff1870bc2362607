package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.f_2;

public class SignupUpsell implements Parcelable {
	private String displayType;
	private String text;

	public static final Creator<SignupUpsell> CREATOR = 
			new SignupUpsellCreator();
	
	/**
	 * Leaves both fields null.
	 */
	public SignupUpsell() {}

	/**
	 * Public, and reads displayType then text, the order writeToParcel writes them.
	 */
	public SignupUpsell(Parcel in) {
	    this.displayType = f_2.a(in);
	    this.text = f_2.a(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    f_2.a(dest, this.displayType);
	    f_2.a(dest, this.text);
	}
	
    public String getDisplayType() { return displayType; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
