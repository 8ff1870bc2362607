/*
 * Parcelable bundle of an endpoint, a message, a referral id and string params. The three strings
 * and then the map are written and read in the same order. endpoint has no accessor here, but it
 * is still carried through parcels.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.HashMap;
import java.util.Map;

public class MoreLikeThis implements Parcelable, FoursquareType {

    private String endpoint;
    private String message;
    private String mReferralId;
    private Map<String, String> params;

    public void setReferralId(String referralId) {
        mReferralId = referralId;
    }

    public String getReferralId() {
        return mReferralId;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getMessage() {
        return message;
    }

    MoreLikeThis(Parcel source) {
        this.endpoint = ParcelUtils.readString(source);
        this.message = ParcelUtils.readString(source);
        this.mReferralId = ParcelUtils.readString(source);
        // readHashMap pairs with writeMap, so a non-null params map comes back as a HashMap
        // whatever Map type was set. A null map is written as null and comes back as null.
        this.params = source.readHashMap(HashMap.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order endpoint, message, referral id, params must match the Parcel constructor
        // exactly.
        ParcelUtils.writeString(dest, this.endpoint);
        ParcelUtils.writeString(dest, this.message);
        ParcelUtils.writeString(dest, this.mReferralId);
        dest.writeMap(this.params);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MoreLikeThis> CREATOR = new Creator<MoreLikeThis>(){
        @Override
        public MoreLikeThis createFromParcel(Parcel source) {
            return new MoreLikeThis(source);
        }

        @Override
        public MoreLikeThis[] newArray(int size) {
            return new MoreLikeThis[size];
        }

    };
}
