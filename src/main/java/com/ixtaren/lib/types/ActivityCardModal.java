/*
 * Parcelable holder for a single modal type string, with constants for two known modal kinds.
 * writeToParcel writes only the type, and the Parcel constructor reads it back, so any new field
 * must be written and read in the same order. CREATOR is the hook Android uses to rebuild
 * instances from a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityCardModal implements Parcelable, FoursquareType {
    public static final String MODAL_TYPE_INVITE_FRIENDS = "inviteFriends";
    public static final String MODAL_TYPE_PASSWORD_PROMPT = "passwordPrompt";

    /**
     * Reads fields in the exact order writeToParcel writes them; currently that is just the type
     * string.
     */
    protected ActivityCardModal(Parcel in) {
        type = in.readString();
    }

    public static final Creator<ActivityCardModal> CREATOR = new Creator<ActivityCardModal>() {
        @Override
        public ActivityCardModal createFromParcel(Parcel in) {
            return new ActivityCardModal(in);
        }

        @Override
        public ActivityCardModal[] newArray(int size) {
            // Returns an array of nulls for Android to fill.
            return new ActivityCardModal[size];
        }
    };

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors or other special objects are written to the Parcel.
        return 0;
    }
}
