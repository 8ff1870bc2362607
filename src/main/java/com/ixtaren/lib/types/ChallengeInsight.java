/*
 * Extends AbsInsight with a rich subtitle, accrued and required counts, opt-in display fields and
 * a challenge id, and tags it with the fixed type string "challenge". In both directions,
 * parcelling hands off to AbsInsight first and then handles the fields declared here, so the
 * parent's data comes before this class's data in the Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Insight to show a user progress towards a challenge
 */
public class ChallengeInsight extends AbsInsight {
    private TextEntities richSubtitle;
    private int accrued;
    private int required;
    private boolean showOptIn;
    private String optInTitle;
    private String challengeId;
    public ChallengeInsight() {
    }

    /**
     * Constant tag for this subtype. It is not parcelled, so it is the same after a round trip.
     */
    @Override public String getType() {
        return "challenge";
    }

    public TextEntities getRichSubtitle() {
        return richSubtitle;
    }

    public int getAccrued() {
        return accrued;
    }

    public int getRequired() {
        return required;
    }

    public boolean showOptIn() {
        return showOptIn;
    }

    public String getOptInTitle() {
        return optInTitle;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setRichSubtitle(TextEntities richSubtitle) {
        this.richSubtitle = richSubtitle;
    }

    public void setAccrued(int accrued) {
        this.accrued = accrued;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setShowOptIn(boolean showOptIn) {
        this.showOptIn = showOptIn;
    }

    public void setOptInTitle(String optInTitle) {
        this.optInTitle = optInTitle;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * super.writeToParcel must stay first, because the Parcel constructor calls super(in) before
     * reading anything else. The boolean is written as one byte.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.richSubtitle, flags);
        dest.writeInt(this.accrued);
        dest.writeInt(this.required);
        dest.writeByte(this.showOptIn ? (byte) 1 : (byte) 0);
        dest.writeString(this.optInTitle);
        dest.writeString(this.challengeId);
    }

    /**
     * Reads the same six fields in the same order, after AbsInsight has consumed its own part of
     * the Parcel. Any non-zero byte reads back as true for showOptIn.
     */
    protected ChallengeInsight(Parcel in) {
        super(in);
        this.richSubtitle = in.readParcelable(TextEntities.class.getClassLoader());
        this.accrued = in.readInt();
        this.required = in.readInt();
        this.showOptIn = in.readByte() != 0;
        this.optInTitle = in.readString();
        this.challengeId = in.readString();
    }

    public static final Parcelable.Creator<ChallengeInsight> CREATOR = new Parcelable.Creator<ChallengeInsight>() {
        @Override public ChallengeInsight createFromParcel(Parcel source) {
            return new ChallengeInsight(source);
        }

        @Override public ChallengeInsight[] newArray(int size) {
            return new ChallengeInsight[size];
        }
    };
}
