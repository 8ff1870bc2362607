/*
 * Holds coins awarded, a previous score, a score and a reason string, and moves all four through a
 * Parcel. The three int setters return this so calls can be chained, while setReason returns
 * nothing. The public no-arg constructor leaves the ints at 0 and reason null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInvitedResponse implements Parcelable, FoursquareType {

	/**
	 * A reason value to test against getReason. Call equals on this constant so that a null reason
	 * simply gives false.
	 */
	public static final String REASON_LATE_LIMIT_EXCEEDED = "rateLimitExceeded";

	private String reason;
	private int coinsAwarded;
	private int previousScore;
	private int score;

    public int getCoinsAwarded() {
        return coinsAwarded;
    }

    /**
     * Returns this for chaining. For example, new
     * FriendInvitedResponse().setCoinsAwarded(5).setScore(20) leaves previousScore at 0.
     */
    public FriendInvitedResponse setCoinsAwarded(int coinsAwarded) {
        this.coinsAwarded = coinsAwarded;
        return this;
    }

    public int getPreviousScore() {
        return previousScore;
    }

    public FriendInvitedResponse setPreviousScore(int previousScore) {
        this.previousScore = previousScore;
        return this;
    }

    public int getScore() {
        return score;
    }

    public FriendInvitedResponse setScore(int score) {
        this.score = score;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes coinsAwarded, previousScore, score, reason in this order. The Parcel constructor must
        // read them back in the same order.
        dest.writeInt(this.coinsAwarded);
        dest.writeInt(this.previousScore);
        dest.writeInt(this.score);
        dest.writeString(this.reason);
    }

    public FriendInvitedResponse() {
    }

    protected FriendInvitedResponse(Parcel in) {
        this.coinsAwarded = in.readInt();
        this.previousScore = in.readInt();
        this.score = in.readInt();
        // Read last because it was written last. A null reason written to the Parcel reads back as
        // null.
        this.reason = in.readString();
    }

    public static final Parcelable.Creator<FriendInvitedResponse> CREATOR = new Parcelable.Creator<FriendInvitedResponse>() {
        public FriendInvitedResponse createFromParcel(Parcel source) {
            return new FriendInvitedResponse(source);
        }

        public FriendInvitedResponse[] newArray(int size) {
            return new FriendInvitedResponse[size];
        }
    };
}
