/*
 * Holds a user's settings, a set of boolean flags plus facebook and twitter strings, and carries
 * them across Android Parcels. Booleans travel as ints, 1 for true and 0 for false. writeToParcel
 * and the private Parcel constructor, reachable only through CREATOR, walk the fields in the same
 * alphabetical order, so a new field must be added at the same place in both.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * Represents a user's settings.
 */
public class Settings implements FoursquareType, Parcelable {
	
	/**
	 * Set through setDisableExplore and read through disableExplore(), which store and return the
	 * value unchanged.
	 */
	private boolean mDisableExplore;
	private String mFacebook;
	private boolean mReceiveComments;
	private boolean mReceivePings;
	private boolean mSendBadgesToFacebook;
	private boolean mSendBadgesToTwitter;
	private boolean mSendMayorshipsToFacebook;
	private boolean mSendMayorshipsToTwitter;
	private boolean mSendToFacebook;
	private boolean mSendToTwitter;
	private String mTwitter;

	/** Default constructor. */
	public Settings() {
		super();
	}
	
	/** Parcelable constructor. */
	private Settings(Parcel in) {
		// Only 1 reads as true; 0 or any other int reads as false.
		mDisableExplore = in.readInt() == 1 ? true : false;
		mFacebook = ParcelUtils.readStringFromParcel(in);
		mReceiveComments = in.readInt() == 1 ? true : false;
		mReceivePings = in.readInt() == 1 ? true : false;
		mSendBadgesToFacebook =  in.readInt() == 1 ? true : false;
		mSendBadgesToTwitter =  in.readInt() == 1 ? true : false;
		mSendMayorshipsToFacebook =  in.readInt() == 1 ? true : false;
		mSendMayorshipsToTwitter =  in.readInt() == 1 ? true : false;
		mSendToFacebook =  in.readInt() == 1 ? true : false;
		mSendToTwitter =  in.readInt() == 1 ? true : false;
		mTwitter = ParcelUtils.readStringFromParcel(in);
	}
	
	public void setDisableExplore(boolean enableExplore) {
		mDisableExplore = enableExplore;
	}
	public boolean disableExplore() {
		return mDisableExplore;
	}
	
	public boolean getReceivePings() {
		return mReceivePings;
	}
	public void setReceivePings(boolean receivePings) {
		mReceivePings = receivePings;
	}
	
	public void setReceiveComments(boolean receiveComments) {
		mReceiveComments = receiveComments;
	}
	public boolean getReceiveComments() {
		return mReceiveComments;
	}
	
	public boolean getSendToFacebook() {
		return mSendToFacebook;
	}

	public void setSendToFacebook(boolean sendToFacebook) {
		mSendToFacebook = sendToFacebook;
	}

	public boolean getSendToTwitter() {
		return mSendToTwitter;
	}

	public void setSendToTwitter(boolean sendToTwitter) {
		mSendToTwitter = sendToTwitter;
	}
	
	public boolean getSendBadgesToFacebook() {
		return mSendBadgesToFacebook;
	}

	public void setSendBadgesToFacebook(boolean sendBadgesToFacebook) {
		mSendBadgesToFacebook = sendBadgesToFacebook;
	}

	public boolean getSendBadgesToTwitter() {
		return mSendBadgesToTwitter;
	}

	public void setSendBadgesToTwitter(boolean sendBadgesToTwitter) {
		mSendBadgesToTwitter = sendBadgesToTwitter;
	}
	
	public boolean getSendMayorshipsToFacebook() {
		return mSendMayorshipsToFacebook;
	}

	public void setSendMayorshipsToFacebook(boolean sendMayorshipsToFacebook) {
		mSendMayorshipsToFacebook = sendMayorshipsToFacebook;
	}

	public boolean getSendMayorshipsToTwitter() {
		return mSendMayorshipsToTwitter;
	}

	public void setSendMayorshipsToTwitter(boolean sendMayorshipsToTwitter) {
		mSendMayorshipsToTwitter = sendMayorshipsToTwitter;
	}
	
	public String getFacebook() {
		return mFacebook;
	}

	public void setFacebook(String facebook) {
		mFacebook = facebook;
	}

	public String getTwitter() {
		return mTwitter;
	}

	public void setTwitter(String twitter) {
		mTwitter = twitter;
	}

	/**
	 * Each boolean becomes one int; for example, mReceivePings true writes 1. The strings go
	 * through ParcelUtils so the constructor can read them back in place.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mDisableExplore ? 1 : 0);
		ParcelUtils.writeStringToParcel(dest, mFacebook);
		dest.writeInt(mReceiveComments ? 1 : 0);
		dest.writeInt(mReceivePings ? 1 : 0);
		dest.writeInt(mSendBadgesToFacebook ? 1 : 0);
		dest.writeInt(mSendBadgesToTwitter ? 1 : 0);
		dest.writeInt(mSendMayorshipsToFacebook ? 1 : 0);
		dest.writeInt(mSendMayorshipsToTwitter ? 1 : 0);
		dest.writeInt(mSendToFacebook ? 1 : 0);
		dest.writeInt(mSendToTwitter ? 1 : 0);
		ParcelUtils.writeStringToParcel(dest, mTwitter);
	}
	
	@Override
	public int describeContents() { return 0; }

	/** Parcelable creator. */
	public static final Parcelable.Creator<Settings> CREATOR =
		new Parcelable.Creator<Settings>() {
		public Settings createFromParcel(Parcel in) {
			return new Settings(in);
		}

		public Settings[] newArray(int size) {
			return new Settings[size];
		}
	};
}
