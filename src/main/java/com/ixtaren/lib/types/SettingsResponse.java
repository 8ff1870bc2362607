/*
 * Wraps one Settings object. It is either set through setSettings after the no-argument
 * constructor, or read from a Parcel through CREATOR, where it travels as a single nested
 * Parcelable.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsResponse implements Parcelable, FoursquareType {

    private Settings settings;

    public SettingsResponse(Parcel in) {
        // Settings' class loader lets readParcelable rebuild the nested object, and a null written
        // out reads back as null.
        settings = in.readParcelable(Settings.class.getClassLoader());
    }

    public SettingsResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeParcelable(settings, flags);
    }

    public Settings getSettings() {
    	return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
	public void setSettings(Settings settings) {
		this.settings = settings;
	}

    public static final Creator<SettingsResponse> CREATOR = new Creator<SettingsResponse>() {
        public SettingsResponse createFromParcel(Parcel source) {
            return new SettingsResponse(source);
        }

        public SettingsResponse[] newArray(int size) {
            return new SettingsResponse[size];
        }
    };

}
