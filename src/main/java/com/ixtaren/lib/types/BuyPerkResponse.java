/*
 * Pairs a PerkInsight with an integer balance and parcels both, so the pair can be passed between
 * Android components.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyPerkResponse implements Parcelable, FoursquareType {

    private PerkInsight perk;
    private int balance;

    public PerkInsight getPerk() {
        return perk;
    }

    public void setPerk(PerkInsight perk) {
        this.perk = perk;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes perk before balance, and the Parcel constructor reads them in the same order. A null
     * perk is written as a null Parcelable and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(perk, flags);
        dest.writeInt(balance);
    }

    public BuyPerkResponse() {
    }

    protected BuyPerkResponse(Parcel in) {
        this.perk = in.readParcelable(PerkInsight.class.getClassLoader());
        this.balance = in.readInt();
    }

    public static final Creator<BuyPerkResponse> CREATOR = new Creator<BuyPerkResponse>() {
        @Override
        public BuyPerkResponse createFromParcel(Parcel in) {
            return new BuyPerkResponse(in);
        }

        @Override
        public BuyPerkResponse[] newArray(int size) {
            return new BuyPerkResponse[size];
        }
    };
}
