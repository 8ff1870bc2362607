/*
 * Wraps one ProfilePreview so it can be parcelled as a response object. writeToParcel and the
 * Parcel constructor move only that nested value, which may be null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfilePreviewResponse implements Parcelable, FoursquareType {

    public static final Creator<ProfilePreviewResponse> CREATOR = new Creator<ProfilePreviewResponse>() {
        @Override
        public ProfilePreviewResponse createFromParcel(Parcel in) {
            return new ProfilePreviewResponse(in);
        }

        @Override
        public ProfilePreviewResponse[] newArray(int size) {
            return new ProfilePreviewResponse[size];
        }
    };

    private ProfilePreview profilePreview;

    public ProfilePreviewResponse() {
    }

    public ProfilePreview getProfilePreview() {
        return profilePreview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.profilePreview, flags);
    }

    protected ProfilePreviewResponse(Parcel in) {
        // Uses ProfilePreview's class loader so the nested object's class can be resolved while
        // unparcelling.
        this.profilePreview = in.readParcelable(ProfilePreview.class.getClassLoader());
    }
}
