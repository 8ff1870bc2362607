package com.teltania.foursquared.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice about the privacy policy shown in the bottom toast: its text, a line under it that
 * links to the policy, and the policy's address.
 */
public final class PrivacyPolicy implements Parcelable {

    private final String text;
    private final String subtext;
    private final String url;

    public PrivacyPolicy(String text, String subtext, String url) {
        this.text = text;
        this.subtext = subtext;
        this.url = url;
    }

    /**
     * Reads in the order writeToParcel writes: text, subtext, url.
     */
    protected PrivacyPolicy(Parcel in) {
        text = in.readString();
        subtext = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(subtext);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrivacyPolicy> CREATOR = new Creator<PrivacyPolicy>() {
        @Override
        public PrivacyPolicy createFromParcel(Parcel in) {
            return new PrivacyPolicy(in);
        }

        @Override
        public PrivacyPolicy[] newArray(int size) {
            return new PrivacyPolicy[size];
        }
    };

    public String getText() {
        return text;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getUrl() {
        return url;
    }
}
