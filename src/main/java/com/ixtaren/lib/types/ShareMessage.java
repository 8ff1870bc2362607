/*
 * Carries one prefilled share text per channel, with email split into subject and body, and
 * parcels them as five strings. The Parcel constructor reads facebook, twitter, sms, emailSubject
 * and emailBody in the same order writeToParcel writes them, so both must change together. Any
 * field may be null. Parcel string writes keep the null, and it is restored as null rather than as
 * an empty string.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The texts to prefill when sharing, per channel.
 */
public class ShareMessage implements FoursquareType, Parcelable {
    private String facebook;
    private String twitter;
    private String sms;
    private String emailSubject;
    private String emailBody;

    /**
     * Leaves all five texts null until the setters or a Parcel fill them.
     */
    public ShareMessage() {
    }

    protected ShareMessage(Parcel in) {
        facebook = in.readString();
        twitter = in.readString();
        sms = in.readString();
        emailSubject = in.readString();
        emailBody = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(facebook);
        dest.writeString(twitter);
        dest.writeString(sms);
        dest.writeString(emailSubject);
        dest.writeString(emailBody);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable, including the one in ShareMessageResponse, finds this field by reflection
     * and uses it to rebuild instances and arrays of them.
     */
    public static final Parcelable.Creator<ShareMessage> CREATOR = new Parcelable.Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

}
