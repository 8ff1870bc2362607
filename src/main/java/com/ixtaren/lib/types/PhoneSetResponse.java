/*
 * Carries one flag, codeSent, through a Parcel as an int, 1 for true and 0 for false.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneSetResponse implements Parcelable, FoursquareType {

    private boolean codeSent;
    
    /**
     * Any int other than 1 reads back as false; there is no no-argument constructor, so in this
     * file instances are built only from a Parcel or through CREATOR.
     */
    public PhoneSetResponse(Parcel source) {
        this.codeSent = source.readInt() == 1 ? true : false;
    }

    public boolean isCodeSent() {
        return codeSent;
    }
    
    public void setCodeSent(boolean sent) {
        this.codeSent = sent;
    }

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(codeSent ? 1 : 0);
	}

    public static final Parcelable.Creator<PhoneSetResponse> CREATOR = new Parcelable.Creator<PhoneSetResponse>() {
        public PhoneSetResponse createFromParcel(Parcel source) {
            return new PhoneSetResponse(source);
        }
        public PhoneSetResponse[] newArray(int size) {
            return new PhoneSetResponse[size];
        }
    };

}
