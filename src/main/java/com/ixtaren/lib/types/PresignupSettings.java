/*
 * Holds three values that can be parcelled: a token string, a list of experiment names and a
 * boolean flag. The sole constructor reads them from a Parcel. writeToParcel writes them in the
 * same order it reads them: token, list, flag.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PresignupSettings implements Parcelable, FoursquareType {

    private String preSignupToken;
    private List<String> experiments;
    private boolean isInEU;

    protected PresignupSettings(Parcel in) {
        preSignupToken = in.readString();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        experiments = in.createStringArrayList();
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isInEU = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(preSignupToken);
        dest.writeStringList(experiments);
        dest.writeByte((byte) (isInEU ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PresignupSettings> CREATOR = new Creator<PresignupSettings>() {
        @Override
        public PresignupSettings createFromParcel(Parcel in) {
            return new PresignupSettings(in);
        }

        @Override
        public PresignupSettings[] newArray(int size) {
            return new PresignupSettings[size];
        }
    };

    public String getPreSignupToken() {
        return preSignupToken;
    }

    public List<String> getExperiments() {
        return experiments;
    }

    public boolean isInEU() {
        return isInEU;
    }
}
