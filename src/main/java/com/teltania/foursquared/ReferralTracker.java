package com.teltania.foursquared;

/**
 * Remembers the referral ("ref" parameter) of the last link that opened the app, with the time it
 * came in.
 */
public final class ReferralTracker {

    private static final ReferralTracker INSTANCE = new ReferralTracker();

    private String referral;
    private long referralTime;

    private ReferralTracker() {
    }

    public static ReferralTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void setReferral(String referral) {
        this.referral = referral;
        this.referralTime = System.currentTimeMillis();
    }
}
